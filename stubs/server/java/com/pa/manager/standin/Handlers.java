// Stand-in for the app's own backend server, which can't be had: the POST endpoints under /ss/, one method each.
package com.pa.manager.standin;

import com.pa.manager.standin.State.Evaluation;
import com.pa.manager.standin.State.Event;
import com.pa.manager.standin.State.FriendRequest;
import com.pa.manager.standin.State.Group;
import com.pa.manager.standin.State.Invitation;
import com.pa.manager.standin.State.Participant;
import com.pa.manager.standin.State.Pk;
import com.pa.manager.standin.State.User;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps each endpoint path to a handler and whether it needs a logged-in user. dispatch resolves
 * the caller from the check_mess token, runs the handler against the shared State, and turns any
 * Fail it throws into an error reply with that code. Handlers change State directly, so every
 * reply is either ok() plus data or a failure built from a Fail.
 */
final class Handlers {
    interface Handler {
        Map<String, Object> handle(Req r);
    }

    /**
     * A needsLogin route is refused before its handler runs when the token names no user, so those
     * handlers use r.me without a null check; open routes may see r.me as null.
     */
    private record Route(boolean needsLogin, Handler handler) {}

    /** Ends a handler with a result code other than 1; extra keys (e.g. commit's version) are added to the reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Map<String, Object> extra;

        Fail(int code, String message) {
            this(code, message, Map.of());
        }

        Fail(int code, String message, Map<String, Object> extra) {
            // Suppression and stack-trace capture are turned off, since a Fail only carries a
            // result code out of a handler and is always caught in dispatch.
            super(message, null, false, false);
            this.code = code;
            this.extra = extra;
        }
    }

    /** A request: its JSON params, the user its check_mess token names (or null), and the base URL it came in on. */
    static final class Req {
        final Map<String, Object> p;
        final User me;
        final String base;

        Req(Map<String, Object> p, User me, String base) {
            this.p = p;
            this.me = me;
            this.base = base;
        }

        String str(String k) {
            Object v = p.get(k);
            return v == null ? null : v.toString();
        }

        /**
         * Blank counts as missing: a value of only spaces fails with code 0 just like an absent
         * key.
         */
        String need(String k) {
            String s = str(k);
            if (s == null || s.isBlank()) throw new Fail(0, "缺少参数 " + k);
            return s;
        }

        long lng(String k) {
            // Long.MIN_VALUE is the not-a-number sentinel passed to State.num, so that exact value
            // can't be sent as a parameter; any unparsable value fails with code 0.
            long n = State.num(p.get(k), Long.MIN_VALUE);
            if (n == Long.MIN_VALUE) throw new Fail(0, "参数 " + k + " 不是数字");
            return n;
        }

        long lngOr(String k, long def) {
            // Only an absent or JSON-null key takes the default; a present but non-numeric value
            // still fails through lng.
            return p.get(k) == null ? def : lng(k);
        }

        int intOr(String k, int def) {
            return (int) lngOr(k, def);
        }

        /** Id lists arrive as JSON numbers, numeric strings, or one comma-separated string. */
        List<Long> ids(String k) {
            // The LinkedHashSet drops repeats but keeps first-seen order, and entries that aren't
            // numbers are skipped silently, so 5,x,5,7 gives [5, 7].
            LinkedHashSet<Long> out = new LinkedHashSet<>();
            for (String s : strings(k)) {
                long n = State.num(s, Long.MIN_VALUE);
                if (n != Long.MIN_VALUE) out.add(n);
            }
            return new ArrayList<>(out);
        }

        List<String> strings(String k) {
            Object v = p.get(k);
            List<String> out = new ArrayList<>();
            // A JSON array keeps each element as given, nulls dropped and nothing trimmed; a plain
            // value is split on commas with pieces trimmed and blank ones dropped, so "3, 5,,7"
            // gives 3, 5 and 7.
            if (v instanceof Collection) {
                for (Object o : (Collection<?>) v) if (o != null) out.add(o.toString());
            } else if (v != null && !v.toString().isBlank()) {
                for (String s : v.toString().split(",")) if (!s.isBlank()) out.add(s.trim());
            }
            return out;
        }
    }

    private final State s;
    private final Map<String, Route> routes = new HashMap<>();

    /**
     * Registers every endpoint: open routes run without a login, login routes only for a caller
     * whose token is known. verifyCode is open but enforces a login itself for operation 01.
     */
    Handlers(State s) {
        this.s = s;
        // accounts
        open("tel_mail_controller/show_tel_mail.action", this::registerCheck);
        open("RegisterController/getResults.action", this::register);
        open("UserLoginController/showUserLogin.action", this::login);
        login("AutoLoginController/showAutoLogin.action", this::autoLogin);
        open("user/loginTp.action", this::thirdPartyLogin);
        login("user/setPushId.action", this::updatePush);
        login("LoginOutController/showLogin.action", this::logout);
        open("TelVerficationCodeController/showTelVerficationCode.action", this::verifyCode);
        open("TelVerficationCodeController/confirmVerificationCode.action", this::verifyCodeCheck);
        login("TelLose1Controller/showTelLose.action", this::bindPhone);
        open("TelResetPwController/showTelResetPwService.action", this::resetPassword);
        login("UpdatePssController/showUpdatePss.action", this::modifyPassword);
        // profile
        login("aboutMeChangesController/showUserEasy.action", this::modifyNickname);
        login("aboutMeChangesController/showSexChanges.action", this::modifyGender);
        login("aboutMeChangesController/showAreaChanges.action", this::modifyArea);
        login("aboutMeChangesController/showSignatureChanges.action", this::modifySign);
        login("user/attribute.action", this::attribute);
        login("aboutMeChangesController/showPhotoHead.action", this::uploadPhoto);
        login("aboutMeChangesController/UserBaseInfo.action", this::baseUserInfo);
        // friends, contacts, search
        login("friend/add.action", this::friendAdd);
        login("modifyFriendsRearksController/showFriendsRearksChanges.action", this::friendRemarks);
        login("deleteFriendsController/showDeleteFriends.action", this::friendDelete);
        login("seeFriendsRequestController/showSeeFriends.action", this::friendRequestList);
        login("getAddFriendsInfoController/showGetAddFriendsInfo.action", this::friendRequestDetail);
        login("addFriendsResponseController/showAddFriendsResponse.action", this::friendRequestOp);
        login("friendsListController/showFriendsList.action", this::friendList);
        login("seeFrendsDetailsController/showFrendsDetails.action", this::friendDetail);
        login("userSearchController/showUserSearch.action", this::search);
        login("getTelNumStaController/showTelNumSta.action", this::uploadContact);
        // groups
        login("groupController/createGroup.action", this::groupCreate);
        login("groupController/groupMembersAdd.action", this::groupAddMember);
        login("groupController/groupMemberDelete.action", this::groupRemoveMember);
        login("groupController/quiteGroup.action", this::groupQuit);
        login("groupController/getUGMInfo.action", this::groupList);
        login("groupController/getGMInfo.action", this::groupInfo);
        // These lambdas read their parameter only inside groupEdit's edit step, so the membership
        // and owner checks run before the value is validated; the nickname is open to any member,
        // the other three to the owner only.
        login("groupController/gNameModify.action", r -> groupEdit(r, true, g -> g.name = r.need("group_name")));
        login("groupController/gRemarkModify.action", r -> groupEdit(r, true, g -> g.remarks = r.str("group_remarks")));
        login("groupController/gNicknameModify.action", r -> groupEdit(r, false, g -> g.members.put(r.me.id, r.str("nickname"))));
        login("groupController/setPrivacy.action", r -> groupEdit(r, true, g -> g.privacy = privacy(r)));
        login("groupController/applyForGroup.action", this::groupJoin);
        // invitations
        login("invitation/matchInviTime.action", this::timeMatch);
        login("invitation/inviCreate.action", this::invCreate);
        login("invitation/inviUpdate.action", this::invModify);
        login("invitation/inviMemsAdd.action", this::invAddMembers);
        login("invitation/inviMemsDelete.action", this::invDelMembers);
        login("invitation/inviResponse.action", this::invRespond);
        login("invitation/inviRevoke.action", this::invCancel);
        login("invitation/getInviList.action", this::invList);
        login("invitation/getInviDetail.action", this::invDetail);
        login("invitation/inviPraise.action", this::invLike);
        login("invitation/inviAppraise.action", this::invEvaluate);
        login("invitation/getAppraiseList.action", this::invEvaluationList);
        login("invitation/appraiseDelete.action", this::invEvaluationDelete);
        login("invitation/applyForInvi.action", this::invJoin);
        login("invitation/shareCount.action", this::invShareCount);
        // schedule, statistics, PK, discovery
        login("scheduleController/selectVersionUpdate.action", this::scheduleUpdate);
        login("scheduleController/saveScheduleSubmit.action", this::scheduleCommit);
        login("scheduleController/getTimeDisTable.action", this::statistics);
        login("scheduleController/launchPK.action", this::pkLaunch);
        login("scheduleController/getSinglePK.action", this::pkInfo);
        login("scheduleController/getPkList.action", this::pkList);
        login("scheduleController/setPKStatus.action", this::pkRead);
        login("discover/getDiscoverList.action", this::discoverList);
    }

