/*
 * Holds one photo record as three strings: id, creation time and image value, each reached through
 * a plain getter and setter.
 */
package com.syvibex.woao.bean.album;

public class PhotoInfo {
    private String photoimg_id;
    private String photoimg_createtime;
    private String photoimg_img;

    /**
     * The empty constructor allows building an instance first and filling its fields later through
     * the setters.
     */
    public PhotoInfo() {
    }

    public String getPhotoimg_id() {
        return photoimg_id;
    }

    public void setPhotoimg_id(String photoimg_id) {
        this.photoimg_id = photoimg_id;
    }

    public String getPhotoimg_createtime() {
        return photoimg_createtime;
    }

    public void setPhotoimg_createtime(String photoimg_createtime) {
        this.photoimg_createtime = photoimg_createtime;
    }

    public String getPhotoimg_img() {
        return photoimg_img;
    }

    public void setPhotoimg_img(String photoimg_img) {
        this.photoimg_img = photoimg_img;
    }
}
