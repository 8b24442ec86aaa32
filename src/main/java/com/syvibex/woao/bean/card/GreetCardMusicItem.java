/*
 * Adds no fields; declaring its own serialVersionUID keeps its serial form stable.
 */
package com.syvibex.woao.bean.card;

import com.syvibex.woao.bean.music.Music;

/**
 * 贺卡音乐：与站点音乐 Music 相同(名称、音频地址、是否选中)。
 * Serializable(经 Music)：作为 "music" extra 返回，并随 GreetCardItem 一起序列化。
 */
public class GreetCardMusicItem extends Music {
    private static final long serialVersionUID = 1L;
}
