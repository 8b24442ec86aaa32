/*
 * Adds one GreetCardDetailItem as data to the fields inherited from CommonData, with plain
 * accessors.
 */
package com.syvibex.woao.bean.card;

import com.syvibex.woao.bean.CommonData;

public class GreetCardDetailModel extends CommonData {
    private GreetCardDetailItem data;

    public GreetCardDetailItem getData() {
        return data;
    }

    public void setData(GreetCardDetailItem data) {
        this.data = data;
    }
}
