/*
 * Response wrapper whose data field holds one ArticleImageData, null when data is absent.
 */
package com.syvibex.woao.bean.edit;

import com.syvibex.woao.bean.CommonData;

public class ArticleImageModel extends CommonData {

    private ArticleImageData data;

    public ArticleImageData getData() {
        return data;
    }

    public void setData(ArticleImageData data) {
        this.data = data;
    }
}
