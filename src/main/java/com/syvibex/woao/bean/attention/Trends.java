/*
 * Holds one news feed entry exactly as Gson reads it, with no logic of its own; the type string
 * decides which of the other fields a reader may rely on, and every other String stays null.
 */
package com.syvibex.woao.bean.attention;

/**
 * One item of a station's news feed (TRENDS_DETAIL). type is "art", "levelup", "link", "sharing"
 * or "time"; only the fields of its type are set.
 */
public class Trends {
    private String noticeId;
    /**
     * Null when the key is missing, so putting the literal first, as in "art".equals(getType()),
     * avoids a NullPointerException.
     */
    private String type;
    private String time;
    private String pageId;
    private String pageName;
    private String pageInfo;
    private String toPageId;
    private String toPageName;
    private String fromPageId;
    private String fromPageName;
    /**
     * The four art fields travel together for the entry's article; artImg is a single value, not a
     * list.
     */
    private String artId;
    private String artTitle;
    private String artContent;
    private String artImg;

    public String getNoticeId() {
        return noticeId;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public String getToPageId() {
        return toPageId;
    }

    public String getToPageName() {
        return toPageName;
    }

    public String getFromPageId() {
        return fromPageId;
    }

    public String getFromPageName() {
        return fromPageName;
    }

    public String getArtId() {
        return artId;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public String getArtContent() {
        return artContent;
    }

    public String getArtImg() {
        return artImg;
    }
}
