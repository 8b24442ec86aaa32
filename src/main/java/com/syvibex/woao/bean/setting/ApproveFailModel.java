/*
 * Wraps an ApproveFail payload together with the fields inherited from CommonData, exposed through
 * one getter and setter.
 */
package com.syvibex.woao.bean.setting;

import com.syvibex.woao.bean.CommonData;

/**
 * 认证失败返回值描述
 */
public class ApproveFailModel extends CommonData {
    private ApproveFail data;

    public ApproveFail getData() {
        return data;
    }

    public void setData(ApproveFail data) {
        this.data = data;
    }
}
