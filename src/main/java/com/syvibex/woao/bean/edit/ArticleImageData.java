/*
 * Payload that groups an action type string, an ImageProperties size and a list of ArticleImage
 * entries.
 */
package com.syvibex.woao.bean.edit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleImageData {

    /**
     * JSON key acttype is renamed to actionType; size and filelist are matched to JSON by their
     * field names, so renaming them changes the expected keys.
     */
    @SerializedName("acttype")
    private String actionType;

    private ImageProperties size;

    private List<ArticleImage> filelist;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public List<ArticleImage> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<ArticleImage> filelist) {
        this.filelist = filelist;
    }

    public ImageProperties getSize() {
        return size;
    }

    public void setSize(ImageProperties size) {
        this.size = size;
    }
}
