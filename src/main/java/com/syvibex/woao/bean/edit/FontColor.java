/*
 * Gson reads the action type, the swatch list and the current value; no check here ties showValue
 * to an entry of colors.
 */
package com.syvibex.woao.bean.edit;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Colour choice of a module: the swatches as hex without '#' (6 or 8 digits) and the current one.
 */
public class FontColor {
    @SerializedName("acttype")
    private String actionType;
    /**
     * Null when the key is absent.
     */
    private List<String> colors;
    private String showValue;

    public String getActionType() {
        return actionType;
    }

    public List<String> getColors() {
        return colors;
    }

    public String getShowValue() {
        return showValue;
    }
}
