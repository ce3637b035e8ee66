/*
 * Maps each server operation to a relative path and a response class, and carries out the HTTP
 * exchange for it. request() picks the transport. The config constant does a GET of a properties
 * file under ApiRequests.configUrl, and every other constant POSTs its parameters as JSON to
 * ApiRequests.apiUrl plus its path. Both transports return a JSON string or null, which request()
 * parses into a map and passes to the constant's response class through its Map constructor. HTTPS
 * connections share one SSLContext and hostname verifier built once in the static initializer, and
 * all traffic is logged through AppLog with keys reordered for reading.
 */
package com.pa.manager.social;

import com.pa.manager.application.Notifier;
import com.pa.manager.net.resp.AppointmentCreateResponse;
import com.pa.manager.net.resp.AppointmentDetailResponse;
import com.pa.manager.net.resp.AppointmentEvaluationListResponse;
import com.pa.manager.net.resp.AppointmentEvaluationResponse;
import com.pa.manager.net.resp.AppointmentListResponse;
import com.pa.manager.net.resp.AppointmentResponse;
import com.pa.manager.net.resp.AppointmentTimeMacthResponse;
import com.pa.manager.net.resp.BaseUserInfoResponse;
import com.pa.manager.net.resp.DiscoveryListResp;
import com.pa.manager.net.resp.FriendDetailListResponse;
import com.pa.manager.net.resp.FriendDetailResponse;
import com.pa.manager.net.resp.FriendListResponse;
import com.pa.manager.net.resp.FriendRequestDetailResponse;
import com.pa.manager.net.resp.FriendRequestListResponse;
import com.pa.manager.net.resp.GroupCreateResponse;
import com.pa.manager.net.resp.GroupInfoResponse;
import com.pa.manager.net.resp.GroupListResponse;
import com.pa.manager.net.resp.LoginResponse;
import com.pa.manager.net.resp.PkInfoResponse;
import com.pa.manager.net.resp.PkListResponse;
import com.pa.manager.net.resp.ScheduleStatisticsResponse;
import com.pa.manager.net.resp.ScheduleUpdateResponse;
import com.pa.manager.net.resp.SearchResponse;
import com.pa.manager.net.resp.UploadContactResponse;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * Constants given only a path reply with the plain ApiResult. Those also given a class get that
 * class, which must extend ApiResult and offer a public constructor taking a Map.
 */
enum ApiEndpoint {
    /**
     * Has no path, so getPath() yields the name "config". request() never uses that path and
     * builds the URL from the "filename" parameter instead.
     */
    config(),
    register_check("tel_mail_controller/show_tel_mail.action"),
    register("RegisterController/getResults.action", LoginResponse.class),
    delete10086("general/delete10086.action"),
    login("UserLoginController/showUserLogin.action", LoginResponse.class),
    autologin("AutoLoginController/showAutoLogin.action", LoginResponse.class),
    third_party_login("user/loginTp.action", LoginResponse.class),
    update_push("user/setPushId.action"),
    logout("LoginOutController/showLogin.action"),
    update("scheduleController/selectVersionUpdate.action", ScheduleUpdateResponse.class),
    commit("scheduleController/saveScheduleSubmit.action"),
    feedback("feedbackController/saveFeedback.action"),
    bind_phone("TelLose1Controller/showTelLose.action"),
    bind_mail("MailLoseController/showMailLose.action"),
    verifyCode("TelVerficationCodeController/showTelVerficationCode.action"),
    verifyCodeCheck("TelVerficationCodeController/confirmVerificationCode.action"),
    reset_password_by_phone("TelResetPwController/showTelResetPwService.action"),
    reset_password_by_mail("MailResetPwController/showMailResetPw.action"),
    modify_password("UpdatePssController/showUpdatePss.action"),
    modify_nickname("aboutMeChangesController/showUserEasy.action"),
    modify_gender("aboutMeChangesController/showSexChanges.action"),
    modify_area("aboutMeChangesController/showAreaChanges.action"),
    modify_sign("aboutMeChangesController/showSignatureChanges.action"),
    attribute("user/attribute.action"),
    upload_photo("aboutMeChangesController/showPhotoHead.action"),