    private void open(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    private void login(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    boolean has(String path) {
        return routes.containsKey(path);
    }

    Map<String, Object> dispatch(String path, Map<String, Object> params, String base) {
        Route route = routes.get(path);
        if (route == null) return StandInServer.fail(0, "没有这个接口: " + path);
        // String.valueOf turns a missing token into the text null, which is then looked up like
        // any other token; a token whose user no longer exists also leaves me null.
        Long uid = s.tokens.get(String.valueOf(params.get("check_mess")));
        User me = uid == null ? null : s.users.get(uid);
        if (route.needsLogin() && me == null) return StandInServer.fail(-1, "登录已失效，请重新登录");
        // Only Fail is turned into a reply here; any other exception is left to the caller of
        // dispatch.
        try {
            return route.handler().handle(new Req(params, me, base));
        } catch (Fail f) {
            Map<String, Object> m = StandInServer.fail(f.code, f.getMessage());
            // Extras go in after the code and message, so scheduleCommit can attach the current
            // version to a conflict reply.
            m.putAll(f.extra);
            return m;
        }
    }

    private static Map<String, Object> ok() {
        return StandInServer.ok();
    }

    private static Map<String, Object> ok(String k, Object v) {
        Map<String, Object> m = ok();
        m.put(k, v);
        return m;
    }

    // ================================ accounts ===============================================
    private Map<String, Object> registerCheck(Req r) {
        String content = r.need("register_content");
        // register_type 2 checks mail addresses without regard to case; any other value checks the
        // normalized phone through byPhone. A taken account fails with code 2.
        boolean taken = r.intOr("register_type", 1) == 2
                ? s.users.values().stream().anyMatch(u -> content.equalsIgnoreCase(String.valueOf(u.mail)))
                : s.byPhone(content) != null;
        if (taken) throw new Fail(2, "该账号已注册");
        return ok();
    }

    private String phone(Req r, String key) {
        // The length rule applies to the normalized number, not the raw input.
        String p = State.normPhone(r.need(key));
        if (!p.matches("\\d{5,15}")) throw new Fail(0, "手机号格式不正确");
        return p;
    }

    private Map<String, Object> verifyCode(Req r) {
        String op = r.need("operation_type"), phone = phone(r, "tel_number");
        User owner = s.byPhone(phone);
        // The operation code sets the precondition: 01 binds a phone and needs a login plus a
        // number that is free or already the caller's; 02 resets a password and needs a registered
        // number; 05 registers and needs an unused one.
        switch (op) {
            case "01":
                if (r.me == null) throw new Fail(-1, "登录已失效，请重新登录");
                if (owner != null && owner != r.me) throw new Fail(2, "该手机号已被其他账号绑定");
                break;
            case "02":
                if (owner == null) throw new Fail(0, "该手机号尚未注册");
                break;
            case "05":
                if (owner != null) throw new Fail(2, "该手机号已注册");
                break;
            default:
                throw new Fail(0, "未知的验证类型 " + op);
        }
        String code = State.code();
        // Codes are keyed by phone and operation, so each purpose keeps its own code and a new
        // request replaces the previous one for the same pair.
        s.verifyCodes.put(phone + "/" + op, code);
        return ok("check_code", code); // there is no SMS: the app autofills the code from here
    }

    private Map<String, Object> verifyCodeCheck(Req r) {
        // Only checks; the code stays stored so the later register, bind or reset call can consume
        // it.
        String code = s.verifyCodes.get(phone(r, "tel_number") + "/" + r.need("operation_type"));
        if (code == null || !code.equals(codeParam(r))) throw new Fail(0, "验证码错误或已失效");
        return ok();
    }

    private static String codeParam(Req r) {
        // check_code wins over check_num when both are sent; register reads them in the opposite
        // order.
        return r.str("check_code") != null ? r.str("check_code") : r.str("check_num");
    }

    private void useCode(String phone, String op, String given) {
        String code = s.verifyCodes.get(phone + "/" + op);
        if (code == null || !code.equals(given)) throw new Fail(0, "验证码错误或已失效");
        // Removed only after a match, so a code works once while a wrong guess leaves it in place.
        s.verifyCodes.remove(phone + "/" + op);
    }

    private String password(Req r, String key) {
        String pw = r.need(key);
        if (pw.length() < 6) throw new Fail(0, "密码至少 6 位");
        return pw;
    }

    private void touch(User u, Req r) {
        // push_id is replaced only when sent, but the device name is always overwritten, with null
        // when absent; the login area is copied from the profile area.
        if (r.str("push_id") != null) u.pushId = r.str("push_id");
        u.lastLoginTime = State.now();
        u.lastLoginDevice = r.str("device_name");
        u.lastLoginArea = u.area;
    }

    /** The reply carries the previous login's time/device; then they are updated. */
    private Map<String, Object> loggedIn(User u, String token, Req r) {
        // loginJson must run before touch, or the reply would report this login instead of the
        // previous one.
        Map<String, Object> m = s.loginJson(u, token);
        touch(u, r);
        return m;
    }

    private Map<String, Object> register(Req r) {
        // Every check, the password length included, runs before useCode, so a request that fails
        // keeps the verification code usable. A blank nickname becomes a default ending in the
        // last four digits, so 13812345678 gives one ending in 5678.
        if (r.intOr("register_type", 1) != 1) throw new Fail(0, "目前只支持手机号注册");
        String phone = phone(r, "register_content");
        if (s.byPhone(phone) != null) throw new Fail(2, "该手机号已注册");
        String pw = password(r, "password");
        useCode(phone, "05", r.str("check_num") != null ? r.str("check_num") : r.str("check_code"));
        String nick = r.str("nickname");
        User u = s.newUser(1, nick == null || nick.isBlank() ? "用户" + phone.substring(phone.length() - 4) : nick);
        u.phone = phone;
        u.account = phone;
        State.setPassword(u, pw);
        return loggedIn(u, s.issueToken(u), r);
    }

    private Map<String, Object> login(Req r) {
        User u = s.byLogin(r.need("phone_or_mail").trim());
        // An unknown account and a wrong password give the same message and code 0.
        if (u == null || !State.checkPassword(u, r.str("password"))) throw new Fail(0, "账号或密码错误");
        return loggedIn(u, s.issueToken(u), r);
    }

    private Map<String, Object> autoLogin(Req r) {
        // Reuses the caller's current token instead of issuing a new one; dispatch has already
        // checked it, as this route needs a login.
        return loggedIn(r.me, r.str("check_mess"), r);
    }

    /** WeChat: the real server trades auth_code for an openid; here the auth_code itself is the key. */
    private Map<String, Object> thirdPartyLogin(Req r) {
        if (r.intOr("login_type", 3) != 3) throw new Fail(0, "不支持的登录方式");
        Object info = r.p.get("third_info");
        Object code = info instanceof Map ? ((Map<?, ?>) info).get("auth_code") : null;
        if (code == null || code.toString().isBlank()) throw new Fail(0, "微信授权失败");
        // The first time an auth_code is seen a new type 3 user is made and remembered under it;
        // later logins with the same code reach that user. The nickname is set after newUser
        // because it uses the id newUser assigned.
        Long id = s.wechatUsers.get(code.toString());
        User u = id == null ? null : s.users.get(id);
        if (u == null) {
            u = s.newUser(3, null);
            u.nickname = "微信用户" + u.id;
            u.account = ""; // a WeChat user has no account until a phone is bound
            s.wechatUsers.put(code.toString(), u.id);
        }
        return loggedIn(u, s.issueToken(u), r);
    }

    private Map<String, Object> updatePush(Req r) {
        r.me.pushId = r.str("push_id");
        return ok();
    }

    private Map<String, Object> logout(Req r) {
        s.tokens.remove(r.str("check_mess"));
        // Only this request's token is dropped, and the push id is cleared only when it equals the
        // one sent, so a push id registered by another session stays.
        if (r.me.pushId != null && r.me.pushId.equals(r.str("push_id"))) r.me.pushId = null;
        return ok();
    }

    private Map<String, Object> bindPhone(Req r) {
        String phone = phone(r, "tel_number");
        User owner = s.byPhone(phone);
        if (owner != null && owner != r.me) throw new Fail(2, "该手机号已被其他账号绑定");
        String pw = r.str("password");
        // The password is optional; when given it is length-checked before the code is consumed
        // and only stored after the phone is bound. Binding also makes the phone the account name.
        if (pw != null && !pw.isEmpty()) password(r, "password");
        useCode(phone, "01", codeParam(r));
        r.me.phone = phone;
        r.me.account = phone;
        if (pw != null && !pw.isEmpty()) State.setPassword(r.me, pw);
        return ok();
    }

    private Map<String, Object> resetPassword(Req r) {
        String phone = phone(r, "tel_number");
        User u = s.byPhone(phone);
        if (u == null) throw new Fail(0, "该手机号尚未注册");
        String pw = password(r, "password");
        useCode(phone, "02", codeParam(r));
        State.setPassword(u, pw);
        // All of the user's tokens are dropped, so every session has to log in again with the new
        // password.
        s.dropTokens(u);
        return ok();
    }

    private Map<String, Object> modifyPassword(Req r) {
        if (!State.checkPassword(r.me, r.str("old_password"))) throw new Fail(0, "原密码错误");
        State.setPassword(r.me, password(r, "new_password"));
        // Old tokens are dropped and a fresh one returned, so the caller's session goes on while
        // every other one ends.
        s.dropTokens(r.me);
        return ok("token", s.issueToken(r.me));
    }

    // ================================ profile ================================================
    private Map<String, Object> modifyNickname(Req r) {
        r.me.nickname = r.need("nickname").trim();
        return ok();
    }

    private Map<String, Object> modifyGender(Req r) {
        String sex = r.need("sex");
        // Any other value fails with code 0 and leaves sex unchanged.
        if (!Arrays.asList("01", "02", "03").contains(sex)) throw new Fail(0, "性别取值应为 01/02/03");
        r.me.sex = sex;
        return ok();
    }

    private Map<String, Object> modifyArea(Req r) {
        r.me.area = r.str("area");
        return ok();
    }

    private Map<String, Object> modifySign(Req r) {
        r.me.signature = r.str("signature");
        return ok();
    }

    private Map<String, Object> attribute(Req r) {
        String name = r.need("name"), value = r.str("value");
        // A blank or missing birthday clears it, a non-empty one must parse with State.parseTime;
        // any other name is stored as a free attribute, null value included.
        if ("birthday".equals(name)) {
            if (value != null && !value.isEmpty() && State.parseTime(value) == null) throw new Fail(0, "生日格式应为 yyyy-MM-dd");
            r.me.birthday = value;
        } else {
            r.me.attributes.put(name, value);
        }
        return ok();
    }

    private Map<String, Object> uploadPhoto(Req r) {
        try {
            // Decoding and storing both report bad data with IllegalArgumentException, which
            // becomes code 0; the stored address is sent back in the reply.
            r.me.photo = s.storeImage(State.decodeBase64(r.need("photo")));
        } catch (IllegalArgumentException e) {
            throw new Fail(0, "图片数据无效");
        }
        return ok("photo_address", r.me.photo);
    }

    private User user(long id) {
        User u = s.users.get(id);
        if (u == null) throw new Fail(0, "用户不存在");
        return u;
    }

    private Map<String, Object> baseUserInfo(Req r) {
        return ok("userInfo", s.userJson(user(r.lng("userid")).id));
    }

    // ================================ friends ================================================
    private FriendRequest pending(long from, long to) {
        // Only state 01 counts as pending; an accepted request in state 02 is passed over.
        for (FriendRequest q : s.requests.values()) if (q.from == from && q.to == to && "01".equals(q.state)) return q;
        return null;
    }

    private Map<String, Object> friendAdd(Req r) {
        long me = r.me.id;
        List<Object> details = new ArrayList<>();
        int valid = 0;
        // Self and unknown ids are skipped and not counted, and the call fails if every id is
        // skipped. Users who are friends after the mutual-request step go into the reply and get
        // no request; for the rest a pending request is made once and later calls only refresh its
        // message and time. E.g. A asks B while B's request to A is pending: that request becomes
        // 02, they become friends, and B's details come back.
        for (long id : r.ids("userid")) {
            if (id == me || !s.users.containsKey(id)) continue;
            valid++;
            FriendRequest theirs = pending(id, me);
            if (theirs != null) { // they already asked me: that is consent on both sides
                theirs.state = "02";
                s.befriend(me, id);
            }
            if (s.areFriends(me, id)) {
                details.add(s.friendJson(me, id));
                continue;
            }
            FriendRequest q = pending(me, id);
            if (q == null) {
                q = new FriendRequest();
                q.id = s.nextRequest++;
                q.from = me;
                q.to = id;
                q.state = "01";
                s.requests.put(q.id, q);
            }
            q.content = r.str("verify_content");
            q.time = State.now();
        }
        if (valid == 0) throw new Fail(0, "用户不存在");
        return ok("frendsDetails", details);
    }

    private Map<String, Object> friendRemarks(Req r) {
        long id = r.lng("userid");
        if (!s.areFriends(r.me.id, id)) throw new Fail(0, "对方不是你的好友");
        s.friends.get(r.me.id).put(id, r.str("remarks"));
        return ok();
    }

    private Map<String, Object> friendDelete(Req r) {
        long me = r.me.id, id = r.lng("userid");
        // getOrDefault with a throwaway map makes a missing friend list a no-op, so deleting a
        // non-friend still succeeds. Requests in both directions go too, so either side can later
        // send a fresh one.
        s.friends.getOrDefault(me, new HashMap<>()).remove(id);
        s.friends.getOrDefault(id, new HashMap<>()).remove(me);
        s.requests.values().removeIf(q -> (q.from == me && q.to == id) || (q.from == id && q.to == me));
        return ok();
    }

    private Map<String, Object> friendRequestList(Req r) {
        long me = r.me.id;
        List<FriendRequest> mine = new ArrayList<>();
        for (FriendRequest q : s.requests.values()) if (q.from == me || q.to == me) mine.add(q);
        // Sorted by time, ties by id, then the whole order reversed, so the newest request comes
        // first and among equal times the higher id.
        mine.sort(Comparator.comparing((FriendRequest q) -> q.time).thenComparingLong(q -> q.id).reversed());
        List<Object> out = new ArrayList<>();
        for (FriendRequest q : mine) out.add(s.requestJson(me, q));
        return ok("modelReq", out);
    }

    private FriendRequest myRequest(Req r) {
        FriendRequest q = s.requests.get(r.lng("request_id"));
        // Either party may read or act on a request; anyone else gets the same message as for a
        // missing id.
        if (q == null || (q.from != r.me.id && q.to != r.me.id)) throw new Fail(0, "好友请求不存在");
        return q;
    }

    private Map<String, Object> friendRequestDetail(Req r) {
        return ok("oneFriendInfo", s.requestJson(r.me.id, myRequest(r)));
    }

    private Map<String, Object> friendRequestOp(Req r) {
        FriendRequest q = myRequest(r);
        String op = r.need("operate");
        // 02 accepts and only the recipient may do it; 03 deletes the request and either side may,
        // which serves as both decline and withdraw.
        if ("02".equals(op)) {
            if (q.to != r.me.id) throw new Fail(0, "只能接受别人发给你的请求");
            q.state = "02";
            s.befriend(q.from, q.to);
        } else if ("03".equals(op)) {
            s.requests.remove(q.id);
        } else {
            throw new Fail(0, "未知操作 " + op);
        }
        return ok();
    }

    private Map<String, Object> friendList(Req r) {
        List<Object> out = new ArrayList<>();
        for (long id : s.friends.getOrDefault(r.me.id, Map.of()).keySet()) out.add(s.friendJson(r.me.id, id));
        return ok("friendInfo", out);
    }

    private Map<String, Object> friendDetail(Req r) {
        long id = r.lng("userid");
        if (!s.areFriends(r.me.id, id)) throw new Fail(0, "对方不是你的好友");
        return ok("frendsDetails", s.friendJson(r.me.id, id));
    }

    /** search_scop is a comma list: 1 users, 2 groups, 3 invitations (by initiator, site, title; related = same type). */
    private Map<String, Object> search(Req r) {
        // The keyword is kept as sent for exact matches on account, id and phone, and lower-cased
        // for substring matches.
        String kw = r.need("tel_or_said").trim(), low = kw.toLowerCase(Locale.ROOT);
        List<String> scopes = r.strings("search_scop");
        if (scopes.isEmpty()) scopes = List.of("1", "2", "3");
        Map<String, Object> m = ok();
        if (scopes.contains("1")) {
            List<Object> users = new ArrayList<>();
            for (User u : s.users.values()) {
                // A user matches on exact account, exact id text, the keyword normalized like a
                // stored phone, or a case-insensitive piece of the nickname.
                boolean hit = kw.equals(u.account) || kw.equals(String.valueOf(u.id)) || (u.phone != null && State.normPhone(kw).equals(u.phone))
                        || (u.nickname != null && u.nickname.toLowerCase(Locale.ROOT).contains(low));
                if (hit) users.add(s.userJson(u.id));
            }
            m.put("userSearchData", users);
        }
        if (scopes.contains("2")) {
            List<Object> groups = new ArrayList<>();
            for (Group g : s.groups.values()) {
                // Privacy 2 is public; a private group shows up only for its members.
                boolean visible = g.privacy == 2 || g.members.containsKey(r.me.id);
                if (visible && (kw.equals(String.valueOf(g.id)) || (g.name != null && g.name.toLowerCase(Locale.ROOT).contains(low))))
                    groups.add(s.groupJson(g));
            }
            m.put("groupData", groups);
        }
        if (scopes.contains("3")) {
            List<Object> invs = new ArrayList<>();
            List<Long> byInitiator = new ArrayList<>(), bySite = new ArrayList<>(), byTitle = new ArrayList<>(), related = new ArrayList<>();
            LinkedHashSet<String> types = new LinkedHashSet<>();
            for (Invitation inv : s.invitations.values()) {
                if (!visible(r.me, inv)) continue;
                User c = s.users.get(inv.creator);
                boolean a = contains(c.nickname, low) || kw.equals(c.account), b = contains(inv.address, low), t = contains(inv.title, low);
                if (a) byInitiator.add(inv.id);
                if (b) bySite.add(inv.id);
                if (t) byTitle.add(inv.id);
                // An invitation may land in several buckets but is added to inviData once, and its
                // type is remembered for the related pass.
                if (a || b || t) {
                    invs.add(s.invitationJson(r.me.id, inv));
                    types.add(inv.type);
                }
            }
            for (Invitation inv : s.invitations.values()) {
                boolean matched = byInitiator.contains(inv.id) || bySite.contains(inv.id) || byTitle.contains(inv.id);
                // Adds public, open (status 01) invitations not already matched whose type equals
                // a found one or contains the keyword; e.g. a title hit of type T also brings in
                // the other public open invitations of type T.
                if (!matched && inv.privacy == 2 && "01".equals(inv.status) && (types.contains(inv.type) || contains(inv.type, low))) {
                    related.add(inv.id);
                    invs.add(s.invitationJson(r.me.id, inv));
                }
            }
            m.put("inviData", invs);
            m.put("inviGroupData", Map.of("initiator", byInitiator, "site", bySite, "title", byTitle, "related", related));
        }
        return m;
    }

    private static boolean contains(String hay, String lowNeedle) {
        return hay != null && hay.toLowerCase(Locale.ROOT).contains(lowNeedle);
    }

    private Map<String, Object> uploadContact(Req r) {
        List<Object> out = new ArrayList<>();
        for (String tel : r.strings("tel_number")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tel_number", tel);
            User u = s.byPhone(tel);
            if (u == null) {
                m.put("number_status", "03");
            } else {
                // 01 is a friend, 02 a registered non-friend, 03 an unknown number; only
                // registered numbers carry userInfo.
                m.put("number_status", s.areFriends(r.me.id, u.id) ? "01" : "02");
                m.put("userInfo", s.userJson(u.id));
            }
            out.add(m);
        }
        return ok("getTelNumStaModel", out);
    }

    // ================================ groups =================================================
    private static int privacy(Req r) {
        // Absent means 1; only 1 and 2 are allowed, and 2 is what every visibility check in this
        // class treats as public.
        int p = r.intOr("privacy", 1);
        if (p != 1 && p != 2) throw new Fail(0, "privacy 取值应为 1 或 2");
        return p;
    }

    private Group group(Req r) {
        Group g = s.groups.get(r.lng("group_id"));
        if (g == null) throw new Fail(0, "圈子不存在");
        return g;
    }

    private Map<String, Object> groupCreate(Req r) {
        Group g = new Group();
        g.name = r.need("group_name");
        g.remarks = r.str("group_remarks");
        g.privacy = privacy(r);
        try {
            // A bad icon fails with code 0 before anything is stored, so no group is made.
            g.icon = s.normalizePhoto(r.str("icon"));
        } catch (IllegalArgumentException e) {
            throw new Fail(0, "图标数据无效");
        }
        g.members.put(r.me.id, r.str("nickname")); // owner first
        // putIfAbsent keeps the owner's own entry and nickname when the owner also appears in the
        // list; unknown ids are skipped and other members start with no nickname.
        for (long id : r.ids("group_members")) if (s.users.containsKey(id)) g.members.putIfAbsent(id, null);
        g.id = s.nextGroup++;
        g.createTime = State.now();
        s.groups.put(g.id, g);
        Map<String, Object> m = ok("group_id", g.id);
        m.put("icon_path", g.icon);
        return m;
    }

    private Map<String, Object> groupAddMember(Req r) {
        Group g = group(r);
        boolean member = g.members.containsKey(r.me.id);
        // The owner may always add; in a public group any member may as well.
        if (!(g.owner() == r.me.id || (member && g.privacy == 2))) throw new Fail(0, "只有圈主可以添加成员");
        for (long id : r.ids("members_id")) if (s.users.containsKey(id)) g.members.putIfAbsent(id, null);
        return ok();
    }

    private Map<String, Object> groupRemoveMember(Req r) {
        Group g = group(r);
        if (g.owner() != r.me.id) throw new Fail(0, "只有圈主可以移除成员");
        // The owner's id is skipped, so the owner can't be removed this way; ids not in the group
        // are ignored.
        for (long id : r.ids("person_list")) if (id != g.owner()) g.members.remove(id);
        return ok();
    }

    /** The owner leaving hands the group to the longest-standing member; the last one out disbands it. */
    private Map<String, Object> groupQuit(Req r) {
        Group g = group(r);
        if (!g.members.containsKey(r.me.id)) throw new Fail(0, "你不在该圈子中");
        g.members.remove(r.me.id);
        if (g.members.isEmpty()) s.groups.remove(g.id);
        return ok();
    }

    private Map<String, Object> groupList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Group g : s.groups.values()) if (g.members.containsKey(r.me.id)) out.add(s.groupJson(g));
        return ok("group_list", out);
    }

