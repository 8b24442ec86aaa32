/*
 * Gson reads the photo picker's subtype and items from the data key.
 */
package com.syvibex.woao.bean.column;

import com.syvibex.woao.bean.CommonData;

/**
 * Wraps a LinksPhotoData under "data".
 */
public class LinksPhotoJson extends CommonData {
    private LinksPhotoData data;

    public LinksPhotoData getData() {
        return data;
    }
}
