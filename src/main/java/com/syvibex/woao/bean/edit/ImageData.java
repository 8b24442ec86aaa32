/*
 * Has the same fields as ArticleImageData, but its list holds Image entries instead of
 * ArticleImage. JSON key acttype maps to actionType, while size and filelist are matched by field
 * name.
 */
package com.syvibex.woao.bean.edit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageData {

    @SerializedName("acttype")
    private String actionType;

    /**
     * Shares the ImageProperties type with ArticleImageData, so a change to that type affects both
     * payloads.
     */
    private ImageProperties size;

    private List<Image> filelist;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public List<Image> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<Image> filelist) {
        this.filelist = filelist;
    }

    public ImageProperties getSize() {
        return size;
    }

    public void setSize(ImageProperties size) {
        this.size = size;
    }
}