    private Map<String, Object> groupInfo(Req r) {
        Group g = group(r);
        // Public groups are readable by anyone, private ones only by members.
        if (g.privacy != 2 && !g.members.containsKey(r.me.id)) throw new Fail(0, "该圈子不公开");
        return ok("groupInfo", s.groupJson(g));
    }

    private Map<String, Object> groupEdit(Req r, boolean ownerOnly, java.util.function.Consumer<Group> edit) {
        Group g = group(r);
        if (!g.members.containsKey(r.me.id)) throw new Fail(0, "你不在该圈子中");
        if (ownerOnly && g.owner() != r.me.id) throw new Fail(0, "只有圈主可以修改");
        edit.accept(g);
        return ok();
    }

    private Map<String, Object> groupJoin(Req r) {
        Group g = group(r);
        // Joining twice succeeds with no change; a non-member may join only a public group and
        // starts with no nickname.
        if (!g.members.containsKey(r.me.id)) {
            if (g.privacy != 2) throw new Fail(0, "私密圈子，无法加入");
            g.members.put(r.me.id, null);
        }
        return ok();
    }

    // ================================ invitations ============================================
    private static final Map<String, String> CYCLE_NAMES = Map.of(
            "不重复", "once", "每天", "day", "每周工作日", "workday", "每周", "week", "每月", "month", "每年", "year");

