/*
 * Gson reaches the icon through the imagesinfo object; getIcon is null if that object is absent.
 */
package com.syvibex.woao.bean.column;

import com.google.gson.annotations.SerializedName;

/**
 * The uploaded icon sits nested under "imagesinfo" (same upload URL as module pictures).
 */
public class IconUpload {
    @SerializedName("imagesinfo")
    private Icon icon;

    public Icon getIcon() {
        return icon;
    }
}
