/*
 * Gson reaches the picture through the imagesinfo object; getImage is null when it is absent.
 */
package com.syvibex.woao.bean.edit;

import com.google.gson.annotations.SerializedName;

/**
 * The uploaded picture sits nested under "imagesinfo", as for ArticleImageUpload.
 */
public class ImageUpload {
    @SerializedName("imagesinfo")
    private Image image;

    public Image getImage() {
        return image;
    }
}
