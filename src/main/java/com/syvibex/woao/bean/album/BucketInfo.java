/*
 * Getter-only summary of a server album: id, title, number of images and cover address.
 */
package com.syvibex.woao.bean.album;

/**
 * One album of a station on the server (PHOTO_LIST); photo_id "0" is the default album.
 */
public class BucketInfo {
    private String photo_id;
    private String photo_title;
    private int imgcount;
    private String imgcover;

    public String getPhoto_id() {
        return photo_id;
    }

    public String getPhoto_title() {
        return photo_title;
    }

    public int getImgcount() {
        return imgcount;
    }

    public String getImgcover() {
        return imgcover;
    }
}
