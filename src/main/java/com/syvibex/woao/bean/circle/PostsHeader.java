/*
 * Gson fills the post's author, time, title, text and images from the posting object; all fields
 * are read-only once parsed.
 */
package com.syvibex.woao.bean.circle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 帖子主数据（postwiew 的 posting）
 */
public class PostsHeader {

    /**
     * The key is avatarurl with no underscore, unlike avatar_url in a reply.
     */
    @SerializedName("avatarurl")
    private String avatarurl;

    @SerializedName("nickname")
    private String name;

    @SerializedName("post_time")
    private String time;

    @SerializedName("post_title")
    private String title;

    @SerializedName("post_content")
    private String content;

    /**
     * 帖子图片地址
     */
    @SerializedName("imgs")
    private List<String> imgUrls;

    public String getAvatarurl() {
        return avatarurl;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null when imgs is absent.
     */
    public List<String> getImgUrls() {
        return imgUrls;
    }
}
