/*
 * Response wrapper whose data field holds one ArticleImageUpload, which stays null when data is
 * missing.
 */
package com.syvibex.woao.bean.edit;

import com.syvibex.woao.bean.CommonData;

public class ArticleImageUploadModel extends CommonData {

    private ArticleImageUpload data;

    public ArticleImageUpload getData() {
        return data;
    }

    public void setData(ArticleImageUpload data) {
        this.data = data;
    }
}
