/*
 * Holds a post's header: the posting object stored as owner, the praise and comment totals, and
 * 0/1 flags for whether the viewer is the poster and has management rights. Every field is bound
 * through @SerializedName, so a Java field can be renamed freely, but changing an annotation
 * string breaks parsing. Int keys absent from the JSON decode as 0.
 */
package com.syvibex.woao.bean.circle;

import com.google.gson.annotations.SerializedName;

public class PostsHeaderModel {

    /**
     * 帖子相关的主数据
     */
    @SerializedName("posting")
    private PostsHeader owner;

    /**
     * 当前帖子的赞获取总数
     */
    @SerializedName("post_good")
    private int postsPraise;

    /**
     * 当前帖子的评论总数
     */
    @SerializedName("post_num")
    private int postsNum;

    /**
     * 判断是否是当前用户；1=是，0=不是
     */
    @SerializedName("is_main")
    private int isUser;

    /**
     * 判断是否有当前权限；1=是，0=不是
     */
    @SerializedName("is_who")
    private int isManage;

    /**
     * Int flag read from JSON key is_zan into isPraise; it is 0 when the key is absent.
     */
    @SerializedName("is_zan")
    private int isPraise;

    public int getPostsNum() {
        return postsNum;
    }

    public void setPostsNum(int postsNum) {
        this.postsNum = postsNum;
    }

    public int getPostsPraise() {
        return postsPraise;
    }

    public void setPostsPraise(int postsPraise) {
        this.postsPraise = postsPraise;
    }

    /**
     * Reads is_who, the same key that CircleInfoModel maps onto its own isManage.
     */
    public int getIsManage() {
        return isManage;
    }

    public void setIsManage(int isManage) {
        this.isManage = isManage;
    }

    public PostsHeader getOwner() {
        return owner;
    }

    public void setOwner(PostsHeader owner) {
        this.owner = owner;
    }

    public int getIsUser() {
        return isUser;
    }

    public void setIsUser(int isUser) {
        this.isUser = isUser;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
