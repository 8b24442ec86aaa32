/*
 * Response wrapper whose data field holds one IconUpload object, which is null when the response
 * has no data key.
 */
package com.syvibex.woao.bean.column;

import com.syvibex.woao.bean.CommonData;

public class IconUploadModel extends CommonData {

    private IconUpload data;

    public IconUpload getData() {
        return data;
    }

    public void setData(IconUpload data) {
        this.data = data;
    }
}
