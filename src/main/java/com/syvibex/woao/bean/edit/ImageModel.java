/*
 * Gson reads a single ImageData object from the reply's data key.
 */
package com.syvibex.woao.bean.edit;

import com.syvibex.woao.bean.CommonData;

/**
 * Wraps an ImageData under "data". It is null when the key is absent.
 */
public class ImageModel extends CommonData {
    private ImageData data;

    public ImageData getData() {
        return data;
    }
}
