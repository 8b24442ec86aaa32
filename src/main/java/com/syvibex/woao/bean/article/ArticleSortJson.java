/*
 * Gson reads the categories list from the data key; getData returns null, not an empty list, when
 * the key is absent.
 */
package com.syvibex.woao.bean.article;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

/**
 * Response wrapper whose data field holds a station's article categories.
 */
public class ArticleSortJson extends CommonData {
    private List<ArticleSort> data;

    public List<ArticleSort> getData() {
        return data;
    }
}
