/*
 * Gson builds a column's settings from one reply: scalar fields for its display and action, the
 * crop size, and two lists that the screens pass on in intents.
 */
package com.syvibex.woao.bean.column;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A menu column: its name, icon, link text, the icon library ("logos") and the link types
 * ("filelist"). Both lists go into intents, so gson's ArrayList of Serializable items is needed.
 */
public class ColumnData {
    private String title;
    @SerializedName("logourl")
    private String logoUrl;
    private String content;
    @SerializedName("acttype")
    private String actionType;
    @SerializedName("actvalue")
    private String actionValue;
    /**
     * Null when the reply sends no size object.
     */
    private IconSize size;
    private List<Icon> logos;
    /**
     * Each Links carries its own ischeck flag, which marks the current link type.
     */
    private List<Links> filelist;

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getContent() {
        return content;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public IconSize getSize() {
        return size;
    }

    public List<Icon> getLogos() {
        return logos;
    }

    public List<Links> getFilelist() {
        return filelist;
    }
}
