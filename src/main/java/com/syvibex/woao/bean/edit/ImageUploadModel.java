/*
 * Response wrapper whose data field holds one ImageUpload, which is null when data is absent.
 */
package com.syvibex.woao.bean.edit;

import com.syvibex.woao.bean.CommonData;

public class ImageUploadModel extends CommonData {

    private ImageUpload data;

    public ImageUpload getData() {
        return data;
    }

    public void setData(ImageUpload data) {
        this.data = data;
    }
}
