// Part of the stand-in server (see StubServer): the paths of stations: create (and create codes), settings, templates, modules, copying, upgrade orders and key codes, station pages as HTML.
package com.syvibex.woao.stub;

import static com.syvibex.woao.stub.StubServer.fail;
import static com.syvibex.woao.stub.StubServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in server paths of stations: create (with an optional create code), settings (name, slogan,
 * labels, logo, template), modules (editor list, settings rows, sort, add, delete), copy, create
 * codes, upgrade (order, key codes) and the station page HTML. Station fields live in
 * Station.extra: "slogan", "labels" (List), "template" (id), "page_type" ("0" basic), "music".
 * Modules are in {@link #modules}; a module's values are kept by acttype in Module.fields.
 */
public class PageApi {

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    static final List<String> TAGS = Arrays.asList("美食", "旅行", "摄影", "音乐", "读书", "运动", "科技", "时尚");
    /** Module types: type, name; "head" is fixed (sort 0) and not offered for adding. */
    static final String[][] TYPES = {{"head", "头部"}, {"text", "文字"}, {"article", "文章"}, {"articles", "文章列表"},
            {"picture", "图片"}, {"pictures", "图集"}, {"menu", "菜单"}};
    /** Templates: id, title, default module types. */
    static final String[][] TEMPLATES = {{"1", "简约", "head,text,picture"}, {"2", "商务", "head,menu,articles"},
            {"3", "相册", "head,pictures,text,article"}};

    /** A station's module (subpage). sort 0 = fixed. fields: acttype -> shown value (text or URL). */
    public static class Module {
        public String id, stationId, type, name;
        public int sort;
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    public final Map<String, Module> modules = new LinkedHashMap<>();
    /** Create codes per station: {title, isUse}. */
    public final Map<String, List<Map<String, Object>>> createCodes = new LinkedHashMap<>();
    /** Sold upgrade key codes -> used. The stand-in holds none; a test adds one with {@link #sellKeyCode}. */
    public final Map<String, Boolean> keyCodes = new LinkedHashMap<>();
    /** Whether creating a station needs a create code (default: no code needed). */
    public boolean codeRequired;
    private final StubServer s;
    private final Random random = new Random();
    private String image;

    public PageApi(StubServer s) {
        this.s = s;
        s.route("/woall/template/websitecode", c -> {
            c.user();
            return map("websitecode", codeRequired ? 0 : 1);
        });
        s.route("/woall/mpage/creatnewpage", this::create);
        s.route("/woall/epage/editorpages", c -> {
            StubServer.Station st = own(c, c.p("pageid"));
            return map("pageinfo", pageinfo(st), "labelinfo", labels(st), "isInvitation", 0);
        });
        s.route("/woall/mpage/addpagename", c -> {
            own(c, c.p("pageid")).name = need(c.p("page_name"), "名称不能为空");
            return null;
        });
        s.route("/woall/mpage/addpagetitle", c -> {
            own(c, c.p("pageid")).extra.put("slogan", need(c.p("pagetitle"), "标语不能为空"));
            return null;
        });
        s.route("/woall/label/creatlabel", c -> {
            c.user();
            String id = c.p("pageid");
            return map("getDefaultTag", TAGS, "getHasTag", id == null ? new ArrayList<>() : labels(own(c, id)));
        });
        s.route("/woall/label/addlabel", c -> {
            own(c, c.p("pageid")).extra.put("labels", split(c.p("Label")));
            return null;
        });
        s.route("/woall/uploadimg/uploadpagelogo", c -> {
            StubServer.Station st = own(c, c.p("pageid"));
            st.logo = c.upload("file");
            return map("logoUrl", st.logo);
        });
        s.route("/woall/template/showtemplate", c -> {
            List<Object> list = new ArrayList<>();
            for (String[] t : TEMPLATES) {
                list.add(map("id", t[0], "title", t[1], "imgUrl", image()));
            }
            return map("alltemplate", list);
        });
        s.route("/woall/template/showtemplateinfo", c -> {
            String[] t = template(c.p("templateid"));
            return map("templateinfo", map("images", Arrays.asList(image(), image()), "desc", t[1] + "模板，适合个人与小店。",
                    "columns", String.valueOf(t[2].split(",").length), "page", "单页", "style", t[1], "function",
                    names(t[2]), "author", "我傲设计", "addtime", "2026-01-0" + t[0]));
        });
        s.route("/woall/template/applicationtemplate", c -> {
            StubServer.Station st = own(c, c.p("pageid"));
            st.extra.put("template", template(c.p("templateid"))[0]);
            return null;
        });
        s.route("/woall/mpage/editpage", c -> {
            StubServer.Station st = own(c, c.p("pageid"));
            List<Object> subs = new ArrayList<>(), types = new ArrayList<>();
            for (Module m : modulesOf(st)) {
                String pic = firstImage(m);
                subs.add(map("subpage_id", m.id, "subpage_name", m.name, "subpage_type", m.type, "subpage_index", m.sort,
                        "showtype", pic == null ? "text" : "image", "showvalue", pic == null ? summary(m) : pic));
            }
            for (String[] t : TYPES) {
                if (!"head".equals(t[0])) {
                    types.add(map("type", t[0], "name", t[1], "image", image()));
                }
            }
            String[] t = template((String) st.extra.get("template"));
            return map("page", map("music", st.extra.getOrDefault("music", 0), "title", t[1], "image", image()),
                    "subpages", subs, "types", types);
        });
        s.route("/woall/mpage/sortarticle", c -> {
            List<String> ids = split(c.p("subpage_id")), index = split(c.p("subpage_index"));
            if (ids.size() != index.size()) {
                throw fail("参数错误");
            }
            for (int i = 0; i < ids.size(); i++) {
                Module m = ownModule(c, ids.get(i));
                if (m.sort > 0) {
                    m.sort = Integer.parseInt(index.get(i));
                }
            }
            return null;
        });
        s.route("/woall/mpage/delsubpage", c -> {
            Module m = ownModule(c, c.p("subpageid"));
            if (m.sort < 1) {
                throw fail("该模块不能删除");
            }
            modules.remove(m.id);
            return null;
        });
        s.route("/woall/mpage/creatnewtemplate", c -> {
            StubServer.Station st = own(c, c.p("pageid"));
            String type = c.p("pagetype");
            if (type == null || "head".equals(type) || typeName(type) == null) {
                throw fail("模块类型不存在");
            }
            int max = 0;
            for (Module m : modulesOf(st)) {
                max = Math.max(max, m.sort);
            }
            add(st.id, type, max + 1);
            return null;
        });
        s.route("/woall/test/getonsub", c -> rows(ownModule(c, c.p("subpageid"))));
        s.route("/woall/uploadimg/upactimg", c -> {
            Module m = ownModule(c, c.p("subpageid"));
            m.fields.put(need(c.p("acttype"), "参数错误"), c.upload("file"));
            return null;
        });
        s.route("/woall/msubpage/post", c -> {
            Module m = ownModule(c, c.p("subpageid"));
            m.fields.put(need(c.p("acttype"), "参数错误"), c.p("actvalue") == null ? "" : c.p("actvalue"));
            return null;
        });
        s.route("/woall/mpage/getpreviewurl", c -> {
            Module m = ownModule(c, need(c.p("subpageid"), "参数错误"));
            return map("url", home(m.stationId) + "#" + m.sort);
        });
        s.route("/woall/copystation/copypage", c -> {
            StubServer.Station from = station(c.p("copy_page_id")), to = own(c, c.p("choose_page_id"));
            if (!to.vip && "0".equals(to.extra.get("page_type"))) {
                throw fail("基础版小站不能复制，请先升级小站");
            }
            modulesOf(to).forEach(m -> modules.remove(m.id));
            for (Module m : modulesOf(from)) {
                add(to.id, m.type, m.sort).fields.putAll(m.fields);
            }
            return null;
        });
        s.route("/woall/template/websitecodelist", c -> {
            List<Map<String, Object>> codes = createCodes.get(own(c, c.p("pageid")).id);
            if (codes == null || codes.isEmpty()) {
                throw fail("该小站暂无建站码");
            }
            return map("webcodelist", codes);
        });
        s.route("/woall/uppage/price", c -> {
            StubServer.Station st = own(c, c.p("pageid"));
            if (c.p("keycode") != null) {
                return upgrade(st, c.p("keycode"));
            }
            return map("name", st.name, "goodName", "小站升级（VIP版）", "price", "99.00", "orderId", "WA" + s.nextId());
        });
        s.route("/woall/uppage/uppage", c -> upgrade(own(c, c.p("pageid")), c.p("keycode")));
        s.route("/woall/uppage/power", c -> map("name", own(c, c.p("pageid")).vip ? "VIP版" : "基础版", "powers",
                Arrays.asList("无限模块", "复制小站", "建站码")));
        s.route("/woall/page/notify", c -> {
            throw fail("未支付");
        });
        s.route("/woall/page/up", c -> StubServer.html("<html><head><meta charset=\"utf-8\"><title>升级小站</title></head>"
                + "<body><h1>升级为VIP小站</h1><ul><li>无限模块</li><li>复制小站</li><li>建站码</li></ul>"
                + "<button onclick=\"myandroiduser.goup()\">立即升级</button></body></html>"));
        s.route("/woall/page/getpageinfo", c -> page(station(c.p("pageid"))));
    }

    /** Adds a sold upgrade key code (outside the app); returns it. */
    public String sellKeyCode() {
        String code = "CY" + (10000000 + random.nextInt(90000000));
        keyCodes.put(code, false);
        return code;
    }

    /** The module of this id owned by the caller, refusing others. */
    public Module ownModule(StubServer.Call c, String subId) {
        Module m = subId == null ? null : modules.get(subId);
        if (m == null || !s.stations.get(m.stationId).userId.equals(c.user().id)) {
            throw fail("模块不存在");
        }
        return m;
    }

    /** A station's modules: fixed ones first, then by sort. Stations without any get the default template's. */
    public List<Module> modulesOf(StubServer.Station st) {
        if (!st.extra.containsKey("template")) {
            st.extra.put("template", TEMPLATES[0][0]);
            String[] types = TEMPLATES[0][2].split(",");
            for (int i = 0; i < types.length; i++) {
                add(st.id, types[i], i);
            }
        }
        List<Module> list = new ArrayList<>();
        for (Module m : modules.values()) {
            if (m.stationId.equals(st.id)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Integer.compare(a.sort, b.sort));
        return list;
    }

    private Object create(StubServer.Call c) {
        StubServer.User u = c.user();
        if (s.stationsOf(u.id).size() >= ((Number) u.extra.getOrDefault("pagenummax", 3)).intValue()) {
            throw fail("您创建的小站数已达到最大上限");
        }
        String name = need(c.p("page_name"), "名称不能为空");
        Map<String, Object> code = null;
        if (codeRequired) {
            String given = need(c.p("websitecode"), "请输入建站码");
            for (List<Map<String, Object>> list : createCodes.values()) {
                for (Map<String, Object> m : list) {
                    code = given.equals(m.get("title")) ? m : code;
                }
            }
            if (code == null) {
                throw fail("建站码无效");
            }
            if (!Integer.valueOf(0).equals(code.get("isUse"))) {
                throw fail("建站码已被使用");
            }
        }
        if (code != null) {
            code.put("isUse", 1);
        }
        StubServer.Station st = addStation(u.id, name, c.p("page_title"), c.p("page_label"));
        Map<String, Object> info = pageinfo(st);
        info.put("page_id", st.id);
        return map("pageinfo", info, "forwardurl", home(st.id));
    }

    /** A basic station as creatnewpage makes it: default template and modules, three create codes. */
    public StubServer.Station addStation(String userId, String name, String slogan, String labels) {
        StubServer.Station st = new StubServer.Station();
        st.id = s.nextId();
        st.userId = userId;
        st.name = name;
        st.extra.put("slogan", slogan == null ? "" : slogan);
        st.extra.put("labels", split(labels));
        st.extra.put("page_type", "0");
        st.extra.put("music", 0);
        s.stations.put(st.id, st);
        modulesOf(st);
        List<Map<String, Object>> codes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            codes.add(map("title", "JZ" + st.id + (1000 + random.nextInt(9000)), "isUse", 0));
        }
        createCodes.put(st.id, codes);
        return st;
    }

    private Object upgrade(StubServer.Station st, String keycode) {
        if (keycode == null || !Boolean.FALSE.equals(keyCodes.get(keycode.trim()))) {
            throw fail("创业码无效或已被使用");
        }
        keyCodes.put(keycode.trim(), true);
        st.vip = true;
        return null;
    }

    private Module add(String stationId, String type, int sort) {
        Module m = new Module();
        m.id = s.nextId();
        m.stationId = stationId;
        m.type = type;
        m.name = typeName(type);
        m.sort = sort;
        modules.put(m.id, m);
        return m;
    }

    /**
     * The settings rows of a module type: title, showtype, click, acttype, actvalue (slot or column id),
     * relname, relmethod, reltype, default content.
     */
    private static String[][] schema(Module m) {
        String c = m.id + "_";
        switch (m.type) {
            case "head":
                return new String[][] {{"头部封面", "daiding", "changeimage", "cover", "", "", "", "", ""},
                        {"标题", "text", "onetext", "title", "", "", "", "", "我的小站"},
                        {"显示Logo", "bool", "", "showlogo", "", "logo", "from", "showhide", "1"},
                        {"Logo图片", "image", "oneimage", "logo", "", "logo", "1", "", ""},
                        {"背景图片", "image", "bgimage", "bg", "", "", "", "", ""}};
            case "text":
                return new String[][] {{"标题", "text", "onetext", "title", "", "", "", "", "文字"},
                        {"内容", "text", "multext", "content", "", "", "", "", "欢迎来到我的小站"},
                        {"", "mconst", "", "", "", "", "", "", ""},
                        {"文字颜色", "fontcolor", "color", "color", "", "", "", "", "333333"}};
            case "article":
                return new String[][] {{"标题", "text", "onetext", "title", "", "", "", "", "文章"},
                        {"选择文章", "text", "onearticle", "article", "", "", "", "", "未选择"},
                        {"文章配图", "image", "artimage", "artimg", "", "", "", "", ""}};
            case "articles":
                return new String[][] {{"标题", "text", "onetext", "title", "", "", "", "", "文章列表"},
                        {"最多选择三篇文章", "const", "", "", "", "", "", "", ""},
                        {"文章一", "text", "mularticle", "art1", "1", "", "", "", "未选择"},
                        {"文章二", "text", "mularticle", "art2", "2", "", "", "", "未选择"},
                        {"文章三", "text", "mularticle", "art3", "3", "", "", "", "未选择"}};
            case "picture":
                return new String[][] {{"标题", "text", "onetext", "title", "", "", "", "", "图片"},
                        {"大图", "changeimage", "changeimage", "pic", "", "", "", "", ""},
                        {"小图", "image", "oneimage", "img", "", "", "", "", ""}};
            case "pictures":
                return new String[][] {{"标题", "text", "onetext", "title", "", "", "", "", "图集"},
                        {"图片一", "image", "mulimage", "img1", "1", "", "", "", ""},
                        {"图片二", "image", "mulimage", "img2", "2", "", "", "", ""},
                        {"图片三", "image", "mulimage", "img3", "3", "", "", "", ""}};
            default:
                return new String[][] {{"标题", "text", "onetext", "title", "", "", "", "", "菜单"},
                        {"菜单样式", "text", "switch", "style", "", "", "", "", "样式一"},
                        {"栏目一", "text", "columns", "col1", c + "1", "", "", "", "栏目一"},
                        {"栏目二", "text", "columns", "col2", c + "2", "", "", "", "栏目二"},
                        {"栏目三", "text", "columns", "col3", c + "3", "", "", "", "栏目三"}};
        }
    }

    /** getonsub rows of a module with its stored values. */
    public List<Map<String, Object>> rows(Module m) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] r : schema(m)) {
            rows.add(map("title", r[0], "content", m.fields.getOrDefault(r[3], r[8]), "showtype", r[1], "click", r[2],
                    "acttype", r[3], "actvalue", r[4], "relname", r[5], "relmethod", r[6], "reltype", r[7]));
        }
        return rows;
    }

    private String firstImage(Module m) {
        for (String[] r : schema(m)) {
            String v = m.fields.get(r[3]);
            if (!"text".equals(r[1]) && v != null && v.startsWith("http")) {
                return v;
            }
        }
        return null;
    }

    private String summary(Module m) {
        for (Map<String, Object> r : rows(m)) {
            if ("text".equals(r.get("showtype")) && !"title".equals(r.get("acttype"))) {
                return (String) r.get("content");
            }
        }
        return (String) rows(m).get(0).get("content");
    }

    /** The station page: modules in sort order with anchors #sort; copy for all, edit for the owner. */
    private StubServer.Html page(StubServer.Station st) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(st.name))
                .append("</title></head><body><h1>").append(esc(st.name)).append("</h1><p>")
                .append(esc(String.valueOf(st.extra.getOrDefault("slogan", "")))).append("</p>");
        if (!st.logo.isEmpty()) {
            b.append("<img src=\"").append(esc(st.logo)).append("\" width=\"64\">");
        }
        b.append("<p><a href=\"javascript:androiduser.copy('").append(st.id).append("','").append(js(st.name))
                .append("')\">复制小站</a></p>");
        for (Module m : modulesOf(st)) {
            b.append("<div id=\"").append(m.sort).append("\"><a name=\"").append(m.sort).append("\"></a><h2>")
                    .append(esc(m.name)).append("</h2>");
            for (Map<String, Object> r : rows(m)) {
                String v = String.valueOf(r.get("content"));
                if (v.startsWith("http")) {
                    b.append("<img src=\"").append(esc(v)).append("\" width=\"100%\">");
                } else if ("text".equals(r.get("showtype")) && !v.isEmpty() && !"changeimage".equals(r.get("click"))) {
                    b.append("<p>").append(esc(v)).append("</p>");
                }
            }
            b.append("<a class=\"edit\" style=\"display:none\" href=\"javascript:androiduser.edit('").append(m.id)
                    .append("','").append(js(m.name)).append("',location.href)\">编辑</a></div>");
        }
        b.append("<p><a href=\"tel:4000000000\">联系我们</a></p><script>try{if(androiduser.getUserId()=='")
                .append(st.userId).append("'){var e=document.getElementsByClassName('edit');for(var i=0;i<e.length;i++)"
                + "e[i].style.display='inline';}}catch(x){}</script></body></html>");
        return StubServer.html(b.toString());
    }

    private Map<String, Object> pageinfo(StubServer.Station st) {
        return map("page_vip", st.vip ? "1" : "0", "page_name", st.name, "page_title",
                st.extra.getOrDefault("slogan", ""), "template", template((String) st.extra.get("template"))[1],
                "page_logo", st.logo);
    }

    @SuppressWarnings("unchecked")
    private static List<String> labels(StubServer.Station st) {
        return (List<String>) st.extra.getOrDefault("labels", new ArrayList<String>());
    }

    private StubServer.Station station(String id) {
        StubServer.Station st = id == null ? null : s.stations.get(id);
        if (st == null) {
            throw fail("小站不存在");
        }
        return st;
    }

    private StubServer.Station own(StubServer.Call c, String id) {
        StubServer.User u = c.user();
        StubServer.Station st = id == null ? null : s.stations.get(id);
        if (st == null || !st.userId.equals(u.id)) {
            throw fail("小站不存在");
        }
        return st;
    }

    private String home(String id) {
        return s.host() + "/woall/page/getpageinfo?iswoall=1&pageid=" + id;
    }

    private static String[] template(String id) {
        for (String[] t : TEMPLATES) {
            if (t[0].equals(id == null ? TEMPLATES[0][0] : id)) {
                return t;
            }
        }
        throw fail("模板不存在");
    }

    private static String typeName(String type) {
        for (String[] t : TYPES) {
            if (t[0].equals(type)) {
                return t[1];
            }
        }
        return null;
    }

    private static String names(String types) {
        List<String> out = new ArrayList<>();
        for (String t : types.split(",")) {
            out.add(typeName(t));
        }
        return String.join("、", out);
    }

    private String image() {
        if (image == null) {
            image = s.saveFile(PNG, "png");
        }
        return image;
    }

    private static List<String> split(String v) {
        List<String> out = new ArrayList<>();
        for (String p : (v == null ? "" : v).split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private static String need(String v, String msg) {
        if (v == null || v.trim().isEmpty()) {
            throw fail(msg);
        }
        return v;
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String js(String v) {
        return esc(v.replace("\\", "\\\\").replace("'", "\\'"));
    }
}
