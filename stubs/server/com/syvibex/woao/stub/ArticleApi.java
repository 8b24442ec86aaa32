// Part of the stand-in server (see StubServer): the paths of articles and categories, albums and photos, follows and news feeds, article pages as HTML.
package com.syvibex.woao.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server paths of this area (see StubServer): a station's articles and their categories
 * (a default category first), its albums (a default album "0") and photos, the stations a user
 * follows and each station's news feed. Lists are sent empty, never null.
 */
public class ArticleApi {

    static final int PAGE = 10;

    /** A category; field names are the JSON keys. */
    static class Cat {
        String newscategory_id, newscategory_name;
        int newscategory_index;
    }

    /** An article; field names are the JSON keys of bean.article.ArticleManage. */
    static class Art {
        String articleId, title, content, sortId, sort, time, pageId;
        List<String> imgUrls = new ArrayList<>();
        int isTop, selectedState;
        transient long seq;
    }

    /** An album; imgcount and imgcover are filled when listed. */
    static class Album {
        String photo_id, photo_title, imgcover;
        int imgcount;
        transient String pageId, coverId;
        transient List<Map<String, Object>> imgs = new ArrayList<>();
    }

    private final StubServer s;
    private long seq;
    final Map<String, List<Cat>> cats = new HashMap<>();
    final Map<String, Art> arts = new LinkedHashMap<>();
    /** albums per station, by photo_id ("0" = default album) */
    final Map<String, Map<String, Album>> albums = new HashMap<>();
    /** followed station ids per user */
    final Map<String, List<String>> follows = new HashMap<>();
    /** news per station, oldest first */
    final Map<String, List<Map<String, Object>>> news = new HashMap<>();
    /** noticeId last read, per user + station */
    final Map<String, Long> read = new HashMap<>();

