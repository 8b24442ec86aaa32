/*
 * Result of creating a page: the PageInfo under key pageinfo and the forwardurl string. Both are
 * matched to JSON by field name and stay null when their key is missing, so callers should check
 * before navigating.
 */
package com.syvibex.woao.bean.page;

import com.syvibex.woao.bean.PageInfo;

public class PageCreateData {

    /**
     * 页面信息
     */
    private PageInfo pageinfo;
    /**
     * 成功后跳转的页面地址
     */
    private String forwardurl;

    public String getForwardurl() {
        return forwardurl;
    }

    public void setForwardurl(String forwardurl) {
        this.forwardurl = forwardurl;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}