    base_user_info("aboutMeChangesController/UserBaseInfo.action", BaseUserInfoResponse.class),
    friend_add("friend/add.action", FriendDetailListResponse.class),
    friend_modify_remarks("modifyFriendsRearksController/showFriendsRearksChanges.action"),
    friend_delete("deleteFriendsController/showDeleteFriends.action"),
    friend_request_list("seeFriendsRequestController/showSeeFriends.action", FriendRequestListResponse.class),
    friend_request_detail("getAddFriendsInfoController/showGetAddFriendsInfo.action", FriendRequestDetailResponse.class),
    friend_request_op("addFriendsResponseController/showAddFriendsResponse.action"),
    friend_list("friendsListController/showFriendsList.action", FriendListResponse.class),
    friend_detail("seeFrendsDetailsController/showFrendsDetails.action", FriendDetailResponse.class),
    search("userSearchController/showUserSearch.action", SearchResponse.class),
    upload_contact("getTelNumStaController/showTelNumSta.action", UploadContactResponse.class),

    group_create("groupController/createGroup.action", GroupCreateResponse.class),
    group_add_member("groupController/groupMembersAdd.action"),
    group_remove_member("groupController/groupMemberDelete.action"),
    group_quit("groupController/quiteGroup.action"),
    group_list("groupController/getUGMInfo.action", GroupListResponse.class),
    group_info("groupController/getGMInfo.action", GroupInfoResponse.class),
    group_modify_name("groupController/gNameModify.action"),
    group_modify_remarks("groupController/gRemarkModify.action"),
    group_modify_nickname("groupController/gNicknameModify.action"),
    group_modify("groupController/groupModify.action"),
    group_modify_privacy("groupController/setPrivacy.action"),
    group_join("groupController/applyForGroup.action"),

    appoint_time_match("invitation/matchInviTime.action", AppointmentTimeMacthResponse.class),
    appoint_create("invitation/inviCreate.action", AppointmentCreateResponse.class),
    appoint_modify("invitation/inviUpdate.action"),
    appoint_add_member("invitation/inviMemsAdd.action"),
    appoint_del_member("invitation/inviMemsDelete.action"),
    appoint_response("invitation/inviResponse.action"),
    appoint_cancel("invitation/inviRevoke.action"),
    appoint_list("invitation/getInviList.action", AppointmentListResponse.class),
    appoint_baseInfo("invitation/getInviBaseInfo.action", AppointmentResponse.class),
    appoint_detail("invitation/getInviDetail.action", AppointmentDetailResponse.class),
    appoint_like("invitation/inviPraise.action"),
    appoint_evaluation("invitation/inviAppraise.action", AppointmentEvaluationResponse.class),
    appoint_evaluation_list("invitation/getAppraiseList.action", AppointmentEvaluationListResponse.class),
    appoint_evaluation_delete("invitation/appraiseDelete.action"),
    appoint_remind("invitation/modifyNRT.action"),
    appoint_favorite_add("invitation/inviCollect.action"),
    appoint_favorite_remove("invitation/inviCollDelete.action"),
    appoint_favorite_list("invitation/getInviCollList.action"),
    /**
     * The path holds a %d placeholder, and request() appends the path as it stands without filling
     * it in.
     */
    appoint_share("invitation?id=%d"),
    appoint_join("invitation/applyForInvi.action"),    
    appoint_shareCount("invitation/shareCount.action"),
    /**
     * The path holds a %s placeholder, which request() likewise leaves unfilled.
     */
    photo_url("general/getPicture.action?picture=%s"),

    schedule_statistics("scheduleController/getTimeDisTable.action", ScheduleStatisticsResponse.class),
    schedule_pk("scheduleController/launchPK.action", PkInfoResponse.class),
    schedule_pk_send("scheduleController/sendPK.action"),
    schedule_pk_info("scheduleController/getSinglePK.action", PkInfoResponse.class),
    schedule_pk_list("scheduleController/getPkList.action", PkListResponse.class),
    schedule_pk_read("scheduleController/setPKStatus.action"),

    discover_list("discover/getDiscoverList.action", DiscoveryListResp.class),    
    /**
     * The lone semicolon ends the constant list so the fields and methods below can follow.
     */
    ;