    public ArticleApi(StubServer s) {
        this.s = s;
        // articles and categories
        s.route("/tree/newscategory/list", c -> cats(own(c, c.p("pageid"))));
        s.route("/tree/newscategory/add", c -> {
            List<Cat> list = cats(own(c, c.p("pageid")));
            String name = need(c.p("name"), "分类名称不能为空");
            Cat cat = new Cat();
            cat.newscategory_id = s.nextId();
            cat.newscategory_name = name;
            cat.newscategory_index = list.get(list.size() - 1).newscategory_index + 1;
            list.add(cat);
            return null;
        });
        s.route("/tree/newscategory/update", c -> {
            cat(own(c, c.p("pageid")), c.p("cateid")).newscategory_name = need(c.p("catename"), "分类名称不能为空");
            return null;
        });
        s.route("/tree/newscategory/remove", c -> {
            String page = own(c, c.p("pageid"));
            Cat cat = cat(page, c.p("cateid"));
            if (cat.newscategory_index == 0) {
                throw StubServer.fail("默认分类不能删除");
            }
            cats(page).remove(cat);
            for (Art a : arts.values()) {
                if (cat.newscategory_id.equals(a.sortId)) {
                    a.sortId = cats(page).get(0).newscategory_id;
                }
            }
            return null;
        });
        s.route("/tree/page/nsort", c -> {
            String page = own(c, c.p("pageid"));
            String[] ids = need(c.p("newscategory_id"), "参数错误").split(",");
            String[] idx = need(c.p("newscategory_index"), "参数错误").split(",");
            for (int i = 0; i < ids.length && i < idx.length; i++) {
                cat(page, ids[i]).newscategory_index = Math.max(1, Integer.parseInt(idx[i].trim()));
            }
            cats(page).sort(Comparator.comparingInt(x -> x.newscategory_index));
            return null;
        });
        s.route("/tree/news/newsimg", c -> {
            c.user();
            return c.upload("file");
        });
        s.route("/tree/news/addnews", c -> {
            Art a = new Art();
            a.pageId = own(c, c.p("pageid"));
            a.articleId = s.nextId();
            a.time = now("yyyy-MM-dd HH:mm");
            a.seq = ++seq;
            fill(c, a);
            arts.put(a.articleId, a);
            notice(a.pageId, "type", "art", "artId", a.articleId, "artTitle", a.title, "artContent", a.content,
                    "artImg", a.imgUrls.isEmpty() ? "" : a.imgUrls.get(0));
            return null;
        });
        s.route("/tree/news/update", c -> {
            fill(c, art(c));
            return null;
        });
        s.route("/tree/news/list", c -> {
            List<Art> list = articles(own(c, c.p("pageid")));
            int p = c.p("p") == null ? 1 : Math.max(1, Integer.parseInt(c.p("p")));
            int from = Math.min(list.size(), (p - 1) * PAGE);
            return StubServer.map("list", new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE))));
        });
        s.route("/tree/news/remove", c -> {
            arts.remove(art(c).articleId);
            return null;
        });
        s.route("/tree/news/istop", c -> {
            art(c).isTop = "1".equals(c.p("flag")) ? 1 : 0;
            return null;
        });
        s.route("/tree/newsweb/newsinfo", c -> {
            Art a = arts.get(c.p("newsid"));
            if (a == null) {
                return StubServer.html("<html><body><p>文章不存在</p></body></html>");
            }
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(a.title))
                    .append("</title></head><body><h1>").append(esc(a.title)).append("</h1><p>").append(esc(a.time))
                    .append("</p><p>").append(esc(a.content)).append("</p>");
            for (String u : a.imgUrls) {
                b.append("<img src=\"").append(esc(u)).append("\"/>");
            }
            return StubServer.html(b.append("</body></html>").toString());
        });
        // albums
        s.route("/tree/photo/list", c -> {
            List<Album> list = new ArrayList<>(albums(own(c, c.p("pageid"))).values());
            for (Album al : list) {
                al.imgcount = al.imgs.size();
                al.imgcover = "";
                for (Map<String, Object> img : al.imgs) {
                    if (al.imgcover.isEmpty() || img.get("photoimg_id").equals(al.coverId)) {
                        al.imgcover = (String) img.get("photoimg_img");
                    }
                }
            }
            return list;
        });
        s.route("/tree/photo/add", c -> {
            String page = own(c, c.p("pageid"));
            album(albums(page), s.nextId(), need(c.p("title"), "相册名称不能为空")).pageId = page;
            return null;
        });
        s.route("/tree/photo/remove", c -> {
            if ("0".equals(c.p("photoid"))) {
                throw StubServer.fail("默认相册不能删除");
            }
            Album al = album(c, null, c.p("photoid"));
            albums.get(al.pageId).remove(al.photo_id);
            return null;
        });
        s.route("/tree/photo/photo", c -> {
            Album al = album(c, c.p("pageid"), c.p("photoid"));
            Map<String, List<Object>> days = new LinkedHashMap<>();
            List<Map<String, Object>> imgs = new ArrayList<>(al.imgs);
            Collections.reverse(imgs);
            for (Map<String, Object> img : imgs) {
                String day = ((String) img.get("photoimg_createtime")).substring(0, 10);
                days.computeIfAbsent(day, k -> new ArrayList<>()).add(img);
            }
            List<Object> out = new ArrayList<>();
            days.forEach((day, list) -> out.add(StubServer.map("date", day, "list", list)));
            return out;
        });
        s.route("/tree/photo/addimg", c -> {
            c.user();
            return c.upload("file");
        });
        s.route("/tree/photo/saveimg", c -> {
            Album al = album(c, c.p("pageid"), c.p("photoid"));
            for (String u : need(c.p("imgurl"), "请先选择图片！").split(",")) {
                al.imgs.add(StubServer.map("photoimg_id", s.nextId(), "photoimg_createtime", now("yyyy-MM-dd HH:mm"),
                        "photoimg_img", u));
            }
            return null;
        });
        s.route("/tree/photo/removeimg", c -> {
            Object[] found = img(c);
            ((Album) found[0]).imgs.remove(found[1]);
            return null;
        });
        s.route("/tree/photo/iscover", c -> {
            Object[] found = img(c);
            ((Album) found[0]).coverId = c.p("imgid");
            return null;
        });
        // follows and news
        s.route("/woall/focus/index", c -> {
            StubServer.User u = c.user();
            List<Object> out = new ArrayList<>();
            for (String page : follows.getOrDefault(u.id, new ArrayList<>())) {
                StubServer.Station st = s.stations.get(page);
                List<Map<String, Object>> list = news(page);
                Map<String, Object> last = list.isEmpty() ? new HashMap<>() : list.get(list.size() - 1);
                long seen = read.getOrDefault(u.id + "/" + page, 0L);
                int count = 0;
                for (Map<String, Object> n : list) {
                    count += Long.parseLong((String) n.get("noticeId")) > seen ? 1 : 0;
                }
                out.add(StubServer.map("noticePageId", page, "title", st == null ? "" : st.name, "content",
                        summary(last), "time", last.getOrDefault("time", ""), "imgUrl", st == null ? "" : st.logo,
                        "count", count, "pageVip", st != null && st.vip ? "1" : "0"));
            }
            return out;
        });
        s.route("/tree/notice/info", c -> {
            StubServer.User u = c.user();
            String page = c.p("page_id");
            List<Map<String, Object>> list = news(page);
            String before = c.p("notice_id");
            int end = 0;
            while (end < list.size() && (before == null || before.isEmpty()
                    || Long.parseLong((String) list.get(end).get("noticeId")) < Long.parseLong(before))) {
                end++;
            }
            if (!list.isEmpty()) {
                read.put(u.id + "/" + page, Long.parseLong((String) list.get(list.size() - 1).get("noticeId")));
            }
            return new ArrayList<>(list.subList(Math.max(0, end - PAGE), end));
        });
    }

    /** A test's own call: the user follows the station. */
    public void follow(String userId, String pageId) {
        synchronized (s) {
            follows.computeIfAbsent(userId, k -> new ArrayList<>()).add(pageId);
        }
    }

    /** Adds an item to a station's news (type plus that type's keys); returns it. */
    public Map<String, Object> notice(String pageId, Object... kv) {
        synchronized (s) {
            Map<String, Object> n = StubServer.map("noticeId", s.nextId(), "time", now("yyyy-MM-dd HH:mm"));
            n.putAll(StubServer.map(kv));
            news(pageId).add(n);
            return n;
        }
    }

    /** Whether a station the user follows has news newer than the user's read mark. */
    boolean hasNews(String userId) {
        for (String page : follows.getOrDefault(userId, new ArrayList<>())) {
            List<Map<String, Object>> list = news(page);
            if (!list.isEmpty() && Long.parseLong((String) list.get(list.size() - 1).get("noticeId"))
                    > read.getOrDefault(userId + "/" + page, 0L)) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> news(String page) {
        return news.computeIfAbsent(page, k -> new ArrayList<>());
    }

    private static String summary(Map<String, Object> n) {
        Object type = n.get("type");
        if ("art".equals(type)) {
            return (String) n.get("artTitle");
        }
        if ("link".equals(type)) {
            return n.get("fromPageName") + " 链接了 " + n.get("toPageName");
        }
        return String.valueOf(n.getOrDefault("pageInfo", ""));
    }

    /** The station of pageid, refused unless the token's user owns it. */
    private String own(StubServer.Call c, String pageId) {
        StubServer.User u = c.user();
        StubServer.Station st = pageId == null ? null : s.stations.get(pageId);
        if (st == null || !u.id.equals(st.userId)) {
            throw StubServer.fail("小站不存在或无权操作");
        }
        return pageId;
    }

    private static String need(String v, String msg) {
        if (v == null || v.trim().isEmpty()) {
            throw StubServer.fail(msg);
        }
        return v.trim();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The station's categories, the default one (index 0) made on first use. */
    private List<Cat> cats(String page) {
        return cats.computeIfAbsent(page, k -> {
            Cat d = new Cat();
            d.newscategory_id = s.nextId();
            d.newscategory_name = "默认分类";
            List<Cat> list = new ArrayList<>();
            list.add(d);
            return list;
        });
    }

    private Cat cat(String page, String id) {
        for (Cat cat : cats(page)) {
            if (cat.newscategory_id.equals(id)) {
                return cat;
            }
        }
        throw StubServer.fail("分类不存在");
    }

    /** Pinned first, then newest. */
    private List<Art> articles(String page) {
        List<Art> list = new ArrayList<>();
        for (Art a : arts.values()) {
            if (a.pageId.equals(page)) {
                a.sort = cat(page, a.sortId).newscategory_name;
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Art a) -> -a.isTop).thenComparingLong(a -> -a.seq));
        return list;
    }

    /** The article of newsid, owned by the token's user. */
    private Art art(StubServer.Call c) {
        Art a = arts.get(c.p("newsid"));
        if (a == null) {
            c.user();
            throw StubServer.fail("文章不存在");
        }
        own(c, a.pageId);
        return a;
    }

    private void fill(StubServer.Call c, Art a) {
        a.title = need(c.p("title"), "请输入标题");
        a.content = need(c.p("content"), "请输入内容");
        a.sortId = cat(a.pageId, c.p("newscategoryid")).newscategory_id;
        String urls = c.p("imgurl");
        a.imgUrls = urls == null || urls.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(urls.split(",")));
    }

    /** The station's albums, the default album "0" first. */
    private Map<String, Album> albums(String page) {
        Map<String, Album> map = albums.computeIfAbsent(page, k -> new LinkedHashMap<>());
        if (map.isEmpty()) {
            album(map, "0", "默认相册").pageId = page;
        }
        return map;
    }

    private static Album album(Map<String, Album> map, String id, String title) {
        Album al = new Album();
        al.photo_id = id;
        al.photo_title = title;
        map.put(id, al);
        return al;
    }

    /** Album photoid of pageid (or, without pageid, of any station of the user). */
    private Album album(StubServer.Call c, String pageId, String photoId) {
        StubServer.User u = c.user();
        for (StubServer.Station st : s.stationsOf(u.id)) {
            if (pageId == null || pageId.equals(st.id)) {
                Album al = albums(st.id).get(photoId);
                if (al != null) {
                    return al;
                }
            }
        }
        if (pageId != null) {
            own(c, pageId);
        }
        throw StubServer.fail("相册不存在");
    }

    /** {album, photo} of imgid among the user's stations. */
    private Object[] img(StubServer.Call c) {
        for (StubServer.Station st : s.stationsOf(c.user().id)) {
            for (Album al : albums(st.id).values()) {
                for (Map<String, Object> img : al.imgs) {
                    if (img.get("photoimg_id").equals(c.p("imgid"))) {
                        return new Object[] {al, img};
                    }
                }
            }
        }
        throw StubServer.fail("照片不存在");
    }
}
