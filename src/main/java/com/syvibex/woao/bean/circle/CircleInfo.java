/*
 * Gson reads the circle's id, logo, title and counts from the details object; the counts stay
 * strings as sent, so numeric use needs parsing that can fail on non-digits.
 */
package com.syvibex.woao.bean.circle;

import com.google.gson.annotations.SerializedName;

/**
 * 圈子主数据（indexdetails 的 details）
 */
public class CircleInfo {

    @SerializedName("circle_id")
    private String id;

    @SerializedName("circle_logo")
    private String logoUrl;

    @SerializedName("circle_title")
    private String title;

    /**
     * 成员数
     */
    @SerializedName("member_num")
    private String memeberNum;

    /**
     * 话题数
     */
    @SerializedName("topic_num")
    private String topicNum;

    public String getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw member_num text, null if the key is absent.
     */
    public String getMemeberNum() {
        return memeberNum;
    }

    public String getTopicNum() {
        return topicNum;
    }
}
