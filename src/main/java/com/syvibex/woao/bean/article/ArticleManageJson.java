/*
 * Gson fills data from the reply's data key; getData returns null when that key is missing.
 */
package com.syvibex.woao.bean.article;

import com.syvibex.woao.bean.CommonData;

/**
 * Response wrapper whose data field holds the article page.
 */
public class ArticleManageJson extends CommonData {
    private ArticleManageData data;

    public ArticleManageData getData() {
        return data;
    }
}
