/*
 * Gson reads the LinksPhotoPicture picker's subtype and items from the data key.
 */
package com.syvibex.woao.bean.column;

import com.syvibex.woao.bean.CommonData;

/**
 * Wraps a LinksPhotoPictureData under "data".
 */
public class LinksPhotoPictureJson extends CommonData {
    private LinksPhotoPictureData data;

    public LinksPhotoPictureData getData() {
        return data;
    }
}
