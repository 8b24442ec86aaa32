/*
 * Gson reads one MusicData from the data key; null if that key is missing.
 */
package com.syvibex.woao.bean.music;

import com.syvibex.woao.bean.CommonData;

/**
 * Wraps a MusicData under "data".
 */
public class MusicJson extends CommonData {
    private MusicData data;

    public MusicData getData() {
        return data;
    }
}