    /**
     * Set once in the static initializer and shared by every HTTPS connection that goes through
     * applySsl.
     */
    private static final HostnameVerifier hostnameVerifier;
    /**
     * TLS context whose only trust manager is PinnedTrustManager; it is created in the static
     * initializer.
     */
    private static SSLContext sslContext;
    private static String formatResponse(String json) {
        try {
            Map<String, Object> map = JsonUtil.parseJsonMap(json);
            // LinkedHashMap keeps insertion order, which is what makes the chosen keys appear
            // first in the printed JSON.
            Map<String, Object> ordered = new LinkedHashMap<String, Object>();
            if (map.containsKey("result")) {
                ordered.put("result", map.remove("result"));
                ordered.put("failure_cause", map.remove("failure_cause"));
                ordered.putAll(map);
            } else {
                ordered.put("device_type", map.remove("device_type"));
                ordered.put("device_name", map.remove("device_name"));
                ordered.put("device_id", map.remove("device_id"));
                ordered.put("device_language", map.remove("device_language"));
                ordered.put("check_mess", map.remove("check_mess"));
                ordered.putAll(map);
            }
            return new JSONObject(ordered).toString(4).replace("\\/", "/");
        } catch (Exception e) {
            return json;
        }
    }

    /**
     * Called by PinnedHostnameVerifier and PinnedTrustManager. Their arguments are still evaluated
     * at the call site, but nothing is written anywhere.
     */
    static void logDebug(String format, Object... args) {
        // Debug output is switched off.
    }

