// Part of the stand-in server (see StubServer): the paths of user settings: profile and contact fields, password and phone changes, identity approval.
package com.syvibex.woao.stub;

import static com.syvibex.woao.stub.StubServer.fail;
import static com.syvibex.woao.stub.StubServer.map;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server paths of the user settings: profile and contact fields (kept in User.extra under
 * bean.UserInfo's keys, so CoreApi's login userinfo carries them), password and bound phone changes,
 * and identity approval (isProve 0 none, 1 waiting, 2 failed, 3 passed; only review() moves a
 * waiting application on). The avatar upload is CoreApi's.
 */
public class SettingsApi {

    /** acttype of /woall/perfect/setprofile -> UserInfo key. */
    private static final Map<String, Object> CONTACTS = map("phone", "contactPhone", "email", "contactEmail",
            "address", "contactAddress", "weixin", "contactWeixin", "qq", "contactQq", "xinlang", "contactSina");
    /** The latest approval application per user id: name, cardNum, cardUrl, errMsg. */
    private final Map<String, Map<String, Object>> approvals = new HashMap<>();
    private final StubServer s;

    public SettingsApi(StubServer s) {
        this.s = s;
        s.route("/tree/user/update", c -> put(c.user(), "nickname", need(c, "nickname", "昵称不能为空")));
        s.route("/woall/perfect/setsex", c -> put(c.user(), "userSex", need(c, "user_sex", "性别不能为空")));
        s.route("/woall/perfect/setbirthday", c -> put(c.user(), "userBirthday", need(c, "user_birthday", "生日不能为空")));
        s.route("/woall/perfect/setregion", c -> put(c.user(), "userArea", need(c, "user_region", "地区不能为空")));
        s.route("/woall/perfect/setprofile", c -> {
            StubServer.User u = c.user();
            String key = (String) CONTACTS.get(String.valueOf(c.p("acttype")));
            if (key == null) {
                throw fail("未知的联系方式");
            }
            return put(u, key, need(c, "actvalue", "内容不能为空"));
        });
        s.route("/tree/report/repass", c -> {
            StubServer.User u = c.user();
            checkPass(u, c.p("oldpass"), "当前密码错误");
            String pass = need(c, "pass", "新密码不能为空");
            if (!pass.equals(c.p("repass"))) {
                throw fail("两次输入的新密码不一致");
            }
            u.password = pass;
            return null;
        });
        s.route("/tree/report/rpass", c -> {
            checkPass(c.user(), c.p("pass"), "密码错误");
            return null;
        });
        s.route("/tree/report/rmobile", c -> {
            StubServer.User u = c.user();
            String phone = need(c, "mobile", "手机号不能为空");
            if (c.p("vcode") == null || !c.p("vcode").equals(s.codes.get(phone))) {
                throw fail("验证码错误");
            }
            checkPass(u, c.p("pass"), "密码错误");
            if (s.userByPhone(phone) != null) {
                throw fail("该手机号已被绑定");
            }
            u.phone = phone;
            s.codes.remove(phone);
            return null;
        });
        s.route("/tree/user/userinfo", c -> map("isProve", state(c.user())));
        s.route("/tree/user/userprove", c -> {
            StubServer.User u = c.user();
            if (state(u) == 1 || state(u) == 3) {
                throw fail(state(u) == 1 ? "认证申请正在审核中" : "已通过认证");
            }
            String name = need(c, "username", "姓名不能为空"), number = need(c, "usernumber", "身份证号不能为空");
            approvals.put(u.id, map("name", name, "cardNum", number, "cardUrl", c.upload("file"), "errMsg", ""));
            u.extra.put("approveStatus", 1);
            return null;
        });
        s.route("/tree/user/provemes", c -> map("errMsg", application(c.user(), 2).get("errMsg")));
        s.route("/tree/user/proveinfo", c -> {
            Map<String, Object> a = application(c.user(), 3);
            return map("name", a.get("name"), "cardNum", a.get("cardNum"), "cardUrl", a.get("cardUrl"));
        });
    }

    /** A reviewer's decision on the user's waiting application (tests call it): passed, or failed with the reason. */
    public void review(String userId, boolean pass, String reason) {
        synchronized (s) {
            StubServer.User u = s.users.get(userId);
            if (state(u) != 1) {
                throw new IllegalStateException("no waiting application");
            }
            approvals.get(userId).put("errMsg", pass ? "" : reason);
            u.extra.put("approveStatus", pass ? 3 : 2);
        }
    }

    private static int state(StubServer.User u) {
        return ((Number) u.extra.getOrDefault("approveStatus", 0)).intValue();
    }

    private Map<String, Object> application(StubServer.User u, int state) {
        if (state(u) != state) {
            throw fail(state == 3 ? "尚未通过认证" : "没有未通过的认证");
        }
        return approvals.get(u.id);
    }

    private static Object put(StubServer.User u, String key, String value) {
        if (key.equals("nickname")) {
            u.nickname = value;
        } else {
            u.extra.put(key, value);
        }
        return null;
    }

    private static String need(StubServer.Call c, String name, String message) {
        String v = c.p(name);
        if (v == null || v.trim().isEmpty()) {
            throw fail(message);
        }
        return v.trim();
    }

    private static void checkPass(StubServer.User u, String pass, String message) {
        if (pass == null || !pass.equals(u.password)) {
            throw fail(message);
        }
    }
}
