// Stand-in for the app's own backend server, which can't be had: HTTP front end (JDK HttpServer), routing, config file and the GET pages.
package com.pa.manager.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's API at {baseUrl}/ss (POST, raw JSON body whatever the Content-Type) and its
 * config at {baseUrl}/config/android.cfg. Every API reply is HTTP 200 with "result" and
 * "failure_cause". All state is in memory; requests are handled one at a time against it.
 */
public final class StandInServer {
    /** The app's own version; config's version_name equals it so the app never prompts to update. */
    static final String APP_VERSION = "1.3.0.1";

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state = new State();
    private final Handlers handlers = new Handlers(state);

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT"; the app uses baseUrl+"/ss" as apiUrl and baseUrl+"/config" as configUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server: apiUrl=" + server.baseUrl() + "/ss configUrl=" + server.baseUrl() + "/config");
        CountDownLatch forever = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        forever.await();
    }

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 1);
        m.put("failure_cause", null);
        return m;
    }

    static Map<String, Object> fail(int code, String cause) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", code);
        m.put("failure_cause", cause);
        return m;
    }

    static String pictureUrl(String base, String key) {
        if (key == null || key.startsWith("http://") || key.startsWith("https://")) return key;
        return base + "/ss/general/getPicture.action?picture=" + key;
    }

    // ---- HTTP --------------------------------------------------------------------------------
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host;
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post && path.startsWith("/ss/")) {
                api(ex, path.substring(4), base);
            } else if (path.equals("/config/android.cfg")) {
                send(ex, 200, "text/plain; charset=UTF-8", config(base));
            } else if (path.equals("/ss/general/getPicture.action")) {
                byte[] img;
                synchronized (state) {
                    img = state.images.get(q.getOrDefault("picture", ""));
                }
                if (img == null) send(ex, 404, "text/plain; charset=UTF-8", "no such picture");
                else send(ex, 200, imageType(img), img);
            } else if (path.equals("/ss/invitation")) {
                send(ex, 200, "text/html; charset=UTF-8", invitationPage(q.get("id"), base));
            } else if (path.equals("/ss/lifeCurve/show.action")) {
                send(ex, 200, "text/html; charset=UTF-8", lifeCurvePage(q));
            } else if (path.equals("/ss/discover/show.action")) {
                send(ex, 200, "text/html; charset=UTF-8", discoveryPage(q.get("id"), base));
            } else if (path.equals("/")) {
                send(ex, 200, "text/html; charset=UTF-8", page("日程宝", "<p>日程宝 " + APP_VERSION + "：请在手机上打开 App。</p>"));
            } else if (path.startsWith("/ss/")) {
                sendJson(ex, fail(0, "没有这个接口: " + ex.getRequestMethod() + " " + path));
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found");
            }
        } catch (RuntimeException e) {
            sendJson(ex, fail(0, "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void api(HttpExchange ex, String endpoint, String base) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object params;
        try {
            params = Json.parse(body);
        } catch (IllegalArgumentException e) {
            sendJson(ex, fail(0, "请求不是合法的 JSON"));
            return;
        }
        if (!(params instanceof Map)) {
            sendJson(ex, fail(0, "请求应为 JSON 对象"));
            return;
        }
        Map<String, Object> reply;
        synchronized (state) {
            try {
                reply = handlers.dispatch(endpoint, (Map<String, Object>) params, base);
            } catch (RuntimeException e) {
                reply = fail(0, "请求参数有误: " + e);
            }
        }
        sendJson(ex, reply);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, Map<String, Object> reply) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", Json.write(reply));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        return "application/octet-stream";
    }

    // ---- config ------------------------------------------------------------------------------
    /** The .properties the app loads into AppConfig. Any value can be overridden with -Dstandin.cfg.KEY=VALUE. */
    private String config(String base) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("version_name", APP_VERSION);
        c.put("changelog", APP_VERSION + "\n- 邀约、圈子和日程 PK\n- 修复若干问题");
        c.put("install_url", base + "/");
        c.put("update_url", base + "/");
        c.put("api_version", String.valueOf(State.API_VERSION));
        c.put("splash_image", pictureUrl(base, state.configImages.get("splash_image")));
        c.put("adv_image", pictureUrl(base, state.configImages.get("adv_image")));
        c.put("adv_url", base + "/ss/discover/show.action?id=1");
        c.put("debug_mode", "false");
        c.put("push_tags", "android,v" + APP_VERSION.replace(".", ""));
        c.put("qr_scan_url", base + "/");
        c.put("sms_invitation_message", "我在用日程宝安排时间和约朋友，你也来试试吧：" + base + "/");
        c.put("wechat_invitation_message", "我在用日程宝安排时间和约朋友，一起来吧！");
        c.put("wechat_invitation_image", pictureUrl(base, state.configImages.get("wechat_invitation_image")));
        c.put("invitation_share_title", "日程宝邀约");
        c.put("invitation_share_image", pictureUrl(base, state.configImages.get("invitation_share_image")));
        c.put("webview_jump_urls", "");
        c.put("inner_webview_jump_urls", "");
        StringBuilder b = new StringBuilder("# stand-in server config\n");
        for (Map.Entry<String, String> e : c.entrySet()) {
            String v = System.getProperty("standin.cfg." + e.getKey(), e.getValue());
            b.append(e.getKey()).append('=').append(escape(v)).append('\n');
        }
        return b.toString();
    }

    private static String escape(String v) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < v.length(); k++) {
            char ch = v.charAt(k);
            switch (ch) {
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                case ' ': b.append(k == 0 ? "\\ " : " "); break;
                default: b.append(ch);
            }
        }
        return b.toString();
    }

    // ---- pages -------------------------------------------------------------------------------
    static String html(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + html(title) + "</title></head><body style=\"font-family:sans-serif;margin:16px\">"
                + "<h2>" + html(title) + "</h2>" + body + "</body></html>";
    }

    private String invitationPage(String id, String base) {
        synchronized (state) {
            State.Invitation inv = state.invitations.get(State.num(id, -1));
            if (inv == null) return page("日程宝邀约", "<p>该约不存在。</p>");
            if (inv.privacy != 2) return page("日程宝邀约", "<p>这是一个私密的约。</p>");
            StringBuilder b = new StringBuilder();
            b.append("<p>发起人：").append(html(state.users.get(inv.creator).nickname)).append("</p>");
            b.append("<p>时间：").append(html(inv.startTime)).append("（").append(inv.lastTime).append(" 分钟）</p>");
            b.append("<p>地点：").append(html(inv.address)).append("</p>");
            b.append("<p>已接受：").append(inv.accepted()).append(" / ").append(inv.people.size()).append(" 人</p>");
            if ("02".equals(inv.status)) b.append("<p><b>该约已撤销</b> ").append(html(inv.revokeDescription)).append("</p>");
            if (inv.remarks != null) b.append("<p>").append(html(inv.remarks)).append("</p>");
            for (String p : inv.photos) b.append("<img style=\"max-width:100%\" src=\"").append(html(pictureUrl(base, p))).append("\"><br>");
            b.append("<p>下载日程宝，一起赴约。</p>");
            return page(inv.title, b.toString());
        }
    }

    private String discoveryPage(String id, String base) {
        synchronized (state) {
            for (Map<String, Object> d : state.discovery) {
                if (!String.valueOf(d.get("dis_id")).equals(id)) continue;
                return page((String) d.get("title"), "<p>" + html((String) d.get("dis_date")) + "</p><img style=\"max-width:100%\" src=\""
                        + html(pictureUrl(base, (String) d.get("photo"))) + "\"><p>" + html((String) d.get("headline")) + "</p>");
            }
        }
        return page("发现", "<p>内容不存在。</p>");
    }

    /** Biorhythm curves (physical 23, emotional 28, intellectual 33 days) for the 15 days around "today". */
    private static String lifeCurvePage(Map<String, String> q) {
        LocalDate birthday, today;
        try {
            birthday = LocalDate.parse(q.getOrDefault("birthday", "").trim().substring(0, 10));
            String t = q.get("today");
            today = t == null || t.isBlank() ? LocalDate.now() : LocalDate.parse(t.trim().substring(0, 10));
        } catch (RuntimeException e) {
            return page("人生曲线", "<p>请先设置生日（yyyy-MM-dd）。</p>");
        }
        String name = q.getOrDefault("name", "");
        int[] periods = {23, 28, 33};
        String[] labels = {"体力", "情绪", "智力"}, colors = {"#d0021b", "#f5a623", "#4a90e2"};
        long base = ChronoUnit.DAYS.between(birthday, today);
        StringBuilder svg = new StringBuilder("<svg viewBox=\"0 0 300 120\" width=\"100%\"><line x1=\"0\" y1=\"60\" x2=\"300\" y2=\"60\" stroke=\"#ccc\"/>"
                + "<line x1=\"150\" y1=\"0\" x2=\"150\" y2=\"120\" stroke=\"#999\" stroke-dasharray=\"3\"/>");
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < 3; c++) {
            svg.append("<polyline fill=\"none\" stroke=\"").append(colors[c]).append("\" points=\"");
            for (int d = -7; d <= 7; d++) {
                double v = Math.sin(2 * Math.PI * (base + d) / periods[c]);
                svg.append(150 + d * 20).append(',').append(Math.round(60 - v * 50)).append(' ');
            }
            svg.append("\"/>");
            long pct = Math.round(Math.sin(2 * Math.PI * base / periods[c]) * 100);
            text.append("<p style=\"color:").append(colors[c]).append("\">").append(labels[c]).append("：").append(pct).append("%</p>");
        }
        svg.append("</svg>");
        return page("人生曲线" + (name.isEmpty() ? "" : " - " + name),
                "<p>生日 " + birthday + "，今天 " + today + "，已度过 " + base + " 天。</p>" + svg + text);
    }
}
