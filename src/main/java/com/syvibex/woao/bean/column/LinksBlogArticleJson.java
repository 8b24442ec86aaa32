/*
 * Gson reads the article picker's subtype and items from the data key into one
 * LinksBlogArticleData.
 */
package com.syvibex.woao.bean.column;

import com.syvibex.woao.bean.CommonData;

/**
 * Wraps a LinksBlogArticleData under "data".
 */
public class LinksBlogArticleJson extends CommonData {
    private LinksBlogArticleData data;

    public LinksBlogArticleData getData() {
        return data;
    }
}
