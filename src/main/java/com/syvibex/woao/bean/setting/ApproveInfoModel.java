/*
 * Wraps an ApproveInfo payload together with the fields inherited from CommonData, exposed through
 * one getter and setter.
 */
package com.syvibex.woao.bean.setting;

import com.syvibex.woao.bean.CommonData;

/**
 * 进入认证界面
 */
public class ApproveInfoModel extends CommonData {
    private ApproveInfo data;

    public ApproveInfo getData() {
        return data;
    }

    public void setData(ApproveInfo data) {
        this.data = data;
    }
}
