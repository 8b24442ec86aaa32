/*
 * Adds a single ArticleDetail as data to the fields inherited from CommonData.
 */
package com.syvibex.woao.bean.article;

import com.syvibex.woao.bean.CommonData;

public class ArticleDetailModel extends CommonData{
    private ArticleDetail data;

    public ArticleDetail getData() {
        return data;
    }

    public void setData(ArticleDetail data) {
        this.data = data;
    }
}
