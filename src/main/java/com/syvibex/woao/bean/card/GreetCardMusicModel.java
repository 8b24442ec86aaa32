/*
 * Adds a data list of GreetCardMusicItem to the CommonData fields; with no annotation, Gson reads
 * it under the key data.
 */
package com.syvibex.woao.bean.card;

import com.syvibex.woao.bean.CommonData;

import java.util.List;

public class GreetCardMusicModel extends CommonData {
    private List<GreetCardMusicItem> data;

    public List<GreetCardMusicItem> getData() {
        return data;
    }

    public void setData(List<GreetCardMusicItem> data) {
        this.data = data;
    }
}
