/*
 * Gson reads the list key; getList is null when it is absent.
 */
package com.syvibex.woao.bean.music;

import java.util.List;

/**
 * The music list under "list".
 */
public class MusicData {
    private List<Music> list;

    public List<Music> getList() {
        return list;
    }
}
