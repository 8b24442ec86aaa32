/*
 * Wraps an ApproveSuccess payload together with the fields inherited from CommonData, through one
 * getter and setter.
 */
package com.syvibex.woao.bean.setting;

import com.syvibex.woao.bean.CommonData;

public class ApproveSuccessModel extends CommonData {
    private ApproveSuccess data;

    public ApproveSuccess getData() {
        return data;
    }

    public void setData(ApproveSuccess data) {
        this.data = data;
    }
}
