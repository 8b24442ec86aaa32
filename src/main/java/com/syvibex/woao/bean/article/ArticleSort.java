/*
 * Gson maps the JSON keys newscategory_name, newscategory_id and newscategory_index onto title,
 * sortID and sort, so renaming a Java field leaves the JSON key unchanged.
 */
package com.syvibex.woao.bean.article;

import com.google.gson.annotations.SerializedName;

public class ArticleSort {
    @SerializedName("newscategory_name")
    private String title;
    @SerializedName("newscategory_id")
    private String sortID;
    /**
     * Held as an int, so Gson rejects a non-numeric value.
     */
    @SerializedName("newscategory_index")
    private int sort;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSortID() {
        return sortID;
    }

    public void setSortID(String sortID) {
        this.sortID = sortID;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
