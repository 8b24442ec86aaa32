/*
 * Adds a data list of attentions items to the fields inherited from CommonData, with plain
 * accessors.
 */
package com.syvibex.woao.bean.attention;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

public class attentionsModel extends CommonData{
    private List<attentions> data;

    public List<attentions> getData() {
        return data;
    }

    public void setData(List<attentions> data) {
        this.data = data;
    }
}
