/*
 * Gson fills icons from the column reply or the upload reply; the setters let the icon screen
 * build the upload tile and move the current mark between icons.
 */
package com.syvibex.woao.bean.column;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * A column icon. click -1 is the upload tile, 0 a default icon, any other value a user icon that
 * can be deleted; isCheck 1 marks the column's current icon. The keys match the picture upload
 * reply (bean.edit.Image), which comes from the same URL.
 */
public class Icon implements Serializable {
    /**
     * Fixed so an icon list passed in an intent reads back.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("imagesid")
    private String iconId;
    @SerializedName("imgurl")
    private String imgUrl;
    private int click;
    @SerializedName("ischeck")
    private int isCheck;

    public String getIconId() {
        return iconId;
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

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
