/*
 * Wraps one BgImage taken from JSON key backgroundinfo; the getter returns null when that key is
 * absent.
 */
package com.syvibex.woao.bean.edit;

import com.google.gson.annotations.SerializedName;

public class BgImageUpload {

    @SerializedName("backgroundinfo")
    private BgImage bgImage;

    public BgImage getBgImage() {
        return bgImage;
    }

    public void setBgImage(BgImage bgImage) {
        this.bgImage = bgImage;
    }
}
