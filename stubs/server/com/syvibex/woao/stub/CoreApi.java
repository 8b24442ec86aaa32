// Part of the stand-in server (see StubServer): the paths of launch flow: version check, login, register, forgotten password, the menu's stations, avatar upload, popular stations and ads, invitation codes.
package com.syvibex.woao.stub;

import static com.syvibex.woao.stub.StubServer.fail;
import static com.syvibex.woao.stub.StubServer.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in server paths of the launch flow: version check, login, register, forgotten password,
 * the menu's station list, avatar upload, the popular stations with their ads and the stations'
 * invitation codes. Seeds a few popular stations owned by an official user.
 */
public class CoreApi {

    /** The app's own versionCode (manifest); a higher one here would offer an update. */
    public int versionCode = 1;
    /** 1: the newer version must be installed (no "later"); set only by a test's own call. */
    public int force = 0;
    /** Carousel ads of the home page (HotStationAdsItem keys). */
    public final List<Map<String, Object>> ads = new ArrayList<>();
    /** Invitation codes per station id: {title, isUse}. */
    private final Map<String, List<Map<String, Object>>> invites = new LinkedHashMap<>();
    private final StubServer s;
    private final Random random = new Random();

    public CoreApi(StubServer s) {
        this.s = s;
        seed();
        s.route("/woall/version/getversion", c -> map("version_code", versionCode, "version_name", "1.0",
                "url", c.host() + "/woao.apk", "force", force));
        s.route("/woall/login/index", c -> {
            StubServer.User u = s.userByPhone(c.p("userName"));
            if (u == null || !u.password.equals(c.p("passWord"))) {
                throw fail("账号或密码错误");
            }
            return loginData(u, c.host());
        });
        s.route("/woall/register/checkmobile", c -> {
            if (s.userByPhone(phone(c)) != null) {
                throw fail("该手机号已注册");
            }
            return null;
        });
        s.route("/woall/register/getcode", this::sendCode);
        s.route("/woall/register/postcode", this::sendCode);
        s.route("/woall/register/checkcode", c -> {
            Object code = c.session().get("code");
            if (code == null || !code.equals(c.p("vcode"))) {
                throw fail("验证码错误");
            }
            return null;
        });
        s.route("/woall/register/rcode", c -> {
            String phone = phone(c);
            if (s.userByPhone(phone) != null) {
                throw fail("该手机号已注册");
            }
            checkCode(phone, c.p("vcode"));
            String nickname = c.p("nickname"), pass = c.p("pass"), invite = c.p("invitecode");
            if (empty(nickname) || empty(pass)) {
                throw fail("昵称和密码不能为空");
            }
            Map<String, Object> code = null;
            if (!empty(invite) && (code = findInvite(invite)) == null) {
                throw fail("邀请码无效");
            }
            if (code != null) {
                code.put("isUse", 1);
            }
            StubServer.User u = new StubServer.User();
            u.id = s.nextId();
            u.phone = phone;
            u.password = pass;
            u.nickname = nickname;
            s.users.put(u.id, u);
            s.codes.remove(phone);
            return loginData(u, c.host());
        });
        s.route("/woall/register/rmob", c -> {
            if (s.userByPhone(phone(c)) == null) {
                throw fail("该手机号未注册");
            }
            return null;
        });
        s.route("/woall/register/repass", c -> {
            String phone = phone(c);
            StubServer.User u = s.userByPhone(phone);
            if (u == null) {
                throw fail("该手机号未注册");
            }
            checkCode(phone, c.p("vcode"));
            if (empty(c.p("pass")) || !c.p("pass").equals(c.p("repass"))) {
                throw fail("两次输入的密码不一致");
            }
            u.password = c.p("pass");
            s.codes.remove(phone);
            return null;
        });
        s.route("/woall/template/floatpagelist", c -> {
            StubServer.User u = c.user();
            List<Map<String, Object>> pages = new ArrayList<>();
            for (StubServer.Station st : s.stationsOf(u.id)) {
                pages.add(map("page_id", st.id, "page_name", st.name, "page_logo", st.logo,
                        "page_type", String.valueOf(st.extra.getOrDefault("page_type", "1")),
                        "page_vip", st.vip ? "1" : "0"));
            }
            return map("pagelist", pages, "newnotice", s.article.hasNews(u.id) ? 1 : 0,
                    "pagenummax", u.extra.getOrDefault("pagenummax", 3));
        });
        s.route("/woall/Perfect/uploadavatar", c -> {
            StubServer.User u = c.user();
            u.avatar = c.upload("file");
            return map("avatarurl", u.avatar);
        });
        s.route("/woall/template/recommendlist", c -> {
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubServer.Station st : s.stations.values()) {
                list.add(map("page_id", st.id, "page_name", st.name, "page_logo", st.logo,
                        "heat", st.extra.getOrDefault("heat", 3.0), "is_top", st.extra.getOrDefault("is_top", 0),
                        "level", st.extra.getOrDefault("level", st.vip ? 4 : 0)));
            }
            return map("recommend_list", list, "sowimg_list", ads);
        });
        s.route("/woall/ads/page", c -> StubServer.html("<html><head><title>我傲活动</title></head><body><h1>我傲活动</h1>"
                + "<p>创建你的手机小站，分享给朋友。</p></body></html>"));
        s.route("/tree/user/getinvita", c -> {
            StubServer.User u = c.user();
            StubServer.Station st = s.stations.get(c.p("pageid"));
            if (st == null || !st.userId.equals(u.id)) {
                throw fail("没有该小站的邀请码");
            }
            return invites(st.id);
        });
    }

    /** The station's invitation codes, issuing a batch of five the first time. */
    public List<Map<String, Object>> invites(String pageId) {
        return invites.computeIfAbsent(pageId, k -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                list.add(map("title", "YQ" + pageId + (100000 + random.nextInt(900000)), "isUse", 0));
            }
            return list;
        });
    }

    /** The login reply (LoginData keys): token, userinfo, forwardurl and countinfo. */
    public Map<String, Object> loginData(StubServer.User u, String host) {
        if (u.token == null) {
            u.token = "token-" + u.id + "-" + random.nextInt(1000000);
        }
        List<StubServer.Station> own = s.stationsOf(u.id);
        return map("token", u.token, "userinfo", userinfo(u),
                "forwardurl", own.isEmpty() ? "" : host + "/woall/page/getpageinfo?iswoall=1&pageid=" + own.get(0).id,
                "countinfo", map("user_newsnum", count(u, "user_newsnum"), "user_fansnum", count(u, "user_fansnum"),
                        "user_visitsnum", count(u, "user_visitsnum")));
    }

    /** A user as bean.UserInfo (keys = its field names); other profile fields live in User.extra. */
    public static Map<String, Object> userinfo(StubServer.User u) {
        Map<String, Object> m = map("userId", u.id, "userNickName", u.nickname, "userAvatar", u.avatar,
                "userAccount", u.phone);
        for (String k : new String[] {"userSex", "userBirthday", "userArea", "contactPhone", "contactEmail",
                "contactAddress", "contactWeixin", "contactQq", "contactSina"}) {
            m.put(k, String.valueOf(u.extra.getOrDefault(k, "")));
        }
        m.put("approveStatus", u.extra.getOrDefault("approveStatus", 0));
        return m;
    }

    private static String count(StubServer.User u, String key) {
        return String.valueOf(u.extra.getOrDefault(key, "0"));
    }

    private Object sendCode(StubServer.Call c) {
        String phone = phone(c);
        c.session().put("code", s.sendCode(phone));
        return null;
    }

    private void checkCode(String phone, String vcode) {
        if (vcode == null || !vcode.equals(s.codes.get(phone))) {
            throw fail("验证码错误");
        }
    }

    private Map<String, Object> findInvite(String code) {
        for (List<Map<String, Object>> list : invites.values()) {
            for (Map<String, Object> m : list) {
                if (code.equals(m.get("title")) && Integer.valueOf(0).equals(m.get("isUse"))) {
                    return m;
                }
            }
        }
        return null;
    }

    private static String phone(StubServer.Call c) {
        String phone = c.p("mobile");
        if (empty(phone)) {
            throw fail("手机号不能为空");
        }
        return phone;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** An official user with popular stations (two on top) and two carousel ads. */
    private void seed() {
        StubServer.User official = new StubServer.User();
        official.id = s.nextId();
        official.phone = "10000000000";
        official.password = "official-" + random.nextLong();
        official.nickname = "我傲官方";
        s.users.put(official.id, official);
        String[] names = {"我傲官方小站", "花间小筑", "旅行日记", "美食地图", "摄影之家", "读书会", "运动达人", "宠物乐园"};
        Color[] colors = {Color.RED, Color.PINK, Color.BLUE, Color.ORANGE, Color.GRAY, Color.GREEN, Color.CYAN, Color.MAGENTA};
        for (int i = 0; i < names.length; i++) {
            StubServer.Station st = new StubServer.Station();
            st.id = s.nextId();
            st.userId = official.id;
            st.name = names[i];
            st.logo = s.saveFile(png(colors[i], 96, 96), "png");
            st.vip = i == 0;
            st.extra.put("is_top", i < 2 ? 1 : 0);
            st.extra.put("heat", 5.0 - i * 0.5);
            st.extra.put("level", i < 5 ? 4 - i : 0);
            s.stations.put(st.id, st);
        }
        ads.add(map("img_url", s.saveFile(png(Color.ORANGE, 480, 240), "png"), "link_url", s.host() + "/woall/ads/page",
                "is_manager", 0, "is_share", 1));
        ads.add(map("img_url", s.saveFile(png(Color.PINK, 480, 240), "png"), "link_url", "", "is_manager", 1,
                "is_share", 0));
    }

    private static byte[] png(Color color, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
