/*
 * Wraps a list of GreetCardMusicItem read from the JSON key music_list rather than from the field
 * name.
 */
package com.syvibex.woao.bean.card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GreetCardMusicData {

    @SerializedName("music_list")
    private List<GreetCardMusicItem> list;

    public List<GreetCardMusicItem> getList() {
        return list;
    }

    public void setList(List<GreetCardMusicItem> list) {
        this.list = list;
    }
}
