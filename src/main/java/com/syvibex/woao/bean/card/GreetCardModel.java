/*
 * Adds a data list of GreetCardItem to the fields inherited from CommonData, with plain accessors.
 */
package com.syvibex.woao.bean.card;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

public class GreetCardModel extends CommonData {
    private List<GreetCardItem> data;

    public List<GreetCardItem> getData() {
        return data;
    }

    public void setData(List<GreetCardItem> data) {
        this.data = data;
    }
}
