/*
 * Adds a data list of BucketInfo to the fields inherited from CommonData, with plain accessors.
 */
package com.syvibex.woao.bean.album;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

public class BucketModel extends CommonData{
    private List<BucketInfo> data;

    public List<BucketInfo> getData() {
        return data;
    }

    public void setData(List<BucketInfo> data) {
        this.data = data;
    }
}
