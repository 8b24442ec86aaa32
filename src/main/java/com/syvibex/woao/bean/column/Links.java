/*
 * Describes one link type of a column as Gson reads it; setIsCheck lets the screen move the
 * current mark from one type to another, and keeping a single 1 is the caller's job.
 */
package com.syvibex.woao.bean.column;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * A link type of a column. click picks the sub screen (blogcolumn, photocolumn, cyclecolumn,
 * customcolumn); hasSub 0 means no sub screen; isCheck 1 marks the current link type.
 */
public class Links implements Serializable {
    /**
     * Fixed so the list sent in an intent reads back.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String click;
    @SerializedName("subtype")
    private String subType;
    /**
     * A missing key gives 0, the same as no sub screen.
     */
    @SerializedName("hassub")
    private int hasSub;
    @SerializedName("ischeck")
    private int isCheck;

    public String getTitle() {
        return title;
    }

    public String getClick() {
        return click;
    }

    public String getSubType() {
        return subType;
    }

    public int getHasSub() {
        return hasSub;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