    /** The app sends Recurrence.toString() (display text); keep the labels its parser reads back. */
    static String cycleLabel(String c) {
        // Null or blank means once; known display labels map to keys and anything else, an
        // already-mapped key included, is kept as is.
        if (c == null || c.isBlank()) return "once";
        return CYCLE_NAMES.getOrDefault(c, c);
    }

    private boolean visible(User me, Invitation inv) {
        return inv.people.containsKey(me.id) || inv.privacy == 2;
    }

    private Invitation invitation(Req r) {
        Invitation inv = s.invitations.get(r.lng("invitation_id"));
        if (inv == null) throw new Fail(0, "该约不存在");
        return inv;
    }

    private void bump(Invitation inv) {
        // One counter is shared by all invitations, so every change gives a version higher than
        // any invitation had before.
        inv.version = ++s.invitationVersion;
    }

    private void fill(Invitation inv, Req r) {
        // Shared by create and update, so an update must resend title and start_time, and every
        // field it omits is reset: last_time to 30, remind_type to 15, response_limit to -1,
        // privacy to 1, the texts to null.
        inv.type = r.str("type");
        inv.title = r.need("title");
        inv.startTime = r.need("start_time");
        if (State.parseTime(inv.startTime) == null) throw new Fail(0, "start_time 格式应为 yyyy-MM-dd HH:mm:ss");
        inv.lastTime = r.intOr("last_time", 30);
        inv.address = r.str("address");
        inv.emergency = r.str("emergency");
        inv.remindType = r.intOr("remind_type", 15);
        inv.cycle = cycleLabel(r.str("cycle"));
        inv.responseLimit = r.intOr("response_limit", -1);
        inv.privacy = privacy(r);
        inv.remarks = r.str("remarks");
        inv.detailUrl = r.str("detail_url");
        // Photos change only when the key is present; then the list is replaced by the normalized
        // entries with null results dropped, and a bad entry fails with code 0.
        if (r.p.containsKey("photos")) {
            List<String> photos = new ArrayList<>();
            try {
                for (String p : r.strings("photos")) {
                    String k = s.normalizePhoto(p);
                    if (k != null) photos.add(k);
                }
            } catch (IllegalArgumentException e) {
                throw new Fail(0, "图片数据无效");
            }
            inv.photos = photos;
        }
    }

