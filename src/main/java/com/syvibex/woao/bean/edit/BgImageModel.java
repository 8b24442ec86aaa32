/*
 * Response wrapper whose data field holds one BgImageData, null when data is absent.
 */
package com.syvibex.woao.bean.edit;

import com.syvibex.woao.bean.CommonData;

public class BgImageModel extends CommonData {

    private BgImageData data;

    public BgImageData getData() {
        return data;
    }

    public void setData(BgImageData data) {
        this.data = data;
    }
}
