/*
 * Holds the ArticleSelected entries found under JSON key list, exposed as newslist; a missing key
 * leaves the list null.
 */
package com.syvibex.woao.bean.edit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleSelectedData {

    @SerializedName("list")
    private List<ArticleSelected> newslist;

    public List<ArticleSelected> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<ArticleSelected> newslist) {
        this.newslist = newslist;
    }
}
