// Part of the stand-in server (see StubServer): the paths of greeting cards: drafts, sending, copy and delete, card music, card pages as HTML.
package com.syvibex.woao.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in server paths of this area (see StubServer): greeting cards, their music and pages. */
public class CardApi {

    /** One card; field names are GreetCardItem's JSON keys. */
    public static class Card {
        public String card_id, card_userid, card_pageid = "", card_headimg = "", card_to = "", card_by = "",
                card_phone = "", card_photo = "", card_creattime, card_content = "";
        public int card_status;
        public Music card_music;

        Card copy(String id) {
            Card c = new Card();
            c.card_id = id;
            c.card_status = 2;
            c.card_userid = card_userid;
            c.card_headimg = card_headimg;
            c.card_to = card_to;
            c.card_by = card_by;
            c.card_phone = card_phone;
            c.card_photo = card_photo;
            c.card_creattime = card_creattime;
            c.card_content = card_content;
            c.card_music = card_music;
            return c;
        }
    }

    /** GreetCardMusicItem's keys. */
    public static class Music {
        public String id, name, audiourl;
        public int ischeck;

        Music(String id, String name, String audiourl) {
            this.id = id;
            this.name = name;
            this.audiourl = audiourl;
        }
    }

    /** Cards by id, in creation order. */
    public final Map<String, Card> cards = new LinkedHashMap<>();
    /** Card messages "sent" by savecard: one line per phone. */
    public final List<String> sent = new ArrayList<>();
    public final List<Music> music = new ArrayList<>();
    private final StubServer s;

    public CardApi(StubServer s) {
        this.s = s;
        String[] names = {"新年好", "恭喜发财", "难忘今宵"};
        for (int i = 0; i < names.length; i++) {
            music.add(new Music(String.valueOf(i + 1), names[i], s.saveFile(silentMp3(), "mp3")));
        }
        s.route("/woall/card/getlist", c -> {
            String uid = c.user().id;
            List<Card> list = new ArrayList<>();
            for (Card card : cards.values()) {
                if (card.card_userid.equals(uid)) {
                    list.add(card);
                }
            }
            return list;
        });
        s.route("/woall/card/buildcard", c -> {
            Card card = new Card();
            card.card_id = s.nextId();
            card.card_userid = c.user().id;
            card.card_creattime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            card.card_music = music.get(0);
            cards.put(card.card_id, card);
            return card;
        });
        s.route("/woall/card/headimg", c -> {
            c.user();
            return c.upload("file");
        });
        s.route("/woall/card/creat", c -> {
            save(c, own(c, c.p("cardid")));
            return null;
        });
        s.route("/woall/card/savecard", c -> {
            Card card = own(c, c.p("cardid"));
            if (empty(c.p("phone"))) {
                throw StubServer.fail("请添加发送人");
            }
            if (empty(c.p("content"))) {
                throw StubServer.fail("请填写您的祝福语");
            }
            save(c, card);
            card.card_status = 1;
            for (String phone : card.card_phone.split(",")) {
                String line = phone + ": " + card.card_by + " " + s.host() + "/woall/s/index?card=" + card.card_id;
                sent.add(line);
                StubServer.log("card to " + line);
            }
            return null;
        });
        s.route("/woall/card/copycard", c -> {
            for (Card card : owned(c)) {
                Card copy = card.copy(s.nextId());
                cards.put(copy.card_id, copy);
            }
            return null;
        });
        s.route("/woall/card/delete", c -> {
            for (Card card : owned(c)) {
                cards.remove(card.card_id);
            }
            return null;
        });
        s.route("/woall/s/music", c -> {
            c.user();
            return music;
        });
        s.route("/woall/s/guide", c -> StubServer.html("<html><body><h2>新年贺卡</h2>"
                + "<p>选一张头图，写下祝福，配上音乐，发给亲友。</p></body></html>"));
        s.route("/woall/s/index", c -> {
            Card card = cards.get(c.p("card"));
            if (card == null) {
                return StubServer.html("<html><body><p>贺卡不存在</p></body></html>");
            }
            StringBuilder b = new StringBuilder("<html><body>");
            if (!card.card_headimg.isEmpty()) {
                b.append("<img src=\"").append(esc(card.card_headimg)).append("\" width=\"100%\"/>");
            }
            b.append("<p>").append(esc(card.card_content)).append("</p><p>—— ").append(esc(card.card_by)).append("</p>");
            for (String url : card.card_photo.split(",")) {
                if (!url.isEmpty()) {
                    b.append("<img src=\"").append(esc(url)).append("\" width=\"100%\"/>");
                }
            }
            if (card.card_music != null) {
                b.append("<audio autoplay loop src=\"").append(esc(card.card_music.audiourl)).append("\"></audio>");
            }
            return StubServer.html(b.append("</body></html>").toString());
        });
    }

    /** The card with this id, refused unless it belongs to the token's user. */
    private Card own(StubServer.Call c, String id) {
        Card card = id == null ? null : cards.get(id);
        if (card == null || !card.card_userid.equals(c.user().id)) {
            throw StubServer.fail("贺卡不存在");
        }
        return card;
    }

    /** The cards of the comma list `cardid`, all checked before any is changed. */
    private List<Card> owned(StubServer.Call c) {
        if (empty(c.p("cardid"))) {
            throw StubServer.fail("请选择贺卡");
        }
        List<Card> list = new ArrayList<>();
        for (String id : c.p("cardid").split(",")) {
            list.add(own(c, id));
        }
        return list;
    }

    /** Stores the posted fields; absent recipients and photos mean none. */
    private void save(StubServer.Call c, Card card) {
        String[] to = str(c.p("cardto")).split(",", -1), phones = str(c.p("phone")).split(",", -1);
        if (!empty(c.p("phone")) && to.length != phones.length) {
            throw StubServer.fail("联系人有误");
        }
        if (c.p("headimg") != null) {
            card.card_headimg = c.p("headimg");
        }
        card.card_content = str(c.p("content"));
        card.card_by = str(c.p("cardby"));
        card.card_to = str(c.p("cardto"));
        card.card_phone = str(c.p("phone"));
        card.card_photo = str(c.p("cardimg"));
        if (c.p("music") != null) {
            card.card_music = null;
            for (Music m : music) {
                if (m.audiourl.equals(c.p("music"))) {
                    card.card_music = m;
                }
            }
        }
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** About a second of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz). */
    private static byte[] silentMp3() {
        byte[] data = new byte[417 * 38];
        for (int i = 0; i < data.length; i += 417) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
            data[i + 3] = (byte) 0x64;
        }
        return data;
    }
}
