/*
 * Gson fills a picture from the library or upload reply; setters let the screen add the local
 * upload tile and move the status 1 mark when the user picks another picture.
 */
package com.syvibex.woao.bean.edit;

import com.google.gson.annotations.SerializedName;

/**
 * One picture of a module's picture library. click -1 is the local upload tile, 0 a default
 * picture, any other value (1) a user picture that can be deleted. status 1 marks the current
 * choice. ArticleImage and BgImage share this shape and these keys (the upload reply of
 * /uploadimg/uploadimages also fills column icons with them).
 */
public class Image {
    @SerializedName("imagesid")
    private String pictureId;
    @SerializedName("imgurl")
    private String imgUrl;
    private int click;
    private int status;

    public String getPictureId() {
        return pictureId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
