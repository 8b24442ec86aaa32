/*
 * Response wrapper whose data field holds one BgImageUpload, null when data is absent.
 */
package com.syvibex.woao.bean.edit;

import com.syvibex.woao.bean.CommonData;

public class BgImageUploadModel extends CommonData {

    private BgImageUpload data;

    public BgImageUpload getData() {
        return data;
    }

    public void setData(BgImageUpload data) {
        this.data = data;
    }
}
