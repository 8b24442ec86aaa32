/*
 * Pairs an acttype string, mapped to actionType, with a filelist of Range entries matched by field
 * name. An absent filelist key leaves the list null rather than empty.
 */
package com.syvibex.woao.bean.edit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RangeData {

    @SerializedName("acttype")
    private String actionType;
    private List<Range> filelist;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public List<Range> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<Range> filelist) {
        this.filelist = filelist;
    }
}
