/*
 * Holds one followed station as Gson reads it, with no setters; a screen reads count for the
 * unread news number and pageVip for the vip mark.
 */
package com.syvibex.woao.bean.attention;

/**
 * A followed station with its unread news count (MY_ATTENTION_LIST).
 */
public class attentions {
    private String noticePageId;
    private String title;
    private String content;
    private String time;
    private String imgUrl;
    /**
     * A primitive, so a missing key yields 0 rather than null.
     */
    private int count;
    /** "1" = vip station */
    private String pageVip;

    public String getNoticePageId() {
        return noticePageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getCount() {
        return count;
    }

    public String getPageVip() {
        return pageVip;
    }
}
