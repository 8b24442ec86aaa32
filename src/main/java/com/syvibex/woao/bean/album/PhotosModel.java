/*
 * Adds a data list of PhotosInfo to the fields inherited from CommonData, with plain accessors.
 */
package com.syvibex.woao.bean.album;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

public class PhotosModel extends CommonData {

    private List<PhotosInfo> data;

    public List<PhotosInfo> getData() {
        return data;
    }

    public void setData(List<PhotosInfo> data) {
        this.data = data;
    }
}
