/*
 * Gson reads the spinner categories from the data key; getData returns null rather than an empty
 * list when it is absent.
 */
package com.syvibex.woao.bean.article;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

/**
 * Response wrapper whose data field holds the categories for the spinner.
 */
public class ArticleSpinnerJson extends CommonData {
    private List<ArticleSpinner> data;

    public List<ArticleSpinner> getData() {
        return data;
    }
}
