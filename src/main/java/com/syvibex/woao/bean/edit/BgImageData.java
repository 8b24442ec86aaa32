/*
 * Pairs an acttype string, mapped to actionType, with a filelist of BgImage entries matched by
 * name. Unlike ArticleImageData it has no size field.
 */
package com.syvibex.woao.bean.edit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BgImageData {

    @SerializedName("acttype")
    private String actionType;
    private List<BgImage> filelist;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public List<BgImage> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<BgImage> filelist) {
        this.filelist = filelist;
    }
}