    private void addPeople(Invitation inv, List<Long> ids, boolean required) {
        for (long id : ids) {
            // Unknown ids and people already in the invitation are skipped, so their state and
            // required flag stay; as the required list is added first, an id in both lists ends up
            // required.
            if (!s.users.containsKey(id) || inv.people.containsKey(id)) continue;
            Participant p = new Participant();
            p.required = required;
            p.state = "01";
            inv.people.put(id, p);
        }
    }

    private Map<String, Object> invCreate(Req r) {
        Invitation inv = new Invitation();
        fill(inv, r);
        inv.id = s.nextInvitation++;
        inv.creator = r.me.id;
        inv.createTime = State.now();
        Participant mine = new Participant();
        mine.required = true;
        // The creator joins as required and already accepted (02); everyone added later starts
        // invited (01).
        mine.state = "02";
        inv.people.put(r.me.id, mine);
        addPeople(inv, r.ids("required_person_list"), true);
        addPeople(inv, r.ids("optional_person_list"), false);
        bump(inv);
        s.invitations.put(inv.id, inv);
        Map<String, Object> m = ok("invitation_id", inv.id);
        m.put("create_time", inv.createTime);
        return m;
    }

    private Map<String, Object> invModify(Req r) {
        Invitation inv = invitation(r);
        if (inv.creator != r.me.id) throw new Fail(0, "只有发起人可以修改");
        fill(inv, r);
        bump(inv);
        return ok();
    }