    /**
     * Fetches a properties-format text file and returns it re-encoded as a JSON object string. A
     * 200 reply yields result 1 and failure_cause "OK" plus every property. A timeout yields
     * result -1001 with a network error message. Any other status or exception yields null.
     */
    private static String requestGet(String url, String charset) {
        String json = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            applySsl(conn);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            // Ten-second limits apply to both connecting and reading. Either expiry raises
            // SocketTimeoutException, which is handled below.
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            AppLog.logInfoFormat("response: %d %s", code, conn.getResponseMessage());
            if (code == HttpURLConnection.HTTP_OK) {
                String text = IoUtils.readStream(conn.getInputStream(), charset);
                Properties p = new Properties();
                // Properties.load accepts key=value or key:value lines and keeps every value as a
                // String, so numbers in the file reach callers as text.
                p.load(new StringReader(text));
                Map<String, Object> map = com.google.common.collect.Maps.newHashMap();
                // The synthetic status is put first, so a property named result or failure_cause
                // in the file overwrites it.
                map.put("result", 1);
                map.put("failure_cause", "OK");
                for (String key : p.stringPropertyNames()) {
                    map.put(key, p.getProperty(key));
                }
                json = JsonUtil.toJsonString(map);
                AppLog.logInfoFormat("response:\n%s", formatResponse(json));
            }
        } catch (SocketTimeoutException e) {
            AppLog.logThrowable(e);
            // Builds the same result/failure_cause shape as a server reply, so callers see a
            // timeout as an ordinary failed result.
            Map<String, Object> map = com.google.common.collect.Maps.newHashMap();
            map.put("result", -1001);
            map.put("failure_cause", "无法连接至服务器，请检查您的网络。");
            json = JsonUtil.toJsonString(map);
            AppLog.logInfoFormat("response:\n%s", formatResponse(json));
        } catch (Exception e) {
            AppLog.logThrowable(e);
        }
        return json;
    }

    /**
     * Only HTTPS connections are changed; plain HTTP passes through untouched. This must run
     * before the connection is opened, because HttpsURLConnection rejects a new socket factory
     * once connected. That is why both request methods call it right after openConnection().
     */
    static void applySsl(HttpURLConnection conn) {
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            https.setHostnameVerifier(hostnameVerifier);
            https.setSSLSocketFactory(sslContext.getSocketFactory());
        }
    }

    /**
     * POSTs the JSON body in UTF-8 and returns the raw reply text. A 200 reply returns the body,
     * with an empty body or the literal text null turned into "". A timeout returns a JSON string
     * with result -1001. Any other status or exception returns null.
     */
    private static String requestPost(String url, String json) {
        String result = null;
        try {
            // Encoding first lets Content-Length count bytes rather than chars. A body holding one
            // Chinese character has String length 1 but is 3 bytes in UTF-8.
            byte[] data = json.getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            applySsl(conn);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            conn.setRequestProperty("Connection", "Keep-Alive");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            // getResponseCode() sends the request and waits for the reply, so the whole body must
            // already be written before this call.
            int code = conn.getResponseCode();
            AppLog.logInfoFormat("response: %d %s", code, conn.getResponseMessage());
            if (code == HttpURLConnection.HTTP_OK) {
                result = IoUtils.readStream(conn.getInputStream(), "UTF-8");
                AppLog.logInfoFormat("response:\n%s", formatResponse(result));
                if (StringUtils.isEmpty(result) || result.equals("null")) {
                    result = "";
                }
            }
        } catch (SocketTimeoutException e) {
            AppLog.logThrowable(e);
            Map<String, Object> map = com.google.common.collect.Maps.newHashMap();
            map.put("result", -1001);
            map.put("failure_cause", "无法连接至服务器，请检查您的网络。");
            result = JsonUtil.toJsonString(map);
            AppLog.logInfoFormat("response:\n%s", formatResponse(result));
        } catch (Exception e) {
            AppLog.logThrowable(e);
        }
        return result;
    }

    /**
     * Relative path appended to ApiRequests.apiUrl. It is null for config, in which case getPath()
     * falls back to the constant name.
     */
    private String path;
    /**
     * Raw Class defaulting to ApiResult; createResponse instantiates it reflectively.
     */
    private Class responseClass = ApiResult.class;

    ApiEndpoint() {
    }

    ApiEndpoint(String path) {
        this.path = path;
    }

    ApiEndpoint(String path, Class responseClass) {
        this.path = path;
        this.responseClass = responseClass;
    }

    /**
     * Calls responseClass's public (Map) constructor; the cast needs the class to extend
     * ApiResult. The map is null when no reply was read, so those constructors receive null as
     * well. Any reflective failure is logged and rethrown as an unchecked AssertionError carrying
     * the original message.
     */
    private ApiResult createResponse(Map<String, ?> map) {
        try {
            return (ApiResult) responseClass.getConstructor(Map.class).newInstance(map);
        } catch (Exception e) {
            AppLog.logThrowable(e);
            throw new AssertionError(e.getMessage());
        }
    }

    /**
     * Runs the call synchronously on the caller's thread, which can block for up to the connect
     * and read timeouts. When ApiRequests reports inactive, it skips the network and returns the
     * response class built from null.
     */
    public ApiResult request(Map< String, ?> params) {
        if (!ApiRequests.isActive()) {
            return createResponse(null);
        }
        long time = System.currentTimeMillis();
        String response;
        if (this == config) {
            // params must contain filename, or toString() throws NullPointerException. For
            // example, filename "a.properties" fetches configUrl + "/a.properties".
            String url = String.format("%s/%s", ApiRequests.configUrl, params.get("filename").toString());
            AppLog.logInfo(url);
            response = requestGet(url, "UTF-8");
        } else {
            String url = String.format("%s/%s", ApiRequests.apiUrl, getPath());
            AppLog.logInfo(url);
            // The whole params map becomes the JSON body. It is logged through formatResponse,
            // which lists the device fields first because a request has no result key.
            String json = JsonUtil.toJsonString(params);
            AppLog.logInfoFormat("request:\n%s", formatResponse(json));
            response = requestPost(url, json);
        }
        // Elapsed milliseconds divided by 1000d gives seconds to three decimals, so 1234 ms logs
        // as "1.234 s".
        AppLog.logInfoFormat("cost time: %.3f s", (System.currentTimeMillis() - time) / 1000d);
        // A null response, from a non-200 status or an error, reaches the response class as a null
        // map instead of being parsed.
        Map map = response != null ? JsonUtil.parseJsonMap(response) : null;
        ApiResult resp = createResponse(map);
        // A result of -2 sends the FORCE_UPDATE action through Notifier; the response is still
        // returned to the caller afterwards.
        if (resp.result == -2) {
            Notifier.notifyAction("com.pa.manager.FORCE_UPDATE");
        }
        return resp;
    }

    /**
     * Falls back to the constant name when no path was given, as for config.
     */
    public String getPath() {
        return StringUtils.isEmpty(path) ? name() : path;
    }

    static {
        // Runs after all enum constants are constructed, since constants are initialised before
        // later static code. The constructors never touch these fields.
        try {
            sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so no client certificate is offered; server chains are
            // judged by PinnedTrustManager alone.
            sslContext.init(null, new X509TrustManager[]{new PinnedTrustManager()}, new java.security.SecureRandom());
        } catch (Exception e) {
            AppLog.logThrowable(e);
        }
        // Assigned outside the try, so the final field is set even when building the SSL context
        // fails.
        hostnameVerifier = new PinnedHostnameVerifier();
    }
}
