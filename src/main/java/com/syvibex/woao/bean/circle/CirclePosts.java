/*
 * Holds one reply to a post as Gson reads it, with the keys mapped by @SerializedName and nothing
 * beyond getters.
 */
package com.syvibex.woao.bean.circle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 帖子的一条回复
 */
public class CirclePosts {

    @SerializedName("postreply_id")
    private String commentID;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("content")
    private String content;

    @SerializedName("time")
    private String time;

    /**
     * 回复图片地址，Gson 生成 ArrayList
     */
    @SerializedName("imgs")
    private List<String> imageUrls;

    /**
     * The postreply_id value that identifies this reply.
     */
    public String getCommentID() {
        return commentID;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * Null when imgs is missing and possibly empty when present, so callers test both before
     * showing images.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }
}
