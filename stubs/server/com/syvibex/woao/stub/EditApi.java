// Part of the stand-in server (see StubServer): the paths of module editing: rows, pictures and uploads, menu columns and links, station music.
package com.syvibex.woao.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in server paths of this area (see StubServer): a module's settings screens. The rows come
 * from the page area (getonsub); msubpage/index reads a row's choices with the current one marked,
 * and the writes store the choice, then hand the text or picture to show to the page area's
 * msubpage/post. Picture libraries: backgrounds per user, module pictures and column icons per
 * module (defaults click 0, uploads click 1). Columns are kept by their row's actvalue. Music per
 * station lives in Station.extra "music" (0/1) and "musicid".
 */
public class EditApi {

    static final int PAGE = 10;
    static final String[] COLORS = {"333333", "FF0000", "FF9900", "33CC33", "3399FF", "9933CC", "FFFFFF", "000000"};
    static final String[] RANGES = {"样式一", "样式二", "样式三"};
    static final String[][] MUSIC = {{"1", "春天"}, {"2", "夏夜"}, {"3", "秋叶"}};
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** A menu column; content describes its link. */
    public static class Column {
        public String title, logoId, logoUrl = "", subtype = "", kind = "", linkId, content = "未设置";
    }

    private final StubServer s;
    private final StubServer.Route pagePost;
    private final Gson gson = new Gson();
    /** chosen value per module: row key (acttype, or "pos#" + slot) -> id or text */
    public final Map<String, Map<String, String>> chosen = new HashMap<>();
    /** uploaded backgrounds per user, uploaded pictures and icons per module */
    public final Map<String, List<Map<String, Object>>> backgrounds = new HashMap<>(), pictures = new HashMap<>();
    /** columns by their row's actvalue */
    public final Map<String, Column> columns = new HashMap<>();
    private List<Map<String, Object>> defaults;
    /** each song's own file, by song id */
    private final Map<String, String> audio = new HashMap<>();

    public EditApi(StubServer s) {
        this.s = s;
        pagePost = s.routes.get("/woall/msubpage/post");
        s.route("/woall/msubpage/index", this::index);
        s.route("/woall/msubpage/post", c -> {
            Map<String, Object> row = row(c, c.p("subpageid"), c.p("acttype"), null, "");
            String click = row == null ? c.p("click") : "bool".equals(row.get("showtype")) ? null : (String) row.get("click");
            return choose(c, c.p("subpageid"), row == null ? c.p("acttype") : key(row), click, c.p("actvalue"));
        });
        s.route("/woall/msubpage/setmimage", c -> choose(c, c.p("subpageid"), "pos#" + c.p("pos"), "mulimage", c.p("imgid")));
        s.route("/woall/msubpage/setmarticle", c -> choose(c, c.p("subpageid"), "pos#" + c.p("pos"), "mularticle", c.p("artid")));
        s.route("/woall/uploadimg/uploadbackgroundimg", c -> StubServer.map("backgroundinfo",
                add(backgrounds, c.user().id, c.upload("file"))));
        s.route("/woall/uploadimg/delbackgroundimg", c -> remove(backgrounds.get(c.user().id), c.p("imagesid")));
        s.route("/woall/uploadimg/uploadimages", c -> {
            station(c, c.p("subpage_id"));
            return StubServer.map("imagesinfo", add(pictures, c.p("subpage_id"), c.upload("file")));
        });
        s.route("/woall/uploadimg/delimages", c -> {
            station(c, c.p("subpage_id"));
            return remove(pictures.get(c.p("subpage_id")), c.p("imagesid"));
        });
        s.route("/woall/newsearch/searchnews", this::search);
        s.route("/woall/msubpage/setpagecolumn", c -> {
            Column col = column(c.p("id"));
            PageApi.Module m = columnModule(c, c.p("id"));
            if ("title".equals(c.p("type"))) {
                col.title = need(c.p("value"), "栏目名称不能为空");
                m.fields.put((String) row(c, m.id, null, c.p("id"), "columns").get("acttype"), col.title);
            } else {
                Map<String, Object> icon = image(c.p("value"));
                if (icon == null) {
                    throw StubServer.fail("图标不存在");
                }
                col.logoId = c.p("value");
                col.logoUrl = (String) icon.get("imgurl");
            }
            return null;
        });
        s.route("/woall/msubpage/getsubcolumns", this::links);
        s.route("/woall/msubpage/getsubtypeinfo", this::linkItems);
        s.route("/woall/msubpage/setsubcolumns", this::setLink);
        s.route("/woall/music/musicdefault", c -> {
            StubServer.Station st = own(c, c.p("pageid"));
            List<Object> list = new ArrayList<>();
            for (String[] m : MUSIC) {
                list.add(StubServer.map("id", m[0], "name", m[1], "audiourl", audio(m[0]),
                        "ischeck", m[0].equals(st.extra.get("musicid")) ? 1 : 0));
            }
            return StubServer.map("list", list);
        });
        s.route("/woall/music/setwitch", c -> {
            own(c, c.p("pageid")).extra.put("music", "1".equals(c.p("musicSwitch")) ? 1 : 0);
            return null;
        });
        s.route("/woall/music/setmusic", c -> {
            StubServer.Station st = own(c, c.p("pageid"));
            for (String[] m : MUSIC) {
                if (m[0].equals(c.p("musicid"))) {
                    st.extra.put("musicid", m[0]);
                    return null;
                }
            }
            throw StubServer.fail("请选择音乐");
        });
    }

