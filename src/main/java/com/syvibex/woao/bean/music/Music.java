/*
 * Gson reads id, name, audio address and check flag for one piece of music; setIsCheck lets a
 * screen move the current mark, and keeping a single 1 is the caller's job.
 */
package com.syvibex.woao.bean.music;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A piece of station music. isCheck 1 marks the station's current music. Serializable because
 * the greeting card's music (GreetCardMusicItem) travels in Intent extras.
 */
public class Music implements Serializable {
    private String id;
    private String name;
    @SerializedName("audiourl")
    private String audioUrl;
    /**
     * A missing key gives 0, meaning not current.
     */
    @SerializedName("ischeck")
    private int isCheck;

    public String getId() {
        return id;
    }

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
