/*
 * Response wrapper whose data field holds one FontColor, null when data is absent.
 */
package com.syvibex.woao.bean.edit;

import com.syvibex.woao.bean.CommonData;

public class FontColorModel extends CommonData {

    private FontColor data;

    public FontColor getData() {
        return data;
    }

    public void setData(FontColor data) {
        this.data = data;
    }
}