    /** msubpage/index: the choices of one row, the current one marked. */
    private Object index(StubServer.Call c) {
        String sub = c.p("subpageid"), click = need(c.p("click"), "参数错误");
        station(c, sub);
        Map<String, Object> row = row(c, sub, c.p("acttype"), c.p("actvalue"), click);
        String key = row != null ? key(row) : click.startsWith("mul") ? "pos#" + c.p("actvalue") : c.p("acttype");
        String current = chosen.getOrDefault(sub, new HashMap<>()).get(key);
        Map<String, Object> data = StubServer.map("acttype", c.p("acttype"));
        switch (click) {
            case "bgimage":
                data.put("filelist", marked(backgrounds.get(c.user().id), current));
                return data;
            case "artimage":
            case "oneimage":
            case "mulimage":
                data.put("size", "artimage".equals(click) ? size(640, 400) : size(640, 320));
                data.put("filelist", marked(pictures.get(sub), current));
                return data;
            case "switch":
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < RANGES.length; i++) {
                    String id = String.valueOf(i + 1);
                    list.add(StubServer.map("id", id, "title", RANGES[i], "isSelected",
                            id.equals(current) || current == null && row != null && RANGES[i].equals(row.get("content")) ? 1 : 0));
                }
                data.put("filelist", list);
                return data;
            case "color":
                data.put("colors", COLORS);
                data.put("showValue", current != null ? current : row != null ? row.get("content") : COLORS[0]);
                return data;
            case "columns":
                Column col = column(c.p("actvalue"));
                if (row != null && col.title == null) {
                    col.title = (String) row.get("content");
                }
                List<Map<String, Object>> logos = marked(pictures.get(sub), col.logoId);
                for (Map<String, Object> icon : logos) {
                    icon.put("ischeck", icon.remove("status"));
                }
                data.put("title", col.title);
                data.put("logourl", col.logoUrl);
                data.put("content", col.content);
                data.put("actvalue", c.p("actvalue"));
                data.put("size", size(100, 100));
                data.put("logos", logos);
                List<Object> types = new ArrayList<>();
                String[][] kinds = {{"博客专辑", "blogcolumn", "blog"}, {"相册", "photocolumn", "photo"},
                        {"圈子帖子", "cyclecolumn", "cycle"}, {"自定义链接", "customcolumn", "custom"}, {"小站首页", "homecolumn", "home"}};
                for (String[] k : kinds) {
                    types.add(StubServer.map("title", k[0], "click", k[1], "subtype", k[2], "hassub",
                            "home".equals(k[2]) ? 0 : 1, "ischeck", k[2].equals(col.kind) ? 1 : 0));
                }
                data.put("filelist", types);
                return data;
            default:
                throw StubServer.fail("未知设置项");
        }
    }

    /** Stores a choice and hands the text or picture to show to the page area's row. */
    private Object choose(StubServer.Call c, String sub, String key, String click, String value) throws Exception {
        String stationId = station(c, sub);
        String show = value;
        if (click != null && click.endsWith("image") && !"changeimage".equals(click)) {
            Map<String, Object> img = image(value);
            if (img == null) {
                throw StubServer.fail("图片不存在");
            }
            show = (String) img.get("imgurl");
        } else if ("switch".equals(click)) {
            show = RANGES[Math.max(0, Math.min(RANGES.length - 1, Integer.parseInt(value) - 1))];
        } else if (click != null && click.endsWith("article")) {
            ArticleApi.Art a = s.article.arts.get(value);
            if (a == null || !stationId.equals(a.pageId)) {
                throw StubServer.fail("文章不存在");
            }
            show = a.title;
        }
        chosen.computeIfAbsent(sub, k -> new HashMap<>()).put(key, value);
        if (key.startsWith("pos#")) {
            Map<String, Object> row = row(c, sub, null, key.substring(4), "mul");
            if (row == null) {
                return null;
            }
            c.params.put("acttype", (String) row.get("acttype"));
        }
        if (pagePost != null) {
            c.params.put("actvalue", show);
            pagePost.handle(c);
        }
        return null;
    }

    /** newsearch/searchnews: the module station's articles matching the keywords, 10 a page. */
    private Object search(StubServer.Call c) {
        String sub = c.p("subpageid"), stationId = station(c, sub), words = c.p("keywords");
        Map<String, Object> row = row(c, sub, null, c.p("actvalue"), "article");
        String current = chosen.getOrDefault(sub, new HashMap<>()).get(row == null ? "pos#" + c.p("actvalue") : key(row));
        List<JsonElement> all = new ArrayList<>();
        for (ArticleApi.Art a : s.article.arts.values()) {
            if (stationId.equals(a.pageId) && (words == null || a.title.contains(words))) {
                JsonObject o = gson.toJsonTree(a).getAsJsonObject();
                o.addProperty("selectedState", a.articleId.equals(current) ? 1 : 0);
                all.add(0, o);
            }
        }
        int from = (Math.max(1, Integer.parseInt(c.p("p") == null ? "1" : c.p("p"))) - 1) * PAGE;
        return StubServer.map("list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))));
    }

    /** getsubcolumns: the albums a column can link to, or its custom URL. */
    private Object links(StubServer.Call c) throws Exception {
        String stationId = station(c, c.p("subpage_id")), type = need(c.p("type"), "参数错误");
        List<Object> list = new ArrayList<>();
        if ("custom".equals(type)) {
            Column col = column(c.p("pos"));
            return StubServer.map("linkurl", "custom".equals(col.subtype) ? col.linkId : "");
        } else if ("blog".equals(type)) {
            touch(c, "/tree/newscategory/list", stationId);
            for (ArticleApi.Cat cat : s.article.cats.getOrDefault(stationId, new ArrayList<>())) {
                list.add(StubServer.map("id", cat.newscategory_id, "title", cat.newscategory_name, "subtype", "blogsort"));
            }
            return StubServer.map("subtype", "blogsort", "list", list);
        } else if ("photo".equals(type)) {
            touch(c, "/tree/photo/list", stationId);
            for (ArticleApi.Album al : s.article.albums.getOrDefault(stationId, new HashMap<>()).values()) {
                String cover = al.imgs.isEmpty() ? "" : (String) al.imgs.get(0).get("photoimg_img");
                list.add(StubServer.map("id", al.photo_id, "title", al.photo_title, "imgurl", cover, "subtype", "photoalbum"));
            }
            return StubServer.map("subtype", "photoalbum", "list", list);
        }
        throw StubServer.fail("未知链接类型");
    }

    /** getsubtypeinfo: the articles of a category, the photos of an album or the circle's posts. */
    private Object linkItems(StubServer.Call c) {
        String stationId = station(c, c.p("subpage_id")), type = need(c.p("subtype"), "参数错误"), value = c.p("value");
        List<Object> list = new ArrayList<>();
        if ("blogsort".equals(type)) {
            for (ArticleApi.Art a : s.article.arts.values()) {
                if (stationId.equals(a.pageId) && a.sortId != null && a.sortId.equals(value)) {
                    list.add(StubServer.map("id", a.articleId, "title", a.title));
                }
            }
            return StubServer.map("subtype", "article", "list", list);
        } else if ("photoalbum".equals(type)) {
            ArticleApi.Album al = s.article.albums.getOrDefault(stationId, new HashMap<>()).get(value);
            for (Map<String, Object> img : al == null ? new ArrayList<Map<String, Object>>() : al.imgs) {
                list.add(StubServer.map("id", img.get("photoimg_id"), "imgurl", img.get("photoimg_img")));
            }
            return StubServer.map("subtype", "photo", "list", list);
        } else if ("cycle".equals(type)) {
            for (CircleApi.Post p : s.circle.posts.values()) {
                if (stationId.equals(p.stationId)) {
                    list.add(StubServer.map("id", p.id, "title", p.title));
                }
            }
            return StubServer.map("subtype", "post", "list", list);
        }
        throw StubServer.fail("未知链接类型");
    }

    /** setsubcolumns: links a column to an item, a whole column type or a URL; content describes it. */
    private Object setLink(StubServer.Call c) {
        String stationId = station(c, c.p("subpageid")), type = need(c.p("subtype"), "参数错误"), id = c.p("id");
        Column col = column(c.p("pos"));
        columnModule(c, c.p("pos"));
        String text = null;
        if (id == null || id.isEmpty()) {
            String[] whole = {"blog", "全部博客", "photo", "全部相册", "cycle", "圈子", "home", "小站首页"};
            for (int i = 0; i < whole.length; i += 2) {
                text = whole[i].equals(type) ? whole[i + 1] : text;
            }
        } else if ("custom".equals(type)) {
            text = Pattern.matches("https?://\\S+", id) ? id : null;
        } else if ("blogsort".equals(type)) {
            for (ArticleApi.Cat cat : s.article.cats.getOrDefault(stationId, new ArrayList<>())) {
                text = cat.newscategory_id.equals(id) ? "博客专辑：" + cat.newscategory_name : text;
            }
        } else if ("article".equals(type)) {
            ArticleApi.Art a = s.article.arts.get(id);
            text = a != null && stationId.equals(a.pageId) ? "文章：" + a.title : null;
        } else if ("post".equals(type)) {
            CircleApi.Post p = s.circle.posts.get(id);
            text = p != null && stationId.equals(p.stationId) ? "帖子：" + p.title : null;
        } else {
            for (ArticleApi.Album al : s.article.albums.getOrDefault(stationId, new HashMap<>()).values()) {
                if ("photoalbum".equals(type) && al.photo_id.equals(id)) {
                    text = "相册：" + al.photo_title;
                }
                for (Map<String, Object> img : "photo".equals(type) ? al.imgs : new ArrayList<Map<String, Object>>()) {
                    text = img.get("photoimg_id").equals(id) ? "图片：" + al.photo_title : text;
                }
            }
        }
        if (text == null) {
            throw StubServer.fail("链接不存在");
        }
        col.subtype = type;
        col.kind = "blogsort".equals(type) || "article".equals(type) ? "blog" : "photoalbum".equals(type) ? "photo"
                : "post".equals(type) ? "cycle" : type;
        col.linkId = id;
        col.content = text;
        return null;
    }

    // ---- helpers

    /** The station of a module, refusing modules of other users. */
    private String station(StubServer.Call c, String sub) {
        return s.page.ownModule(c, sub).stationId;
    }

    /** The row of a module with this acttype and actvalue (null: any) whose click contains part. */
    private Map<String, Object> row(StubServer.Call c, String sub, String acttype, String actvalue, String part) {
        for (Map<String, Object> row : s.page.rows(s.page.ownModule(c, sub))) {
            if ((acttype == null || acttype.equals(row.get("acttype"))) && String.valueOf(row.get("click")).contains(part)
                    && (actvalue == null || actvalue.equals(row.get("actvalue")))) {
                return row;
            }
        }
        return null;
    }

    /** Lets the article area fill a station's default category and album. */
    private void touch(StubServer.Call c, String path, String stationId) throws Exception {
        StubServer.Call q = s.new Call(path, "POST", c.session());
        q.params.put("token", c.p("token"));
        q.params.put("pageid", stationId);
        q.params.put("p", "1");
        s.routes.get(path).handle(q);
    }

    /** The caller's module holding the column of this id. */
    private PageApi.Module columnModule(StubServer.Call c, String id) {
        for (PageApi.Module m : s.page.modules.values()) {
            for (Map<String, Object> row : s.page.rows(m)) {
                if ("columns".equals(row.get("click")) && row.get("actvalue").equals(id)) {
                    return s.page.ownModule(c, m.id);
                }
            }
        }
        throw StubServer.fail("栏目不存在");
    }

    /** Where a row's choice is kept: its slot for multi-picture/article rows, else its acttype. */
    private static String key(Map<String, Object> row) {
        return String.valueOf(row.get("click")).startsWith("mul") ? "pos#" + row.get("actvalue") : (String) row.get("acttype");
    }

    private StubServer.Station own(StubServer.Call c, String pageId) {
        StubServer.Station st = pageId == null ? null : s.stations.get(pageId);
        if (st == null || !st.userId.equals(c.user().id)) {
            throw StubServer.fail("小站不存在");
        }
        return st;
    }

    private Column column(String id) {
        return columns.computeIfAbsent(need(id, "参数错误"), k -> new Column());
    }

    private static Map<String, Object> size(int w, int h) {
        return StubServer.map("width", w, "height", h);
    }

    private Map<String, Object> add(Map<String, List<Map<String, Object>>> lib, String owner, String url) {
        Map<String, Object> img = StubServer.map("imagesid", s.nextId(), "imgurl", url, "click", 1, "status", 0, "ischeck", 0);
        lib.computeIfAbsent(owner, k -> new ArrayList<>()).add(0, img);
        return img;
    }

    private Object remove(List<Map<String, Object>> lib, String id) {
        if (lib == null || !lib.removeIf(m -> m.get("imagesid").equals(id))) {
            throw StubServer.fail("图片不存在");
        }
        return null;
    }

    /** The default pictures, then the uploads, as copies with status 1 on the current one. */
    private List<Map<String, Object>> marked(List<Map<String, Object>> uploads, String current) {
        if (defaults == null) {
            defaults = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                defaults.add(StubServer.map("imagesid", s.nextId(), "imgurl", s.saveFile(PNG, "png"), "click", 0));
            }
        }
        List<Map<String, Object>> all = new ArrayList<>(defaults);
        if (uploads != null) {
            all.addAll(uploads);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            copy.put("status", m.get("imagesid").equals(current) ? 1 : 0);
            out.add(copy);
        }
        return out;
    }

    /** A default picture, a background or an uploaded picture by id. */
    private Map<String, Object> image(String id) {
        List<List<Map<String, Object>>> libs = new ArrayList<>(backgrounds.values());
        libs.addAll(pictures.values());
        libs.add(defaults == null ? new ArrayList<>() : defaults);
        for (List<Map<String, Object>> lib : libs) {
            for (Map<String, Object> m : lib) {
                if (m.get("imagesid").equals(id)) {
                    return m;
                }
            }
        }
        return null;
    }

    private String audio(String id) {
        return audio.computeIfAbsent(id, k -> s.saveFile(new byte[] {0}, "mp3"));
    }

    private static String need(String v, String msg) {
        if (v == null || v.trim().isEmpty()) {
            throw StubServer.fail(msg);
        }
        return v;
    }
}
