/*
 * Gson reads the column's external address from the linkurl key; null when absent.
 */
package com.syvibex.woao.bean.column;

import com.google.gson.annotations.SerializedName;

/**
 * The external URL a column links to.
 */
public class LinkSet {
    @SerializedName("linkurl")
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }
}
