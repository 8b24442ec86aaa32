/*
 * Stand-in for the app's HTTP backend (both hosts of WoaoApi and MyHttp): plain Java on the JDK's
 * com.sun.net.httpserver with in-memory state. Each area registers its paths in its own *Api class.
 * Replies are {"status":1|0|-1,"message":"...","data":...}; -1 only for an unknown token.
 */
package com.syvibex.woao.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Route {
        Object handle(Call c) throws Exception;
    }

    /** A refusal: status 0 with this message. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    /** The token is unknown: status -1. */
    public static class Expired extends RuntimeException {
        public Expired() {
            super("登录已失效，请重新登录");
        }
    }

    public static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    public static class User {
        public String id, phone, password, nickname, avatar = "", token;
        public final Map<String, Object> extra = new LinkedHashMap<>();
    }

    public static class Station {
        public String id, userId, name, logo = "";
        public boolean vip;
        public final Map<String, Object> extra = new LinkedHashMap<>();
    }

    private static StubServer instance;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Station> stations = new LinkedHashMap<>();
    /** Last SMS code sent to each phone. */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private int ids = 1000;

    public final CoreApi core;
    public final PageApi page;
    public final EditApi edit;
    public final ArticleApi article;
    public final CircleApi circle;
    public final CardApi card;
    public final SettingsApi settings;

    /** Starts the stand-in once per JVM on 127.0.0.1 and points the app at it (woao.host). */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.getInteger("woao.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("woao.host", instance.host());
        }
        return instance;
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        core = new CoreApi(this);
        page = new PageApi(this);
        edit = new EditApi(this);
        article = new ArticleApi(this);
        circle = new CircleApi(this);
        card = new CardApi(this);
        settings = new SettingsApi(this);
        http.start();
        log("listening on " + host());
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static Refused fail(String message) {
        return new Refused(message);
    }

    public static Html html(String text) {
        return new Html(text);
    }

    public synchronized String nextId() {
        return String.valueOf(++ids);
    }

    /** "Sends" an SMS code: keeps it for the phone and writes it to the log. */
    public synchronized String sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        log("SMS to " + phone + ": " + code);
        return code;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public List<Station> stationsOf(String userId) {
        List<Station> list = new ArrayList<>();
        for (Station s : stations.values()) {
            if (s.userId.equals(userId)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Keeps uploaded bytes and returns their http URL on this server. */
    public synchronized String saveFile(byte[] data, String ext) {
        String name = nextId() + "." + ext;
        files.put(name, data);
        return host() + "/files/" + name;
    }

    public static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    /** One request. */
    public class Call {
        public final String path, method;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        final Map<String, Object> session;

        Call(String path, String method, Map<String, Object> session) {
            this.path = path;
            this.method = method;
            this.session = session;
        }

        public String p(String name) {
            return params.get(name);
        }

        public Map<String, String> params() {
            return params;
        }

        public byte[] file(String name) {
            return parts.get(name);
        }

        /** Stores the uploaded part and returns its URL, refusing when it is missing. */
        public String upload(String name) {
            byte[] data = parts.get(name);
            if (data == null || data.length == 0) {
                throw fail("请选择图片");
            }
            return saveFile(data, "jpg");
        }

        /** The user of the token parameter; answers -1 when the token is unknown or missing. */
        public User user() {
            String token = params.get("token");
            for (User u : users.values()) {
                if (token != null && token.equals(u.token)) {
                    return u;
                }
            }
            throw new Expired();
        }

        /** Per-client state kept by a session cookie (e.g. the phone an SMS code was sent to). */
        public Map<String, Object> session() {
            return session;
        }

        public String host() {
            return StubServer.this.host();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                send(ex, data == null ? 404 : 200, "image/jpeg", data == null ? new byte[0] : data);
                return;
            }
            String sid = null;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    if (c.trim().startsWith("SID=")) {
                        sid = c.trim().substring(4);
                    }
                }
            }
            Map<String, Object> session;
            synchronized (this) {
                if (sid == null || !sessions.containsKey(sid)) {
                    sid = nextId();
                    sessions.put(sid, new HashMap<>());
                    ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
                }
                session = sessions.get(sid);
            }
            Call c = new Call(path, ex.getRequestMethod(), session);
            parseQuery(ex.getRequestURI().getRawQuery(), c.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), c);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), c.params);
            }
            Route r = routes.get(path);
            log(c.method + " " + path + " " + c.params);
            Map<String, Object> reply = new LinkedHashMap<>();
            if (r == null) {
                reply.put("status", 0);
                reply.put("message", "未知接口 " + path);
                reply.put("data", null);
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object data;
            try {
                synchronized (this) {
                    data = r.handle(c);
                }
                reply.put("status", 1);
                reply.put("message", "操作成功");
            } catch (Refused e) {
                data = null;
                reply.put("status", 0);
                reply.put("message", e.getMessage());
            } catch (Expired e) {
                data = null;
                reply.put("status", -1);
                reply.put("message", e.getMessage());
            }
            if (data instanceof Html) {
                send(ex, 200, "text/html; charset=utf-8", ((Html) data).text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply.put("data", data);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // One request per connection: the app's client never reuses a connection the server dropped.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call c) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, marker, 0);
        while (pos >= 0) {
            int start = pos + marker.length + 2;
            int next = indexOf(body, marker, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            int n = head.indexOf("name=\"");
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=")) {
                c.parts.put(name, data);
            } else {
                c.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