    private Map<String, Object> invAddMembers(Req r) {
        Invitation inv = invitation(r);
        Participant mine = inv.people.get(r.me.id);
        // Only a participant who has accepted may add people, and only while the invitation is
        // open (status 01).
        if (mine == null || !"02".equals(mine.state)) throw new Fail(0, "未加入，无法邀请他人");
        if (!"01".equals(inv.status)) throw new Fail(0, "该约已撤销");
        addPeople(inv, r.ids("required_person_list"), true);
        addPeople(inv, r.ids("optional_person_list"), false);
        bump(inv);
        return ok();
    }

    private Map<String, Object> invDelMembers(Req r) {
        Invitation inv = invitation(r);
        if (inv.creator != r.me.id) throw new Fail(0, "只有发起人可以移除参与人");
        // The creator's id is skipped; there is no status check, so this also works after
        // cancelling.
        for (long id : r.ids("person_list")) if (id != inv.creator) inv.people.remove(id);
        bump(inv);
        return ok();
    }

    /** Accepting fails for good (500001) once cancelled or when response_limit others have accepted. */
    private void accept(Invitation inv, long me) {
        Participant p = inv.people.get(me);
        // Someone who already accepted returns at once, so repeating an accept succeeds even after
        // cancellation or when full.
        if (p != null && "02".equals(p.state)) return;
        if (!"01".equals(inv.status)) throw new Fail(500001, "该约已撤销");
        // With response_limit 3, an accepted() of 4 gives 4 - 1 = 3 and fails, while at 3 the
        // caller gets in; a limit of 0 or below, the default -1 included, never blocks.
        if (inv.responseLimit > 0 && inv.accepted() - 1 >= inv.responseLimit) throw new Fail(500001, "人数已满");
        if (p == null) {
            p = new Participant();
            inv.people.put(me, p);
        }
        p.state = "02";
        // An accepted person is always marked required, even one first added as optional or
        // joining from outside.
        p.required = true;
    }

    private Map<String, Object> invRespond(Req r) {
        Invitation inv = invitation(r);
        String op = r.need("operate");
        if (!Arrays.asList("01", "02", "03", "04").contains(op)) throw new Fail(0, "未知操作 " + op);
        Participant p = inv.people.get(r.me.id);
        // Outsiders may answer only public invitations, and answering adds them as participants.
        if (p == null && inv.privacy != 2) throw new Fail(0, "你不在该约中");
        if (inv.creator == r.me.id) throw new Fail(0, "发起人无需回复");
        if ("02".equals(op)) {
            accept(inv, r.me.id);
        } else {
            if (p == null) {
                p = new Participant();
                inv.people.put(r.me.id, p);
            }
            // 01, 03 and 04 are stored as the state directly, with no status or limit checks; only
            // 02 goes through accept.
            p.state = op;
        }
        // The entry exists here either way, as accept or the branch above puts it in; message
        // becomes null when not sent.
        inv.people.get(r.me.id).message = r.str("message");
        bump(inv);
        return ok();
    }

    private Map<String, Object> invCancel(Req r) {
        Invitation inv = invitation(r);
        if (inv.creator != r.me.id) throw new Fail(0, "只有发起人可以撤销");
        // 02 marks the invitation cancelled; it stays stored and listed, and accept and
        // invAddMembers refuse it from then on.
        inv.status = "02";
        inv.revokeDescription = r.str("revoke_description");
        bump(inv);
        return ok();
    }

    /** Always the full list: the app replaces its whole list with the reply. */
    private Map<String, Object> invList(Req r) {
        List<Object> out = new ArrayList<>();
        // Only invitations the caller takes part in; public ones they haven't joined are not
        // listed.
        for (Invitation inv : s.invitations.values()) if (inv.people.containsKey(r.me.id)) out.add(s.invitationJson(r.me.id, inv));
        return ok("invitation", out);
    }

    private Map<String, Object> invDetail(Req r) {
        Invitation inv = s.invitations.get(r.lng("invitation_id"));
        // Code 100 for both a missing and a hidden invitation; scene_type 1 skips the visibility
        // check.
        if (inv == null) throw new Fail(100, "该约已不存在");
        if (!visible(r.me, inv) && r.intOr("scene_type", 0) != 1) throw new Fail(100, "你已不在该约中");
        return ok("invitation", s.invitationJson(r.me.id, inv));
    }

    private Invitation visibleInvitation(Req r) {
        Invitation inv = invitation(r);
        if (!visible(r.me, inv)) throw new Fail(0, "该约不公开");
        return inv;
    }

    private Map<String, Object> invLike(Req r) {
        Invitation inv = visibleInvitation(r);
        String op = r.need("operate");
        // 01 adds the caller to likes and 02 removes them; there is no participation check beyond
        // visibility.
        if ("01".equals(op)) inv.likes.add(r.me.id);
        else if ("02".equals(op)) inv.likes.remove(r.me.id);
        else throw new Fail(0, "未知操作 " + op);
        return ok();
    }

