/*
 * Groups a PageSet under pageinfo, a list of strings under labelinfo and an integer isInvitation,
 * each with its own getter and setter. The two object fields stay null and isInvitation stays 0
 * until they are set, so readers must handle those defaults.
 */
package com.syvibex.woao.bean.set;

import java.util.List;

/**
 * 标签设置支持
 */
public class PageSetData {
    private PageSet pageinfo;
    private List<String> labelinfo;
    private int isInvitation;

    public PageSet getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageSet pageinfo) {
        this.pageinfo = pageinfo;
    }

    public List<String> getLabelinfo() {
        return labelinfo;
    }

    public void setLabelinfo(List<String> labelinfo) {
        this.labelinfo = labelinfo;
    }

    public int getIsInvitation() {
        return isInvitation;
    }

    public void setIsInvitation(int isInvitation) {
        this.isInvitation = isInvitation;
    }
}
