// Stand-in for the app's own backend server, which can't be had: in-memory state, record types and the JSON views the app parses.
package com.pa.manager.standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/** Everything the server knows. Not thread-safe by itself: the server serializes access. */
final class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long API_VERSION = 20151013L;
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- records ----------------------------------------------------------------------------
    static final class User {
        long id;
        String phone, mail, account, nickname, signature, sex = "03", birthday, photo, area;
        int userType, integral;
        String medal, pushId, lastLoginTime, lastLoginArea, lastLoginDevice;
        byte[] pwSalt, pwHash;
        final Map<String, String> attributes = new LinkedHashMap<>();
        long scheduleVersion;
        final Map<Long, Event> events = new LinkedHashMap<>();
        final Map<Long, Long> committedIds = new HashMap<>(); // local (negative) id -> server id
    }

    static final class Event {
        Map<String, Object> data;
        long version;
    }

    static final class FriendRequest {
        long id, from, to;
        String content, time, state; // state: 01 pending, 02 accepted
    }

    static final class Group {
        long id;
        String name, createTime, icon, remarks;
        int privacy = 1;
        final LinkedHashMap<Long, String> members = new LinkedHashMap<>(); // user -> group nickname, owner first

        long owner() {
            return members.keySet().iterator().next();
        }
    }

    static final class Participant {
        boolean required;
        String state; // ResponseState code
        String message;
    }

    static final class Invitation {
        long id, creator, version;
        String type, title, startTime, address, emergency, cycle, remarks, detailUrl, createTime;
        String status = "01", revokeDescription;
        int lastTime, remindType, responseLimit = -1, privacy = 1, shareCount;
        List<String> photos = new ArrayList<>();
        final LinkedHashMap<Long, Participant> people = new LinkedHashMap<>();
        final LinkedHashSet<Long> likes = new LinkedHashSet<>();
        final TreeMap<Long, Evaluation> evaluations = new TreeMap<>();

        int accepted() {
            int n = 0;
            for (Participant p : people.values()) if ("02".equals(p.state)) n++;
            return n;
        }
    }

    static final class Evaluation {
        long id, invitationId, author, fatherId = -1, target = -1;
        String content, time;
        List<String> photos = new ArrayList<>();
    }

    static final class Pk {
        long id, initiator, target;
        String cycle, result, time, initiatorPercent, targetPercent;
        final Set<Long> readBy = new HashSet<>();
    }

    // ---- tables -----------------------------------------------------------------------------
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>(); // phone + "/" + op -> code
    final Map<String, Long> wechatUsers = new HashMap<>();   // auth_code -> user id
    final Map<Long, Map<Long, String>> friends = new HashMap<>(); // user -> (friend -> my remark)
    final Map<Long, FriendRequest> requests = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<Long, Invitation> invitations = new LinkedHashMap<>();
    final Map<Long, Pk> pks = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<Map<String, Object>> discovery = new ArrayList<>();
    final Map<String, String> configImages = new LinkedHashMap<>(); // config key -> image key
    long nextUser = 10001, nextRequest = 1, nextGroup = 1, nextInvitation = 1, nextEvaluation = 1,
            nextPk = 1, nextEvent = 1, invitationVersion = 0;

    State() {
        seed();
    }

    /** Discovery items and the config images are data this server owns; the images are generated. */
    private void seed() {
        String[][] items = {
            // title, headline, date, recommend
            {"日程宝 1.3 上线", "约会、圈子和日程 PK 全面升级", "2015-10-13 09:00:00", "1"},
            {"时间管理小课堂", "番茄工作法：25 分钟专注一件事", "2015-10-12 10:00:00", "1"},
            {"一周计划怎么做", "周日晚上花 15 分钟，整周更从容", "2015-10-11 08:30:00", "0"},
            {"早起的十个理由", "早晨一小时，抵得上夜里三小时", "2015-10-09 07:00:00", "0"},
            {"和朋友约饭不再难", "用邀约自动匹配大家都有空的时间", "2015-10-07 12:00:00", "0"},
            {"圈子玩法", "把同事、同学拉进圈子，一键邀约", "2015-10-05 18:00:00", "0"},
            {"待办清单的秘密", "把大任务拆成 30 分钟以内的小事", "2015-10-02 21:00:00", "0"},
            {"假期不虚度", "长假前列好清单，回来不后悔", "2015-09-28 20:00:00", "0"},
        };
        for (int k = 0; k < items.length; k++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dis_id", String.valueOf(k + 1));
            m.put("dis_type", k % 2 == 0 ? "01" : "02");
            m.put("dis_date", items[k][2]);
            m.put("title", items[k][0]);
            m.put("headline", items[k][1]);
            m.put("photo", storeImage(png(new Color(Color.HSBtoRGB(k / 8f, 0.5f, 0.9f)))));
            m.put("recommend", Long.parseLong(items[k][3]));
            m.put("url", "discover/show.action?id=" + (k + 1));
            discovery.add(m);
        }
        configImages.put("splash_image", storeImage(png(new Color(0x3BA7E5))));
        configImages.put("adv_image", storeImage(png(new Color(0xF5A623))));
        configImages.put("wechat_invitation_image", storeImage(png(new Color(0x7ED321))));
        configImages.put("invitation_share_image", storeImage(png(new Color(0xD0021B))));
    }

    private static byte[] png(Color c) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers ----------------------------------------------------------------------
    static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    /** Lenient parse of "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null if unparsable. */
    static LocalDateTime parseTime(String s) {
        if (s == null) return null;
        s = s.trim();
        try {
            if (s.length() == 10) return LocalDate.parse(s).atStartOfDay();
            if (s.length() == 16) s = s + ":00";
            return LocalDateTime.parse(s.substring(0, Math.min(19, s.length())), TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String code() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static byte[] digest(String alg, byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance(alg);
            for (byte[] p : parts) md.update(p);
            return md.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Passwords arrive as typed (pwd_type 1); only a salted SHA-256 is kept. */
    static void setPassword(User u, String password) {
        u.pwSalt = new byte[16];
        RANDOM.nextBytes(u.pwSalt);
        u.pwHash = digest("SHA-256", u.pwSalt, password.getBytes(StandardCharsets.UTF_8));
    }

    static boolean checkPassword(User u, String password) {
        if (u.pwHash == null || password == null) return false;
        return MessageDigest.isEqual(u.pwHash, digest("SHA-256", u.pwSalt, password.getBytes(StandardCharsets.UTF_8)));
    }

    /** Stores image bytes under the key the app predicts: sha1hex + "-" + md5hex, lowercase. */
    String storeImage(byte[] bytes) {
        String key = hex(digest("SHA-1", bytes)) + "-" + hex(digest("MD5", bytes));
        images.put(key, bytes);
        return key;
    }

    static byte[] decodeBase64(String s) {
        return Base64.getMimeDecoder().decode(s.replaceAll("\\s", ""));
    }

    /** A photo entry from the app: an http(s) URL, a stored key, or base64 bytes. Returns what to keep. */
    String normalizePhoto(String p) {
        if (p == null || p.isBlank()) return null;
        if (p.startsWith("http://") || p.startsWith("https://")) {
            int at = p.indexOf("getPicture.action?picture=");
            return at >= 0 ? p.substring(at + "getPicture.action?picture=".length()) : p;
        }
        if (p.matches("[a-z0-9]{40}-[a-z0-9]{32}|[a-z0-9]{8}-[a-z0-9]{4}-[a-z0-9]{4}-[a-z0-9]{4}-[a-z0-9]{12}")) return p;
        return storeImage(decodeBase64(p));
    }

    /** Phone numbers as typed or taken from the address book: digits only, without a leading 86. */
    static String normPhone(String p) {
        if (p == null) return null;
        String d = p.replaceAll("\\D", "");
        if (d.length() == 13 && d.startsWith("86")) d = d.substring(2);
        return d;
    }

    User byPhone(String phone) {
        String n = normPhone(phone);
        if (n == null || n.isEmpty()) return null;
        for (User u : users.values()) if (n.equals(normPhone(u.phone))) return u;
        return null;
    }

    User byLogin(String id) {
        if (id == null) return null;
        for (User u : users.values())
            if (id.equals(u.account) || id.equalsIgnoreCase(String.valueOf(u.mail))) return u;
        return byPhone(id);
    }

    User newUser(int type, String nickname) {
        User u = new User();
        u.id = nextUser++;
        u.userType = type;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    String issueToken(User u) {
        String t = token();
        tokens.put(t, u.id);
        return t;
    }

    void dropTokens(User u) {
        tokens.values().removeIf(id -> id == u.id);
    }

    boolean areFriends(long a, long b) {
        return friends.getOrDefault(a, Map.of()).containsKey(b);
    }

    void befriend(long a, long b) {
        friends.computeIfAbsent(a, k -> new LinkedHashMap<>()).putIfAbsent(b, null);
        friends.computeIfAbsent(b, k -> new LinkedHashMap<>()).putIfAbsent(a, null);
    }

    // ---- views (exactly the keys the app's parsers read) ------------------------------------
    Map<String, Object> userJson(long id) {
        User u = users.get(id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", id);
        m.put("nickname", u.nickname);
        m.put("signature", u.signature);
        m.put("photo", u.photo);
        m.put("area", u.area);
        m.put("account", u.account);
        m.put("user_type", u.userType);
        return m;
    }

    Map<String, Object> loginJson(User u, String token) {
        Map<String, Object> m = StandInServer.ok();
        m.putAll(userJson(u.id));
        m.put("tel_number", u.phone);
        m.put("mail_address", u.mail);
        m.put("sex", u.sex);
        m.put("birthday", u.birthday);
        m.put("integral", u.integral);
        m.put("medal", u.medal);
        m.put("token", token);
        m.put("last_login_time", u.lastLoginTime);
        m.put("last_login_area", u.lastLoginArea);
        m.put("last_login_devicename", u.lastLoginDevice);
        m.put("schedule_version", u.scheduleVersion);
        long av = 0;
        for (Invitation inv : invitations.values()) if (inv.people.containsKey(u.id)) av = Math.max(av, inv.version);
        m.put("appointment_version", av);
        m.put("api_version", API_VERSION);
        return m;
    }

    Map<String, Object> friendJson(long me, long friend) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userInfo", userJson(friend));
        m.put("remarks", friends.getOrDefault(me, Map.of()).get(friend));
        return m;
    }

    /** The side that is the viewer is left out: the app reads an absent side as "me". */
    Map<String, Object> requestJson(long me, FriendRequest r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("request_id", r.id);
        m.put("verify_content", r.content);
        m.put("request_time", r.time);
        m.put("state", r.state);
        if (r.from != me) m.put("from", userJson(r.from));
        if (r.to != me) m.put("to", userJson(r.to));
        return m;
    }

    Map<String, Object> groupJson(Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("group_id", g.id);
        m.put("group_name", g.name);
        m.put("create_time", g.createTime);
        m.put("icon_path", g.icon);
        m.put("group_remarks", g.remarks);
        List<Object> members = new ArrayList<>();
        for (Map.Entry<Long, String> e : g.members.entrySet()) {
            Map<String, Object> mm = new LinkedHashMap<>();
            mm.put("user_info", userJson(e.getKey()));
            mm.put("group_nickname", e.getValue());
            members.add(mm);
        }
        m.put("members", members);
        m.put("privacy", g.privacy);
        return m;
    }

    Map<String, Object> evaluationJson(Evaluation e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("invitation_id", e.invitationId);
        m.put("evaluation_id", e.id);
        m.put("user_info", userJson(e.author));
        m.put("evaluation_content", e.content);
        m.put("photos", e.photos);
        m.put("appraise_time", e.time);
        if (e.target > 0 && users.containsKey(e.target)) m.put("target_user_info", userJson(e.target));
        m.put("father_id", e.fatherId);
        return m;
    }

    /** One shape for list and detail: the detail-only and brief-only keys are both always present. */
    Map<String, Object> invitationJson(long me, Invitation inv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("invitation_id", inv.id);
        m.put("invitation_version", inv.version);
        m.put("title", inv.title);
        m.put("type", inv.type);
        m.put("invitation_status", inv.status);
        Participant mine = inv.people.get(me);
        m.put("my_status", mine == null ? "00" : mine.state);
        m.put("start_time", inv.startTime);
        m.put("last_time", inv.lastTime);
        m.put("create_time", inv.createTime);
        m.put("creator_user_info", userJson(inv.creator));
        m.put("address", inv.address);
        m.put("emergency", inv.emergency);
        m.put("remind_type", inv.remindType);
        m.put("cycle", inv.cycle);
        m.put("response_limit", inv.responseLimit);
        m.put("privacy", inv.privacy);
        m.put("photos", inv.photos);
        m.put("share_count", inv.shareCount);
        m.put("detail_url", inv.detailUrl);
        m.put("remarks", inv.remarks);
        m.put("revoke_description", inv.revokeDescription);
        List<Object> req = new ArrayList<>(), opt = new ArrayList<>();
        for (Map.Entry<Long, Participant> e : inv.people.entrySet()) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("user_base_info", userJson(e.getKey()));
            p.put("response_state", e.getValue().state);
            (e.getValue().required ? req : opt).add(p);
        }
        m.put("required_person_list", req);
        m.put("optional_person_list", opt);
        List<Object> likes = new ArrayList<>();
        for (long u : inv.likes) likes.add(userJson(u));
        m.put("praise_user_list", likes);
        List<Object> evs = new ArrayList<>(); // ascending ids: parents precede their replies
        for (Evaluation e : inv.evaluations.values()) evs.add(evaluationJson(e));
        m.put("evaluation_list", evs);
        m.put("accept_num", inv.accepted());
        m.put("praise_num", inv.likes.size());
        m.put("appraise_num", inv.evaluations.size());
        m.put("total_num", inv.people.size());
        return m;
    }

    Map<String, Object> pkJson(long me, Pk p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pk_id", p.id);
        m.put("pk_result", p.result);
        m.put("pk_cycle", p.cycle);
        if (p.initiator != me) m.put("initiator", userJson(p.initiator));
        if (p.target != me) m.put("target", userJson(p.target));
        m.put("pk_time", p.time);
        m.put("initiator_percent", p.initiatorPercent);
        m.put("target_percent", p.targetPercent);
        return m;
    }

    // ---- schedule arithmetic ----------------------------------------------------------------
    static long minuteOf(LocalDateTime t) {
        return t.toEpochSecond(java.time.ZoneOffset.UTC) / 60;
    }

    /** Busy [start, end) minute intervals: non-deleted events plus accepted, non-cancelled invitations. */
    List<long[]> busy(long userId) {
        List<long[]> out = new ArrayList<>();
        User u = users.get(userId);
        if (u != null) {
            for (Event e : u.events.values()) {
                Map<String, Object> d = e.data;
                if ("d".equals(d.get("status"))) continue;
                String start = str(d.get("scheme_start"));
                if (start == null || start.isEmpty()) start = str(d.get("start_time"));
                LocalDateTime t = parseTime(start);
                long len = num(d.get("last_time"), 0);
                if (t != null && len > 0) out.add(new long[] {minuteOf(t), minuteOf(t) + len});
            }
        }
        for (Invitation inv : invitations.values()) {
            Participant p = inv.people.get(userId);
            LocalDateTime t = parseTime(inv.startTime);
            if (p != null && "02".equals(p.state) && "01".equals(inv.status) && t != null && inv.lastTime > 0)
                out.add(new long[] {minuteOf(t), minuteOf(t) + inv.lastTime});
        }
        return out;
    }

    /** Planned minutes inside [from, to), overlaps counted once. */
    long plannedMinutes(long userId, LocalDateTime from, LocalDateTime to) {
        long a = minuteOf(from), b = minuteOf(to);
        List<long[]> iv = new ArrayList<>();
        for (long[] x : busy(userId)) {
            long s = Math.max(a, x[0]), e = Math.min(b, x[1]);
            if (s < e) iv.add(new long[] {s, e});
        }
        iv.sort((p, q) -> Long.compare(p[0], q[0]));
        long total = 0, curS = -1, curE = -1;
        for (long[] x : iv) {
            if (x[0] > curE) {
                total += curE - curS;
                curS = x[0];
                curE = x[1];
            } else {
                curE = Math.max(curE, x[1]);
            }
        }
        return total + (curE - curS);
    }

    /** The current period of a PkCycle code (01 day, 02 week from Monday, 03 month, 04 year). */
    static LocalDateTime[] period(String cycle) {
        LocalDate d = LocalDate.now();
        LocalDate s, e;
        switch (cycle == null ? "01" : cycle) {
            case "02": s = d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)); e = s.plusWeeks(1); break;
            case "03": s = d.withDayOfMonth(1); e = s.plusMonths(1); break;
            case "04": s = d.withDayOfYear(1); e = s.plusYears(1); break;
            default: s = d; e = d.plusDays(1);
        }
        return new LocalDateTime[] {s.atStartOfDay(), e.atStartOfDay()};
    }

    /** Same arithmetic as the app's UsageStatistics: minutes rounded to whole hours. */
    long roundedPlanned(long userId, String cycle) {
        LocalDateTime[] p = period(cycle);
        return Math.round(plannedMinutes(userId, p[0], p[1]) / 60.0) * 60;
    }

    int percent(long userId, String cycle) {
        LocalDateTime[] p = period(cycle);
        long range = ChronoUnit.MINUTES.between(p[0], p[1]);
        return (int) Math.round(roundedPlanned(userId, cycle) * 100.0 / range);
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    static long num(Object o, long def) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof String) {
            try {
                return (long) Double.parseDouble(((String) o).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
