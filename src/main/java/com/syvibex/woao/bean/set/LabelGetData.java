/*
 * Holds two string lists, getDefaultTag and getHasTag, each with its own getter and setter. The
 * fields already start with get, so the accessor names repeat the prefix, such as
 * getGetDefaultTag. Both lists stay null until set.
 */
package com.syvibex.woao.bean.set;

import java.util.ArrayList;

public class LabelGetData {
    private ArrayList<String> getDefaultTag;
    private ArrayList<String> getHasTag;

    public ArrayList<String> getGetDefaultTag() {
        return getDefaultTag;
    }

    public void setGetDefaultTag(ArrayList<String> getDefaultTag) {
        this.getDefaultTag = getDefaultTag;
    }

    public ArrayList<String> getGetHasTag() {
        return getHasTag;
    }

    public void setGetHasTag(ArrayList<String> getHasTag) {
        this.getHasTag = getHasTag;
    }
}
