/*
 * Gson reads id, title and isSelected for an option; setIsSelected lets the screen move the check,
 * and keeping one option at 1 is the caller's job.
 */
package com.syvibex.woao.bean.edit;

/**
 * One option of a "switch" row. isSelected 1 marks the checked option.
 */
public class Range {
    private String id;
    private String title;
    private int isSelected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
