/*
 * Generic base for the picker replies; Gson resolves T through each concrete subclass, such as
 * LinksPhotoData, which fixes the item type.
 */
package com.syvibex.woao.bean.column;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A link picker's list: the subtype to post with the chosen item and the items.
 */
public class LinksListData<T> {
    @SerializedName("subtype")
    private String subType;
    private List<T> list;

    public String getSubType() {
        return subType;
    }

    public List<T> getList() {
        return list;
    }
}
