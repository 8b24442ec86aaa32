/*
 * Gson reads the blog picker's subtype and items from the data key.
 */
package com.syvibex.woao.bean.column;

import com.syvibex.woao.bean.CommonData;

/**
 * Wraps a LinksBlogData under "data".
 */
public class LinksBlogJson extends CommonData {
    private LinksBlogData data;

    public LinksBlogData getData() {
        return data;
    }
}
