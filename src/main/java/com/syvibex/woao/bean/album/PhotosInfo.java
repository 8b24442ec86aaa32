/*
 * Gson fills one day's group of album photos; date and list both stay null when their keys are
 * absent.
 */
package com.syvibex.woao.bean.album;

import java.util.List;

/**
 * The photos of an album taken on one day (PHOTO_DETAIL), date being the header text.
 */
public class PhotosInfo {
    private String date;
    private List<PhotoInfo> list;

    public String getDate() {
        return date;
    }

    public List<PhotoInfo> getList() {
        return list;
    }
}
