/*
 * Gson reads id, title, image and subtype for a link target; subclasses add nothing, so every
 * picker's item has the same four getters.
 */
package com.syvibex.woao.bean.column;

import com.google.gson.annotations.SerializedName;

/**
 * One item a column can link to (album, article, photo or circle post). The link pickers' beans
 * extend it, since getsubcolumns and getsubtypeinfo send the same keys. subType is the type used
 * to ask for the item's own entries.
 */
public class LinkItem {
    private String id;
    private String title;
    @SerializedName("imgurl")
    private String imgUrl;
    /**
     * Null when the reply omits subtype.
     */
    @SerializedName("subtype")
    private String subType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSubType() {
        return subType;
    }
}
