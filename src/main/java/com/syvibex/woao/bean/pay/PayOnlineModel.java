/*
 * Wraps a PayOnline payload together with the fields inherited from CommonData, reached through
 * one getter and setter.
 */
package com.syvibex.woao.bean.pay;

import com.syvibex.woao.bean.CommonData;

/**
 * 充值预付款返回
 *
 */
public class PayOnlineModel extends CommonData {
    private PayOnline data;

    public PayOnline getData() {
        return data;
    }

    public void setData(PayOnline data) {
        this.data = data;
    }
}
