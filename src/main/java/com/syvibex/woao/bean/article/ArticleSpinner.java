/*
 * Gson maps the newscategory_id and newscategory_name keys onto id and title, so the spinner can
 * show the name and post the id.
 */
package com.syvibex.woao.bean.article;

import com.google.gson.annotations.SerializedName;

/**
 * A category in the issue screen's spinner; parsed from the same reply as ArticleSort.
 */
public class ArticleSpinner {
    @SerializedName("newscategory_id")
    private String id;
    @SerializedName("newscategory_name")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
