/*
 * Gson builds one post row from the keys named in @SerializedName, with the poster nested as a
 * UserInfo; the class only has getters, so a row is read-only once parsed.
 */
package com.syvibex.woao.bean.circle;

import com.google.gson.annotations.SerializedName;
import com.syvibex.woao.bean.UserInfo;

/**
 * 圈子帖子列表中的一行
 */
public class Circle {

    @SerializedName("post_id")
    private String postsId;

    @SerializedName("circle_id")
    private String circleId;

    @SerializedName("post_title")
    private String title;

    @SerializedName("post_content")
    private String content;

    @SerializedName("post_time")
    private String time;

    /**
     * 是否置顶：1=置顶，0=否
     */
    @SerializedName("is_top")
    private int isTop;

    /**
     * 是否推荐：1=推荐，0=否
     */
    @SerializedName("is_recommend")
    private int isRecommend;

    /**
     * 发帖人
     */
    @SerializedName("userinfo")
    private UserInfo userInfo;

    public String getPostsId() {
        return postsId;
    }

    public String getCircleId() {
        return circleId;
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

    /**
     * Returns 0 when is_top is absent, the same as not pinned.
     */
    public int getIsTop() {
        return isTop;
    }

    /**
     * Likewise 0 when is_recommend is absent.
     */
    public int getIsRecommend() {
        return isRecommend;
    }

    /**
     * Null when the reply has no userinfo object, so callers check it before reading the poster.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
}
