// Part of the stand-in server (see StubServer): the paths of circles: posts, comments, praise, manager and author roles, post pages as HTML.
package com.syvibex.woao.stub;

import static com.syvibex.woao.stub.StubServer.fail;
import static com.syvibex.woao.stub.StubServer.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Circles (a station's forum): one circle per station, posts with pictures, praise, top and
 * recommend flags, and paged replies. The station's owner manages the circle; an author owns a post.
 */
public class CircleApi {

    /** Rows per page of posts and of replies. */
    public static final int PAGE_SIZE = 10;

    public static class Circle {
        public String id, stationId, title, logo;
    }

    public static class Post {
        public String id, stationId, userId, title, content, time;
        public List<String> imgs;
        public int top, recommend;
        public final Set<String> good = new HashSet<>();
        public final List<Reply> replies = new ArrayList<>();
    }

    public static class Reply {
        public String id, userId, content, time;
        public List<String> imgs;
    }

    public final Map<String, Circle> circles = new LinkedHashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();
    private final StubServer s;

    public CircleApi(StubServer s) {
        this.s = s;
        s.route("/tree/page/indexdetails", c -> {
            StubServer.User u = c.user();
            Circle ci = circle(c.p("pageid"));
            Set<String> members = new HashSet<>();
            members.add(s.stations.get(ci.stationId).userId);
            int topics = 0;
            for (Post p : posts.values()) {
                if (p.stationId.equals(ci.stationId)) {
                    topics++;
                    members.add(p.userId);
                    p.replies.forEach(r -> members.add(r.userId));
                }
            }
            // is_admin and is_supper_admin are read by the app as "circle open" flags.
            return map("details", map("circle_id", ci.id, "circle_title", ci.title, "circle_logo", ci.logo,
                    "member_num", String.valueOf(members.size()), "topic_num", String.valueOf(topics)),
                    "is_link", 0, "is_who", manager(u, ci.stationId) ? 1 : 0, "is_admin", 1, "is_supper_admin", 1);
        });
        s.route("/tree/page/cirleindex", c -> {
            String station = circle(c.p("pageid")).stationId;
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) {
                if (p.stationId.equals(station)) {
                    list.add(0, p);
                }
            }
            list.sort((a, b) -> b.top - a.top);
            List<Object> rows = new ArrayList<>();
            for (Post p : page(list, c.p("num"))) {
                StubServer.User a = s.users.get(p.userId);
                rows.add(map("post_id", p.id, "circle_id", circles.get(station).id, "post_title", p.title,
                        "post_content", p.content, "post_time", p.time, "is_top", p.top, "is_recommend", p.recommend,
                        "userinfo", map("userId", a.id, "userNickName", a.nickname, "userAvatar", a.avatar)));
            }
            return rows;
        });
        s.route("/tree/page/postwiew", c -> {
            StubServer.User u = c.user();
            Post p = post(c.p("post_id"));
            StubServer.User a = s.users.get(p.userId);
            return map("posting", map("avatarurl", a.avatar, "nickname", a.nickname, "post_time", p.time,
                    "post_title", p.title, "post_content", p.content, "imgs", p.imgs),
                    "post_good", p.good.size(), "post_num", p.replies.size(), "is_main", p.userId.equals(u.id) ? 1 : 0,
                    "is_who", manager(u, p.stationId) ? 1 : 0, "is_zan", p.good.contains(u.id) ? 1 : 0);
        });
        s.route("/tree/page/postwiewf", c -> {
            List<Object> rows = new ArrayList<>();
            for (Reply r : page(post(c.p("post_id")).replies, c.p("p"))) {
                StubServer.User a = s.users.get(r.userId);
                rows.add(map("postreply_id", r.id, "avatar_url", a.avatar, "nickname", a.nickname,
                        "content", r.content, "time", r.time, "imgs", r.imgs));
            }
            return rows;
        });
        StubServer.Route upload = c -> {
            c.user();
            return c.upload("file");
        };
        s.route("/tree/post/postimg", upload);
        s.route("/tree/post/huifuimg", upload);
        s.route("/tree/post/add", c -> {
            StubServer.User u = c.user();
            Circle ci = circle(c.p("pageid"));
            if (!ci.id.equals(c.p("circleid"))) {
                throw fail("圈子不存在");
            }
            Post p = new Post();
            p.title = text(c.p("title"), "请输入标题");
            p.content = text(c.p("content"), "请输入内容");
            p.id = s.nextId();
            p.stationId = ci.stationId;
            p.userId = u.id;
            p.time = now();
            p.imgs = split(c.p("photo_url"));
            posts.put(p.id, p);
            return null;
        });
        s.route("/tree/post/huifu", c -> {
            StubServer.User u = c.user();
            Post p = post(c.p("postid"));
            Reply r = new Reply();
            r.content = text(c.p("content"), "请输入内容");
            r.id = s.nextId();
            r.userId = u.id;
            r.time = now();
            r.imgs = split(c.p("photo_url"));
            p.replies.add(r);
            return null;
        });
        s.route("/tree/post/addgood", c -> {
            String user = c.user().id;
            Post p = post(c.p("postid"));
            if (!p.good.remove(user)) {
                p.good.add(user);
            }
            return null;
        });
        s.route("/tree/post/istj", c -> {
            managed(c).recommend = 1;
            return null;
        });
        s.route("/tree/admin/retuijian", c -> {
            managed(c).recommend = 0;
            return null;
        });
        s.route("/tree/post/istop", c -> {
            managed(c).top = 1;
            return null;
        });
        s.route("/tree/admin/retop", c -> {
            managed(c).top = 0;
            return null;
        });
        s.route("/tree/post/remove", c -> {
            posts.remove(managed(c).id);
            return null;
        });
        s.route("/tree/post/reselfcircle", c -> {
            Post p = post(c.p("postid"));
            if (!p.userId.equals(c.user().id)) {
                throw fail("只能删除自己的帖子");
            }
            posts.remove(p.id);
            return null;
        });
        s.route("/tree/admin/removeposted", c -> {
            Post p = postOfReply(c.p("postreply_id"));
            if (!manager(c.user(), p.stationId)) {
                throw fail("没有管理权限");
            }
            p.replies.removeIf(r -> r.id.equals(c.p("postreply_id")));
            return null;
        });
        s.route("/tree/post/reselfpostreply", c -> {
            String user = c.user().id;
            Post p = postOfReply(c.p("postreply_id"));
            boolean own = p.replies.stream().anyMatch(r -> r.id.equals(c.p("postreply_id")) && r.userId.equals(user));
            if (!own && !p.userId.equals(user)) {
                throw fail("没有删除权限");
            }
            p.replies.removeIf(r -> r.id.equals(c.p("postreply_id")));
            return null;
        });
        s.route("/tree/admin/setcirclename", c -> {
            Circle ci = own(c);
            ci.title = text(c.p("circle_title"), "圈子名称不能为空");
            return null;
        });
        s.route("/tree/admin/setlogo", c -> {
            Circle ci = own(c);
            ci.logo = c.upload("file");
            return map("logoUrl", ci.logo);
        });
        s.route("/tree/circleweb/postinfo", c -> {
            Post p = post(c.p("postid"));
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(p.title))
                    .append("</title></head><body><h1>").append(esc(p.title)).append("</h1><p>")
                    .append(esc(s.users.get(p.userId).nickname)).append(' ').append(p.time).append("</p><p>")
                    .append(esc(p.content)).append("</p>");
            p.imgs.forEach(i -> b.append("<img src=\"").append(esc(i)).append("\" width=\"100%\">"));
            for (Reply r : p.replies) {
                b.append("<hr><p><b>").append(esc(s.users.get(r.userId).nickname)).append("</b> ").append(r.time)
                        .append("</p><p>").append(esc(r.content)).append("</p>");
            }
            return StubServer.html(b.append("</body></html>").toString());
        });
    }

    /** The station's circle, made on first access with the station's name and logo. */
    private Circle circle(String stationId) {
        StubServer.Station st = stationId == null ? null : s.stations.get(stationId);
        if (st == null) {
            throw fail("小站不存在");
        }
        return circles.computeIfAbsent(stationId, k -> {
            Circle ci = new Circle();
            ci.id = s.nextId();
            ci.stationId = k;
            ci.title = st.name;
            ci.logo = st.logo;
            return ci;
        });
    }

    /** The circle of the pageid, refused unless the caller owns its station. */
    private Circle own(StubServer.Call c) {
        Circle ci = circle(c.p("pageid"));
        if (!manager(c.user(), ci.stationId)) {
            throw fail("没有管理权限");
        }
        return ci;
    }

    /** The post of the postid, refused unless the caller manages its circle. */
    private Post managed(StubServer.Call c) {
        Post p = post(c.p("postid"));
        if (!manager(c.user(), p.stationId)) {
            throw fail("没有管理权限");
        }
        return p;
    }

    private boolean manager(StubServer.User u, String stationId) {
        return u.id.equals(s.stations.get(stationId).userId);
    }

    private Post post(String id) {
        Post p = id == null ? null : posts.get(id);
        if (p == null) {
            throw fail("帖子不存在");
        }
        return p;
    }

    private Post postOfReply(String replyId) {
        for (Post p : posts.values()) {
            for (Reply r : p.replies) {
                if (r.id.equals(replyId)) {
                    return p;
                }
            }
        }
        throw fail("评论不存在");
    }

    /** The rows of a 1-based page; past the end an empty list. */
    private static <T> List<T> page(List<T> all, String num) {
        int from = (Math.max(1, num == null ? 1 : Integer.parseInt(num)) - 1) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    private static String text(String v, String refusal) {
        if (v == null || v.trim().isEmpty()) {
            throw fail(refusal);
        }
        return v;
    }

    private static List<String> split(String urls) {
        return urls == null || urls.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(urls.split(",")));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