    private Map<String, Object> invEvaluate(Req r) {
        Invitation inv = visibleInvitation(r);
        Evaluation e = new Evaluation();
        e.invitationId = inv.id;
        e.author = r.me.id;
        e.content = r.str("evaluation_content");
        try {
            for (String p : r.strings("evaluation_photo")) {
                String k = s.normalizePhoto(p);
                if (k != null) e.photos.add(k);
            }
        } catch (IllegalArgumentException ex) {
            throw new Fail(0, "图片数据无效");
        }
        // A comment needs text or at least one photo.
        if ((e.content == null || e.content.isBlank()) && e.photos.isEmpty()) throw new Fail(0, "评论内容不能为空");
        long father = r.lngOr("father_id", -1);
        // A reply to a reply is attached to its top-level comment: if 9 replies to 7 and a new one
        // replies to 9, the new fatherId is 7, so threads are one level deep.
        if (father > 0) {
            Evaluation f = inv.evaluations.get(father);
            if (f == null) throw new Fail(0, "被回复的评论不存在");
            e.fatherId = f.fatherId > 0 ? f.fatherId : f.id; // replies hang off the top-level comment
        }
        long target = r.lngOr("target_user_id", -1);
        // An unknown or absent target, default -1, is stored as -1.
        e.target = s.users.containsKey(target) ? target : -1;
        e.id = s.nextEvaluation++;
        e.time = State.now();
        inv.evaluations.put(e.id, e);
        return ok("evaluation_info", s.evaluationJson(e));
    }

    private Map<String, Object> invEvaluationList(Req r) {
        List<String> invIds = r.strings("invitation_id_array"), evIds = r.strings("evaluation_id_array");
        List<Object> out = new ArrayList<>();
        // The two arrays are read as pairs by position: extra entries in the longer one are
        // ignored, and pairs naming a missing, hidden or unknown item are skipped.
        for (int k = 0; k < Math.min(invIds.size(), evIds.size()); k++) {
            Invitation inv = s.invitations.get(State.num(invIds.get(k), -1));
            if (inv == null || !visible(r.me, inv)) continue;
            Evaluation e = inv.evaluations.get(State.num(evIds.get(k), -1));
            if (e != null) out.add(s.evaluationJson(e));
        }
        return ok("evaluation_list", out);
    }

    private Map<String, Object> invEvaluationDelete(Req r) {
        long id = r.lng("evaluation_id");
        for (Invitation inv : s.invitations.values()) {
            Evaluation e = inv.evaluations.get(id);
            if (e == null) continue;
            // The comment's author or the invitation's creator may delete it.
            if (e.author != r.me.id && inv.creator != r.me.id) throw new Fail(0, "只能删除自己的评论");
            // Its replies go with it; as replies always hang off a top-level comment, one level of
            // fatherId is enough.
            inv.evaluations.values().removeIf(x -> x.id == id || x.fatherId == id);
            return ok();
        }
        throw new Fail(0, "评论不存在");
    }

    private Map<String, Object> invJoin(Req r) {
        Invitation inv = invitation(r);
        // Non-participants may join only public invitations; cancellation and the limit are
        // checked in accept.
        if (!inv.people.containsKey(r.me.id) && inv.privacy != 2) throw new Fail(0, "私密的约，无法加入");
        accept(inv, r.me.id);
        bump(inv);
        return ok();
    }

    private Map<String, Object> invShareCount(Req r) {
        Invitation inv = invitation(r);
        // No visibility check; each call adds one and returns the new count.
        return ok("share_count", ++inv.shareCount);
    }

    /** Earliest 5-minute slot from now, 08:00-22:00, within 30 days, when me and every required person are free. */
    private Map<String, Object> timeMatch(Req r) {
        // Meetings under 5 minutes count as 5. Busy intervals are pooled as [start, end) in
        // minutes, following the overlap test below.
        int len = Math.max(5, r.intOr("last_time", 30));
        List<long[]> busy = new ArrayList<>(s.busy(r.me.id));
        // Only required persons count; optional people are ignored and the caller isn't added
        // twice.
        for (long id : r.ids("required_person_list")) if (id != r.me.id) busy.addAll(s.busy(id));
        // Starts at the first 5-minute mark after the current minute and gives up after 30 days of
        // minutes.
        long t = ceil5(State.minuteOf(LocalDateTime.now()) + 1), end = t + 30L * 24 * 60;
        // Only meetings of 14 hours or less are kept inside 08:00-22:00; longer ones may start at
        // any time.
        boolean window = len <= 14 * 60;
        while (t < end) {
            // dayStart is midnight of t's day on the same minute scale and inDay the minutes since
            // it.
            long dayStart = Math.floorDiv(t, 1440) * 1440, inDay = t - dayStart;
            if (window && inDay < 8 * 60) { t = dayStart + 8 * 60; continue; }
            // E.g. a 30-minute slot at 21:50 gives 1310 + 30 > 1320, so the search moves to 08:00
            // the next day.
            if (window && inDay + len > 22 * 60) { t = dayStart + 1440 + 8 * 60; continue; }
            long next = -1;
            // Takes the latest end among the busy intervals overlapping [t, t+len) and skips past
            // them all at once; e.g. busy 9:00-9:40 and 9:20-10:03 with t at 9:30 jumps to 10:03,
            // rounded to 10:05.
            for (long[] b : busy) if (b[0] < t + len && b[1] > t) next = Math.max(next, b[1]);
            // t is printed by reading it as minutes since the epoch in UTC with the State.TIME
            // format.
            if (next < 0) return ok("start_time", LocalDateTime.ofEpochSecond(t * 60, 0, ZoneOffset.UTC).format(State.TIME));
            t = ceil5(next);
        }
        throw new Fail(0, "30 天内找不到大家都有空的时间");
    }

    private static long ceil5(long minute) {
        // Rounds up to a multiple of 5 with floor division, so negatives round the same way: 61
        // gives 65 and 60 stays 60.
        return Math.floorDiv(minute + 4, 5) * 5;
    }

