/*
 * Carries one article as Gson parses it. selectedState is the only field with a setter, so a
 * screen can mark the module's current article while all else stays as parsed.
 */
package com.syvibex.woao.bean.article;

import java.io.Serializable;
import java.util.List;

/**
 * One article of a station, as ARTICLE_LIST and ARTICLE_SEARCH send it; passed to the issue
 * screen as "article_data", hence Serializable. JSON keys are the field names.
 */
public class ArticleManage implements Serializable {
    /**
     * Fixed so an instance serialized into an extra still reads back after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private String articleId;
    private String title;
    private String content;
    /**
     * Serializing the object needs this list to be Serializable, as the ArrayList Gson builds is.
     */
    private List<String> imgUrls;
    /** newscategory_id of its category */
    private String sortId;
    /** category name */
    private String sort;
    private String time;
    /** 0 not pinned, 1 pinned */
    private int isTop;
    private String pageId;
    /** 1 = the article a module currently shows */
    private int selectedState;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getSortId() {
        return sortId;
    }

    public String getSort() {
        return sort;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns 0 when the reply omits the key, so a missing value reads as not pinned.
     */
    public int getIsTop() {
        return isTop;
    }

    public String getPageId() {
        return pageId;
    }

    public int getSelectedState() {
        return selectedState;
    }

    /**
     * A screen sets 1 on the shown article and 0 on the others; keeping only one at 1 is the
     * caller's job.
     */
    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }
}
