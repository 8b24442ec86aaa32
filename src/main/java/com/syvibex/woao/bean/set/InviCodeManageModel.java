/*
 * Adds an integer isInvitation value to the fields inherited from CommonData. It defaults to 0
 * until set.
 */
package com.syvibex.woao.bean.set;

import com.syvibex.woao.bean.CommonData;

/**
 * 开启邀请码
 */
public class InviCodeManageModel extends CommonData {
    private int isInvitation;

    public int getIsInvitation() {
        return isInvitation;
    }

    public void setIsInvitation(int isInvitation) {
        this.isInvitation = isInvitation;
    }
}