    // ================================ schedule / statistics / PK =============================
    private Map<String, Object> scheduleUpdate(Req r) {
        // Returns every event stored with a version above the one sent, all of them for 0 or no
        // version; the reply's version is the one to send next time.
        long since = r.lngOr("version", 0);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, Event> e : r.me.events.entrySet()) {
            if (e.getValue().version <= since) continue;
            // A copy, so adding the id leaves the stored data unchanged.
            Map<String, Object> d = new LinkedHashMap<>(e.getValue().data);
            d.put("id", e.getKey());
            out.add(d);
        }
        Map<String, Object> m = ok("version", r.me.scheduleVersion);
        m.put("update", out);
        return m;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> scheduleCommit(Req r) {
        User me = r.me;
        long version = r.lng("version");
        // A commit is accepted only against the current version; a mismatch fails with code 2 and
        // carries the current version so the app can sync first.
        if (version != me.scheduleVersion) throw new Fail(2, "日程版本冲突，请先同步", Map.of("version", me.scheduleVersion));
        List<Map<String, Object>> commit = new ArrayList<>();
        Object raw = r.p.get("commit");
        if (raw instanceof Collection) for (Object o : (Collection<?>) raw) if (o instanceof Map) commit.add((Map<String, Object>) o);
        List<Object> idMap = new ArrayList<>();
        Map<Long, Long> fresh = new HashMap<>();
        for (Map<String, Object> ev : commit) { // pass 1: new server ids for local (negative) ids
            // A missing or non-numeric id reads as 0, and such entries are skipped in pass 2.
            long id = State.num(ev.get("id"), 0);
            // Reusing committedIds gives a retried commit the same server ids as before; positive
            // ids the app sends push nextEvent past them so new ids never collide.
            if (id < 0 && !fresh.containsKey(id)) {
                long nid = me.committedIds.containsKey(id) ? me.committedIds.get(id) : s.nextEvent++;
                fresh.put(id, nid);
                me.committedIds.put(id, nid);
                idMap.add(new LinkedHashMap<>(Map.of("submitId", id, "id", nid)));
            } else if (id >= s.nextEvent) {
                s.nextEvent = id + 1;
            }
        }
        // An empty commit leaves the version unchanged.
        if (commit.isEmpty()) return ok("version", me.scheduleVersion, "id_map", idMap);
        // Every event in one commit gets the same new version, so a later scheduleUpdate from an
        // older version returns all of them.
        long next = me.scheduleVersion + 1;
        for (Map<String, Object> ev : commit) { // pass 2: store, with "-parent:n" sequences remapped
            Map<String, Object> d = new LinkedHashMap<>(ev);
            long id = State.num(d.get("id"), 0);
            if (id < 0) id = fresh.get(id);
            if (id == 0) continue;
            d.put("id", id);
            Object seq = d.get("cycle_sequence");
            // A sequence like -5:3 names its parent by local id; if -5 has a server id, say 12, it
            // is stored as 12:3, otherwise left as sent.
            if (seq instanceof String && ((String) seq).startsWith("-") && ((String) seq).contains(":")) {
                String[] parts = ((String) seq).split(":", 2);
                Long parent = me.committedIds.get(State.num(parts[0], 0));
                if (parent != null) d.put("cycle_sequence", parent + ":" + parts[1]);
            }
            if (d.get("cycle") instanceof String) d.put("cycle", cycleLabel((String) d.get("cycle")));
            // Stored with local_modified 0 whatever the app sent.
            d.put("local_modified", 0L);
            Event e = new Event();
            e.data = d;
            e.version = next;
            // A stored event with the same id is replaced whole, not merged.
            me.events.put(id, e);
        }
        me.scheduleVersion = next;
        return ok("version", next, "id_map", idMap);
    }

    private static Map<String, Object> ok(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> m = ok(k1, v1);
        m.put(k2, v2);
        return m;
    }

    private Map<String, Object> statistics(Req r) {
        Map<String, Object> m = ok();
        String[][] cycles = {{"day", "01"}, {"week", "02"}, {"month", "03"}, {"year", "04"}};
        for (String[] c : cycles) {
            List<Long> all = new ArrayList<>();
            // Each list holds one value per user, sorted ascending, for cycle codes 01 to 04 under
            // the keys day to year; no user ids are sent.
            for (long id : s.users.keySet()) all.add(s.roundedPlanned(id, c[1]));
            all.sort(null);
            m.put(c[0], all);
        }
        return m;
    }

    private Map<String, Object> pkLaunch(Req r) {
        long target = r.lng("target");
        String cycle = r.need("pk_cycle");
        if (!Arrays.asList("01", "02", "03", "04").contains(cycle)) throw new Fail(0, "pk_cycle 取值应为 01-04");
        // Called only to fail with code 0 when the target doesn't exist.
        user(target);
        if (!s.areFriends(r.me.id, target)) throw new Fail(0, "只能和好友 PK");
        int mine = s.percent(r.me.id, cycle), theirs = s.percent(target, cycle);
        Pk p = new Pk();
        p.id = s.nextPk++;
        p.initiator = r.me.id;
        p.target = target;
        p.cycle = cycle;
        // 01 means the initiator's percent is higher, 02 lower, 03 equal; both percents are fixed
        // at launch and kept as text with a % sign.
        p.result = mine > theirs ? "01" : mine < theirs ? "02" : "03";
        p.time = State.now();
        p.initiatorPercent = mine + "%";
        p.targetPercent = theirs + "%";
        p.readBy.add(r.me.id); // unread only for the target
        s.pks.put(p.id, p);
        return ok("pk", s.pkJson(r.me.id, p));
    }

    private Pk myPk(Req r) {
        Pk p = s.pks.get(r.lng("pk_id"));
        if (p == null || (p.initiator != r.me.id && p.target != r.me.id)) throw new Fail(0, "PK 记录不存在");
        return p;
    }

    private Map<String, Object> pkInfo(Req r) {
        return ok("pk", s.pkJson(r.me.id, myPk(r)));
    }

    private Map<String, Object> pkList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Pk p : s.pks.values())
            if ((p.initiator == r.me.id || p.target == r.me.id) && !p.readBy.contains(r.me.id)) out.add(s.pkJson(r.me.id, p));
        return ok("pk_list", out);
    }

    private Map<String, Object> pkRead(Req r) {
        myPk(r).readBy.add(r.me.id);
        return ok();
    }

    // ================================ discovery ==============================================
    static final int DISCOVERY_PAGE = 4;

    /** First page: pinned items plus the newest unpinned; later pages: unpinned older than last_update (a dis_date). */
    private Map<String, Object> discoverList(Req r) {
        String last = r.str("last_update");
        boolean first = last == null || last.isBlank();
        List<Map<String, Object>> sorted = new ArrayList<>(s.discovery);
        // dis_date is compared as text, newest first, so its format must sort in time order as a
        // string.
        sorted.sort(Comparator.comparing((Map<String, Object> d) -> (String) d.get("dis_date")).reversed());
        List<Object> page = new ArrayList<>();
        int taken = 0;
        boolean more = false;
        for (Map<String, Object> d : sorted) {
            boolean pinned = State.num(d.get("recommend"), 0) != 0;
            if (pinned) {
                // Pinned items come only on the first page and don't count toward the page size.
                if (first) page.add(absolute(d, r.base));
                continue;
            }
            // Later pages take only items strictly older than last_update.
            if (!first && ((String) d.get("dis_date")).compareTo(last) >= 0) continue;
            // After a full page the loop goes on only to note that more exist; e.g. with 6
            // unpinned items the first page takes the newest 4 with has_more 1, and a call with
            // the fourth one's date gets the other 2 with has_more 0.
            if (taken == DISCOVERY_PAGE) { more = true; continue; }
            page.add(absolute(d, r.base));
            taken++;
        }
        return ok("dis_list", page, "has_more", more ? 1 : 0);
    }

    private static Map<String, Object> absolute(Map<String, Object> d, String base) {
        // A copy, so stored entries keep their relative photo and url; the url is rebuilt under
        // base plus /ss/.
        Map<String, Object> m = new LinkedHashMap<>(d);
        m.put("photo", StandInServer.pictureUrl(base, (String) d.get("photo")));
        m.put("url", base + "/ss/" + d.get("url"));
        return m;
    }
}
