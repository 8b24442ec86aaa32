/*
 * Gson reads the LinksCircleInvitation picker's subtype and items from the data key; null if
 * absent.
 */
package com.syvibex.woao.bean.column;

import com.syvibex.woao.bean.CommonData;

/**
 * Wraps a LinksCircleInvitationData under "data".
 */
public class LinksCircleInvitationJson extends CommonData {
    private LinksCircleInvitationData data;

    public LinksCircleInvitationData getData() {
        return data;
    }
}
