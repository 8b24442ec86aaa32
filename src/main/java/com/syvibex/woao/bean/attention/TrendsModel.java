/*
 * Adds a data list of Trends to the fields inherited from CommonData, with plain accessors.
 */
package com.syvibex.woao.bean.attention;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

public class TrendsModel extends CommonData{
    private List<Trends> data;

    public List<Trends> getData() {
        return data;
    }

    public void setData(List<Trends> data) {
        this.data = data;
    }
}
