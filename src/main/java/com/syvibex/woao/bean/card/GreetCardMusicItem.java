package com.syvibex.woao.bean.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 贺卡音乐。Serializable：作为 "music" extra 返回，并随 GreetCardItem 一起序列化。
 */
public class GreetCardMusicItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    @SerializedName("audiourl")
    private String audioUrl;
    /** 1 为当前选中的音乐 **/
    @SerializedName("ischeck")
    private int isCheck;

    public String getName() {
        return name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
