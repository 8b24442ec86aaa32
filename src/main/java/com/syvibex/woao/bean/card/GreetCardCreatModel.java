/*
 * Adds one GreetCardItem as data to the fields inherited from CommonData.
 */
package com.syvibex.woao.bean.card;

import com.syvibex.woao.bean.CommonData;

public class GreetCardCreatModel extends CommonData {
    private GreetCardItem data;

    public GreetCardItem getData() {
        return data;
    }

    public void setData(GreetCardItem data) {
        this.data = data;
    }
}
