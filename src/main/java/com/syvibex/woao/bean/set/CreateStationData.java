/*
 * Carries a list of InvitationCode entries. The SerializedName annotation makes Gson fill codeList
 * from the JSON key webcodelist, so renaming the Java field does not change the mapping.
 */
package com.syvibex.woao.bean.set;

import com.google.gson.annotations.SerializedName;
import com.syvibex.woao.bean.InvitationCode;

import java.util.List;

public class CreateStationData {
    @SerializedName("webcodelist")
    private List<InvitationCode> codeList;

    public List<InvitationCode> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<InvitationCode> codeList) {
        this.codeList = codeList;
    }
}
