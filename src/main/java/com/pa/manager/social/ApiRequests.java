/*
 * Builds and sends every client call to the scheduling service and copies successful results into
 * the local session and caches. Each method starts from a parameter map made by buildCommonParams.
 * That map holds the device, locale, app version, channel and the fixed API version, and
 * newRequestParams adds the session token. The method then adds its own fields and passes the map
 * to the request method of an ApiEndpoint constant. A result code of 1 counts as success, and only
 * then are UserSession, the DataCenter caches or the passed Invitation or Group changed, so a
 * failed call leaves local state as it was. Static fields hold the device and server settings
 * shared by all calls, and initApiUrls must run before the address helpers, since they build on
 * apiUrl.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.AppointmentCreateResponse;
import com.pa.manager.net.resp.AppointmentDetailResponse;
import com.pa.manager.net.resp.AppointmentEvaluationListResponse;
import com.pa.manager.net.resp.AppointmentEvaluationResponse;
import com.pa.manager.net.resp.AppointmentListResponse;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApiRequests {
    static boolean debugEnabled;
    static String appVersion;
    /**
     * Chooses the server in initApiUrls: "0" and "alpha" pick their own hosts, and any other
     * value, null included, picks the default host.
     */
    static String environment;
    static String channel;
    static String sessionKey;
    static String deviceToken;
    static String deviceId;
    static String deviceName;
    static String appName;
    /**
     * Sent as push_id by login, register, autoLogin, thirdPartyLogin, logout and updatePush, and
     * changed through setPushId.
     */
    static String pushId;
    /**
     * Base for the photo and share addresses and the value getApiUrl returns; it stays null until
     * initApiUrls runs.
     */
    static String apiUrl;
    static String configUrl;
    /**
     * Port that rewriteApiUrl puts into rewritten addresses; null, empty or "80" means the
     * rewritten address carries no port.
     */
    static String apiPort;
    static String buildType;
    static String buildTime;
    static String osVersion;
    /**
     * While this stays true, putRequestFlags adds nothing, so login calls ask for the friend,
     * group, PK and statistics lists only after it has been set to false.
     */
    static boolean includeLists = true;
    /**
     * Set and read only through setActive and isActive; the AtomicBoolean makes a change made on
     * one thread visible to the others.
     */
    private static final AtomicBoolean active = new AtomicBoolean(true);

    /**
     * Posts a top-level evaluation with photos; giving no reply target makes submitEvaluation send
     * -1 for both father_id and target_user_id.
     */
    static AppointmentEvaluationResponse evaluateAppointmentWithPhotos(Invitation invitation,
            String evaluationContent, List<byte[]> photos) {
        return submitEvaluation(invitation, evaluationContent, photos, null);
    }

    /**
     * Logs in again with the stored session token, which newRequestParams sends as check_mess, in
     * place of a password; z becomes the alwaysInclude flag of putRequestFlags.
     */
    static LoginResponse autoLogin(boolean z) {
        Map newRequestParams = newRequestParams();
        putRequestFlags(newRequestParams, false, z);
        putPushId(newRequestParams);
        LoginResponse loginResponse = (LoginResponse) ApiEndpoint.autologin.request(newRequestParams);
        // Only logs a warning when the versions differ; the response is returned unchanged in
        // every case.
        checkApiVersion(loginResponse);
        return loginResponse;
    }

    /**
     * Uses buildCommonParams(false) because no account exists yet, so check_mess is sent as an
     * empty string.
     */
    static ApiResult checkRegisterAccount(int registerType, String registerContent) {
        Map buildCommonParams = buildCommonParams(false);
        buildCommonParams.put("register_type", registerType);
        buildCommonParams.put("register_content", registerContent);
        return ApiEndpoint.register_check.request(buildCommonParams);
    }

    /**
     * Generic name and value update used by setBirthday; it only sends the attribute and leaves
     * local state to the caller.
     */
    private static ApiResult setAttribute(String attr, String value) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("name", attr);
        newRequestParams.put("value", value);
        return ApiEndpoint.attribute.request(newRequestParams);
    }

    /**
     * A LinkedHashMap keeps fields in the order they are put, so every request starts with the
     * same common block. With withCheckMess false, check_mess is an empty string rather than the
     * token, which is how calls made before login are built. Each call returns a new map, so
     * callers can add to it freely.
     */
    private static Map buildCommonParams(boolean withCheckMess) {
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("device_type", "Android");
        linkedHashMap.put("device_name", deviceName);
        linkedHashMap.put("device_id", deviceId);
        // Joins language and country with a dash, so en and US give "en-US"; a locale with no
        // country gives a trailing dash, as in "en-".
        linkedHashMap.put("device_language",
                Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        linkedHashMap.put("check_mess",
                withCheckMess ? UserSession.getInstance().token : "");
        linkedHashMap.put("app_version", appVersion);
        linkedHashMap.put("channel", channel);
        // Fixed API version, boxed as a Long; checkApiVersion compares successful login responses
        // with this same value.
        linkedHashMap.put("api_version", Long.valueOf(20151013));
        return linkedHashMap;
    }

    /**
     * Default map for calls made while logged in: the common fields plus the session token as
     * check_mess.
     */
    private static Map newRequestParams() {
        return buildCommonParams(true);
    }

    private static void putPushId(Map params) {
        params.put("push_id", pushId);
    }

    /**
     * Asks a login response to carry the friend request, friend, group, PK and schedule statistics
     * lists. The flags go in only when alwaysInclude is true and the static includeLists is false.
     * includeSf has no effect on the map.
     */
    private static void putRequestFlags(Map params, boolean includeSf, boolean alwaysInclude) {
        if (alwaysInclude && !includeLists) {
            params.put("req_friend_request_list", Integer.valueOf(1));
            params.put("req_friend_list", Integer.valueOf(1));
            params.put("req_group_list", Integer.valueOf(1));
            params.put("req_pk_list", Integer.valueOf(1));
            params.put("req_schedule_statistics", Integer.valueOf(1));
        }
    }

    private static void checkApiVersion(LoginResponse loginResponse) {
        // Only a successful response is checked; for any other result apiVersion is not looked at.
        if (loginResponse.result == 1 && loginResponse.apiVersion != 20151013) {
            AppLog.logWarnFormat("api_version should update to %d", loginResponse.apiVersion);
        }
    }

    /**
     * Sends the full invitation along with participant id sets that leave out the current user,
     * and the caller's photo list as given; cycle is sent as its toString text and privacy as its
     * code.
     */
    static AppointmentCreateResponse createAppointment(Invitation invitation, List photos) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("type", invitation.type);
        newRequestParams.put("title", invitation.title);
        newRequestParams.put("start_time", invitation.start_time);
        newRequestParams.put("last_time", invitation.last_time);
        newRequestParams.put("address", invitation.address);
        newRequestParams.put("emergency", invitation.emergency);
        newRequestParams.put("remind_type", invitation.remind_type);
        newRequestParams.put("cycle", invitation.cycle.toString());
        newRequestParams.put("response_limit", invitation.response_limit);
        newRequestParams.put("privacy", invitation.privacy.code);
        newRequestParams.put("remarks", invitation.remarks);
        newRequestParams.put("required_person_list",
                filterIds(invitation.getRequiredPersons()));
        newRequestParams.put("optional_person_list",
                filterIds(invitation.getOptionalPersons()));
        newRequestParams.put("photos", photos);
        newRequestParams.put("detail_url", invitation.detail_url);
        AppointmentCreateResponse appointmentCreateResponse = (AppointmentCreateResponse) ApiEndpoint.appoint_create.request(newRequestParams);
        // Only on success are the server id and creation time copied into the invitation. It is
        // cached and added to the session's events after that, so both see the id the server
        // assigned.
        if (appointmentCreateResponse.result == 1) {
            invitation.id = appointmentCreateResponse.invitationId;
            invitation.input_time = appointmentCreateResponse.createTime;
            // total_num is recounted from the local participant lists, not taken from the
            // response.
            invitation.total_num = invitation.getAllPersons().size();
            DataCenter.invitationCache.put(invitation);
            UserSession.getInstance().addEvent(invitation);
        }
        return appointmentCreateResponse;
    }

    static AppointmentDetailResponse getAppointmentDetail(long invitationId, int sceneType) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitationId);
        newRequestParams.put("scene_type", sceneType);
        AppointmentDetailResponse appointmentDetailResponse = (AppointmentDetailResponse) ApiEndpoint.appoint_detail.request(newRequestParams);
        // A result of 100 evicts the cached invitation with this id; any other result, success
        // included, leaves the cache alone here.
        if (appointmentDetailResponse.result == 100) {
            DataCenter.invitationCache.remove(Long.valueOf(invitationId));
        }
        return appointmentDetailResponse;
    }

    /**
     * Posts a text evaluation, or a reply when replyEvaluation is given; no photos are sent.
     */
    static AppointmentEvaluationResponse evaluateAppointment(Invitation invitation,
            String evaluationContent, Evaluation replyEvaluation) {
        return submitEvaluation(invitation, evaluationContent, null, replyEvaluation);
    }

    /**
     * Shared body of both evaluation calls. Null photo arrays are skipped and the rest are sent as
     * Base64 strings. With no photos the field is sent as an empty list, not left out.
     */
    private static AppointmentEvaluationResponse submitEvaluation(Invitation invitation,
            String evaluationContent, List<byte[]> photos, Evaluation replyEvaluation) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitation.id);
        newRequestParams.put("evaluation_content", evaluationContent);
        List encodedPhotos = new ArrayList<>();
        if (photos != null) {
            for (byte[] bArr : photos) {
                if (bArr != null) {
                    encodedPhotos.add(Base64Util.encode(bArr));
                }
            }
        }
        newRequestParams.put("evaluation_photo", encodedPhotos);
        // Replies stay two levels deep. With no reply target both ids are -1. Replying to a
        // top-level evaluation (fatherId -1) with id 42 by user 7 sends father_id 42 and
        // target_user_id 7. Replying to a reply whose fatherId is 42 also sends 42, with that
        // reply's author as the target.
        if (replyEvaluation == null) {
            newRequestParams.put("father_id", Integer.valueOf(-1));
            newRequestParams.put("target_user_id", Integer.valueOf(-1));
        } else {
            if (replyEvaluation.fatherId == -1) {
                newRequestParams.put("father_id", replyEvaluation.evaluationId);
            } else {
                newRequestParams.put("father_id", replyEvaluation.fatherId);
            }
            newRequestParams.put("target_user_id", replyEvaluation.getUser().id);
        }
        AppointmentEvaluationResponse appointmentEvaluationResponse = (AppointmentEvaluationResponse) ApiEndpoint.appoint_evaluation.request(newRequestParams);
        // On success the local thread is updated from the server's copy. A top-level evaluation is
        // inserted at index 0, so the newest comes first; a reply is appended to its parent's
        // replies when the parent is found in this invitation.
        if (appointmentEvaluationResponse.result == 1) {
            Evaluation findEvaluationById;
            if (appointmentEvaluationResponse.evaluationInfo.fatherId == -1) {
                invitation.getEvaluations().add(0, appointmentEvaluationResponse.evaluationInfo);
            } else {
                findEvaluationById = invitation.findEvaluationById(appointmentEvaluationResponse.evaluationInfo.fatherId);
                if (findEvaluationById != null) {
                    findEvaluationById.replies.add(appointmentEvaluationResponse.evaluationInfo);
                }
            }
            // The count goes up even when a reply's parent was not found locally.
            invitation.evaluation_num++;
        }
        return appointmentEvaluationResponse;
    }

    /**
     * Sends only the participants, the type and last_time to get a matching time from the server;
     * nothing local changes.
     */
    static AppointmentTimeMacthResponse matchAppointmentTime(Invitation invitation) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("required_person_list",
                filterIds(invitation.getRequiredPersons()));
        newRequestParams.put("optional_person_list",
                filterIds(invitation.getOptionalPersons()));
        newRequestParams.put("type", invitation.type);
        newRequestParams.put("last_time", invitation.last_time);
        return (AppointmentTimeMacthResponse) ApiEndpoint.appoint_time_match.request(newRequestParams);
    }

    /**
     * Sends the id list as given, without removing the current user, and leaves the local friend
     * list untouched.
     */
    static FriendDetailListResponse addFriend(List userIds, String verifyContent) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("userid", userIds);
        newRequestParams.put("verify_content", verifyContent);
        return (FriendDetailListResponse) ApiEndpoint.friend_add.request(newRequestParams);
    }

    static GroupCreateResponse createGroup(Group group) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_name", group.name);
        // Members are sent without the current user's own id; the creator's nickname goes
        // separately in the nickname field.
        newRequestParams.put("group_members", filterIds(group.getMembers()));
        // The avatar bytes go as Base64; with no avatar the icon key is still sent, with a null
        // value.
        if (group.avatar != null) {
            newRequestParams.put("icon", Base64Util.encode(group.avatar));
        } else {
            newRequestParams.put("icon", null);
        }
        newRequestParams.put("group_remarks", group.remarks);
        newRequestParams.put("nickname", group.getMyNickname());
        newRequestParams.put("privacy", group.privacy.code);
        GroupCreateResponse groupCreateResponse = (GroupCreateResponse) ApiEndpoint.group_create.request(newRequestParams);
        // On success the group takes the server id and stored icon path before it joins the
        // session's group list.
        if (groupCreateResponse.result == 1) {
            group.id = groupCreateResponse.groupId;
            group.icon = groupCreateResponse.iconPath;
            UserSession.getInstance().addGroup(group);
        }
        return groupCreateResponse;
    }

    /**
     * Password login, built without a token since none exists yet. pwd_type is 1 here and in every
     * other password call in this class. The includeLists parameter, not the static field of the
     * same name, becomes the alwaysInclude flag.
     */
    static LoginResponse login(int loginType, String phoneOrMail, String password,
            boolean includeLists) {
        Map buildCommonParams = buildCommonParams(false);
        buildCommonParams.put("login_type", loginType);
        buildCommonParams.put("phone_or_mail", phoneOrMail);
        buildCommonParams.put("password", password);
        buildCommonParams.put("pwd_type", Integer.valueOf(1));
        putRequestFlags(buildCommonParams, false, includeLists);
        putPushId(buildCommonParams);
        LoginResponse loginResponse = (LoginResponse) ApiEndpoint.login.request(buildCommonParams);
        checkApiVersion(loginResponse);
        return loginResponse;
    }

    /**
     * Creates an account and logs in with one call, which is why it returns a LoginResponse;
     * check_num carries verifyCode.
     */
    static LoginResponse register(int registerType, String registerContent, String password,
            String verifyCode, String nickname, boolean includeLists) {
        Map buildCommonParams = buildCommonParams(false);
        buildCommonParams.put("register_type", registerType);
        buildCommonParams.put("register_content", registerContent);
        buildCommonParams.put("password", password);
        buildCommonParams.put("pwd_type", Integer.valueOf(1));
        buildCommonParams.put("check_num", verifyCode);
        buildCommonParams.put("nickname", nickname);
        putRequestFlags(buildCommonParams, true, includeLists);
        putPushId(buildCommonParams);
        LoginResponse loginResponse = (LoginResponse) ApiEndpoint.register.request(buildCommonParams);
        checkApiVersion(loginResponse);
        return loginResponse;
    }

    /**
     * Logs in with a third-party account: login_type is the UserType code and thirdInfo is sent as
     * a nested map. Unlike the other login calls it never adds list flags.
     */
    static LoginResponse thirdPartyLogin(UserType thirdparty, Map thirdInfo) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("login_type", thirdparty.code);
        newRequestParams.put("third_info", thirdInfo);
        putPushId(newRequestParams);
        LoginResponse loginResponse = (LoginResponse) ApiEndpoint.third_party_login.request(newRequestParams);
        checkApiVersion(loginResponse);
        return loginResponse;
    }

    static PkInfoResponse getPkInfo(long pkId) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("pk_id", pkId);
        return (PkInfoResponse) ApiEndpoint.schedule_pk_info.request(newRequestParams);
    }

    /**
     * Starts a PK against target with the cycle's code; the session's PK records are not changed
     * here.
     */
    static PkInfoResponse createPk(long target, PkCycle cycle) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("target", target);
        newRequestParams.put("pk_cycle", cycle.code);
        return (PkInfoResponse) ApiEndpoint.schedule_pk.request(newRequestParams);
    }

    /**
     * Sends the numbers as given; nothing local changes.
     */
    static UploadContactResponse uploadContacts(Collection phoneNumbers) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("tel_number", phoneNumbers);
        return (UploadContactResponse) ApiEndpoint.upload_contact.request(newRequestParams);
    }

    /**
     * Builds a bare map with no common fields or token, so the fixed file name is the only
     * parameter.
     */
    static ApiResult getConfig() {
        Map params = com.google.common.collect.Maps.newHashMap();
        params.put("filename", "android.cfg");
        return ApiEndpoint.config.request(params);
    }

    // Converts the given objects to ids and leaves out the current user's own id
    private static Collection filterIds(Collection objIds) {
        // Each element goes through LongConverter, and the HashSet drops duplicates and order. It
        // is a new set, so callers can call removeAll on it without touching their input. For
        // example, [5, 9, 5] with the user's id 9 gives {5}.
        Set ids = com.google.common.collect.Sets.newHashSet(com.google.common.collect.Collections2.transform(objIds, new LongConverter()::convert));
        ids.remove(UserSession.getInstance().id);
        return ids;
    }

    static ApiResult operateFriendRequest(long friendRequestId, RequestState op) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("request_id", friendRequestId);
        newRequestParams.put("operate", op.code);
        ApiResult apiResult = ApiEndpoint.friend_request_op.request(newRequestParams);
        // On success the cached request with this id gets its new state.
        if (apiResult.result == 1) {
            FriendRequest friendRequest = (FriendRequest) DataCenter.friendRequestCache.get(Long.valueOf(
                    friendRequestId));
            friendRequest.state = op;
            // ACCEPT adds the sender as a friend unless they are already one, and DELETE also
            // removes the request from the session; any other op only changes the cached state.
            if (op == RequestState.ACCEPT) {
                long userId = friendRequest.getUserFrom().id;
                if (UserSession.getInstance().getFriend(userId) == null) {
                    UserSession.getInstance().addFriend(userId);
                }
            } else if (op == RequestState.DELETE) {
                UserSession.getInstance().removeFriendRequest(friendRequestId);
            }
        }
        return apiResult;
    }

    static ApiResult modifyFriendRemarks(long friendId, String remarks) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("userid", friendId);
        newRequestParams.put("remarks", remarks);
        ApiResult apiResult = ApiEndpoint.friend_modify_remarks.request(newRequestParams);
        // The cached friend gets the new remarks if present; if it is not cached, only the server
        // copy changes.
        if (apiResult.result == 1) {
            Friend friend = (Friend) DataCenter.friendCache.get(Long.valueOf(friendId));
            if (friend != null) {
                friend.setRemarks(remarks);
            }
        }
        return apiResult;
    }

    static ApiResult deleteEvaluation(Invitation invitation, long evaluationId) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("evaluation_id", evaluationId);
        ApiResult apiResult = ApiEndpoint.appoint_evaluation_delete.request(newRequestParams);
        // The evaluation is removed from the invitation by id only after the server confirms it.
        if (apiResult.result == 1) {
            invitation.removeEvaluationById(evaluationId);
        }
        return apiResult;
    }

    static ApiResult respondToAppointment(Invitation invitation, ResponseState op, String message) {
        ApiResult apiResult;
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitation.id);
        newRequestParams.put("operate", op.code);
        newRequestParams.put("message", message);
        apiResult = ApiEndpoint.appoint_response.request(newRequestParams);
        // On success the answer becomes the user's status on the invitation.
        if (apiResult.result == 1) {
            invitation.setMyStatus(op);
            // Accepting moves the current user into the required list: removing from both lists
            // first leaves a single entry, which is then re-added as required. accept_num grows by
            // one, total_num is recounted and countAccepted refreshes the tally. The loop stops at
            // the first match.
            if (op == ResponseState.ACCEPT) {
                for (Participant participant : invitation.getAllPersons()) {
                    if (participant.id == UserSession.getInstance().id) {
                        invitation.removeRequiredPerson(participant);
                        invitation.removeOptionalPerson(participant);
                        invitation.addRequiredPerson(participant);
                        break;
                    }
                }
                invitation.accept_num++;
                invitation.total_num = invitation.getAllPersons().size();
                invitation.countAccepted();
                return apiResult;
            }
        }
        return apiResult;
    }

    static ApiResult likeAppointment(Invitation invitation, LikeAction op) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitation.id);
        newRequestParams.put("operate", op.code);
        ApiResult request = ApiEndpoint.appoint_like.request(newRequestParams);
        if (request.result == 1) {
            // liked becomes true only for LIKE; any other action clears it.
            boolean liked;
            if (op == LikeAction.LIKE) {
                liked = true;
            } else {
                liked = false;
            }
            invitation.setLiked(liked);
        }
        return request;
    }

    static ApiResult cancelAppointment(Invitation invitation, String reason) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitation.id);
        newRequestParams.put("revoke_description", reason);
        ApiResult request = ApiEndpoint.appoint_cancel.request(newRequestParams);
        // Only the status changes locally; the invitation stays in the caches and session events.
        if (request.result == 1) {
            invitation.status = InvitationStatus.CANCEL;
        }
        return request;
    }

    static ApiResult removeAppointmentMembers(Invitation invitation, Collection members) {
        // Ids are filtered first, so the current user's id is never in the list sent, and the same
        // id set is both sent and applied locally.
        Collection filterIds = filterIds(members);
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitation.id);
        newRequestParams.put("person_list", filterIds);
        ApiResult request = ApiEndpoint.appoint_del_member.request(newRequestParams);
        if (request.result == 1) {
            invitation.removeRequiredPersons(filterIds);
            invitation.removeOptionalPersons(filterIds);
            // After the removal, total_num and the accepted count are recalculated from the people
            // who remain.
            invitation.total_num = invitation.getAllPersons().size();
            invitation.countAccepted();
        }
        return request;
    }

    static ApiResult addAppointmentMembers(Invitation invitation, Collection requiredPersons, Collection optionalPersons) {
        Collection filterIds = filterIds(requiredPersons);
        Collection filterIds2 = filterIds(optionalPersons);
        Collection filterIds3 = filterIds(invitation.getAllPersons());
        // Only people not yet in the invitation are sent. For example, required {1, 2, 3},
        // optional {4}, current participants {2, 9} and the user's id 9 give required {1, 3} and
        // optional {4}. A person in both lists who is not yet present is sent in both.
        filterIds.removeAll(filterIds3);
        filterIds2.removeAll(filterIds3);
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitation.id);
        newRequestParams.put("required_person_list", filterIds);
        newRequestParams.put("optional_person_list", filterIds2);
        ApiResult apiResult = ApiEndpoint.appoint_add_member.request(newRequestParams);
        // The same filtered sets update the local lists, so local and server membership match
        // after success.
        if (apiResult.result == 1) {
            invitation.addRequiredPersons(filterIds);
            invitation.addOptionalPersons(filterIds2);
            invitation.total_num = invitation.getAllPersons().size();
        }
        return apiResult;
    }

    static ApiResult modifyGender(Gender gender) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("sex", gender.code);
        ApiResult apiResult = ApiEndpoint.modify_gender.request(newRequestParams);
        // The session is changed and saved only on success, so a failed call keeps the stored
        // gender.
        if (apiResult.result == 1) {
            UserSession instance = UserSession.getInstance();
            instance.gender = gender;
            instance.save();
        }
        return apiResult;
    }

    static ApiResult addGroupMembers(Group group, Collection members) {
        Collection filterIds = filterIds(members);
        // Existing members and the current user are dropped before sending; asking for {3, 4} when
        // 4 is already a member sends {3}.
        filterIds.removeAll(filterIds(group.getMembers()));
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_id", group.id);
        newRequestParams.put("members_id", filterIds);
        ApiResult apiResult = ApiEndpoint.group_add_member.request(newRequestParams);
        if (apiResult.result == 1) {
            group.addMembers(filterIds);
        }
        return apiResult;
    }

    static ApiResult sendVerifyCode(VerifyType codeType, String phone) {
        // Whether the token goes out depends on the VerifyType: requiresAuth true sends it as
        // check_mess, and false sends an empty one.
        Map buildCommonParams = buildCommonParams(codeType.requiresAuth);
        buildCommonParams.put("operation_type", codeType.code);
        buildCommonParams.put("tel_number", phone);
        return ApiEndpoint.verifyCode.request(buildCommonParams);
    }

    static ApiResult checkVerifyCode(VerifyType codeType, String phone, String checkCode) {
        // Builds the same fields as sendVerifyCode plus check_num; nothing local changes.
        Map buildCommonParams = buildCommonParams(codeType.requiresAuth);
        buildCommonParams.put("operation_type", codeType.code);
        buildCommonParams.put("tel_number", phone);
        buildCommonParams.put("check_num", checkCode);
        return ApiEndpoint.verifyCodeCheck.request(buildCommonParams);
    }

    static ApiResult modifyNickname(String nickname) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("nickname", nickname);
        ApiResult request = ApiEndpoint.modify_nickname.request(newRequestParams);
        // The nickname is stored and saved only after the server accepts it.
        if (request.result == 1) {
            UserSession instance = UserSession.getInstance();
            instance.setNickname(nickname);
            instance.save();
        }
        return request;
    }

    static ApiResult modifyPassword(String oldPassword, String newPassword) {
        Map buildCommonParams = buildCommonParams(true);
        buildCommonParams.put("old_password", oldPassword);
        buildCommonParams.put("new_password", newPassword);
        buildCommonParams.put("pwd_type", Integer.valueOf(1));
        ApiResult request = ApiEndpoint.modify_password.request(buildCommonParams);
        // The server issues a new token on success. Storing and saving it means later
        // newRequestParams calls send that token as check_mess.
        if (request.result == 1) {
            UserSession.getInstance().token = request.getString("token");
            UserSession.getInstance().save();
        }
        return request;
    }

    static ApiResult resetPasswordByPhone(String phone, String checkCode, String newPassword) {
        // Built without a token, so it works while logged out; session state is not touched.
        Map buildCommonParams = buildCommonParams(false);
        buildCommonParams.put("tel_number", phone);
        buildCommonParams.put("check_code", checkCode);
        buildCommonParams.put("password", newPassword);
        buildCommonParams.put("pwd_type", Integer.valueOf(1));
        return ApiEndpoint.reset_password_by_phone.request(buildCommonParams);
    }

    /**
     * Sends each event's JSON together with the session's scheduleVersion. An empty event list
     * sends an empty commit list, and the session version is not advanced here.
     */
    static ApiResult commitSchedules(List<EventModel> events) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("version", UserSession.getInstance().scheduleVersion);
        List arrayList = new ArrayList();
        for (EventModel event : events) {
            arrayList.add(event.toJson());
        }
        newRequestParams.put("commit", arrayList);
        return ApiEndpoint.commit.request(newRequestParams);
    }

    static ApiResult uploadPhoto(byte[] photo) {
        ApiResult request;
        Map newRequestParams = newRequestParams();
        // The photo bytes go as Base64; on success the server's photo_address becomes the session
        // photo and is saved.
        newRequestParams.put("photo", Base64Util.encode(photo));
        request = ApiEndpoint.upload_photo.request(newRequestParams);
        if (request.result == 1) {
            UserSession.getInstance().setPhoto(request.getString("photo_address"));
            UserSession.getInstance().save();
        }
        return request;
    }

    static BaseUserInfoResponse getUserInfo(long userId) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("userid", userId);
        return (BaseUserInfoResponse) ApiEndpoint.base_user_info.request(newRequestParams);
    }

    /**
     * Sends only the common fields and the token.
     */
    static ScheduleStatisticsResponse getScheduleStatistics() {
        return (ScheduleStatisticsResponse) ApiEndpoint.schedule_statistics.request(newRequestParams());
    }

    /**
     * Sends localScheduleVersion with check fixed at 1; the response is returned without touching
     * the session.
     */
    static ScheduleUpdateResponse getScheduleUpdate() {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("version", UserSession.getInstance().localScheduleVersion);
        newRequestParams.put("check", Integer.valueOf(1));
        return (ScheduleUpdateResponse) ApiEndpoint.update.request(newRequestParams);
    }

    static FriendRequestDetailResponse getFriendRequestDetail(long id) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("request_id", id);
        return (FriendRequestDetailResponse) ApiEndpoint.friend_request_detail.request(newRequestParams);
    }

    static FriendDetailResponse getFriendDetail(long id) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("userid", id);
        return (FriendDetailResponse) ApiEndpoint.friend_detail.request(newRequestParams);
    }

    static PkListResponse getPkList() {
        return (PkListResponse) ApiEndpoint.schedule_pk_list.request(newRequestParams());
    }

    static ApiResult joinGroup(Group group) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_id", group.id);
        ApiResult request = ApiEndpoint.group_join.request(newRequestParams);
        // On success the session user joins the group's members and the group joins the session's
        // groups.
        if (request.result == 1) {
            group.addMember(UserSession.getInstance());
            UserSession.getInstance().addGroup(group);
        }
        return request;
    }

    static ApiResult deleteFriend(long friendId) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("userid", friendId);
        ApiResult request = ApiEndpoint.friend_delete.request(newRequestParams);
        // The friend is removed from the session only after the server confirms it.
        if (request.result == 1) {
            UserSession.getInstance().removeFriend(friendId);
        }
        return request;
    }

    /**
     * Empty or null paths are returned as they are. Full http or https addresses only pass through
     * rewriteApiUrl, and anything else is treated as a relative path.
     */
    public static String resolvePhotoUrl(String photoPath) {
        if (StringUtils.isEmpty(photoPath)) {
            return photoPath;
        }
        if (photoPath.startsWith("http://") || photoPath.startsWith("https://")) {
            return rewriteApiUrl(photoPath);
        }
        // apiUrl and the photo endpoint path are joined first, and that result then serves as a
        // format pattern with photoPath as its argument; photoPath appears only where the pattern
        // has a placeholder.
        return rewriteApiUrl(String.format(String.format("%s/%s", apiUrl,
                ApiEndpoint.photo_url.getPath()), photoPath));
    }

    static FriendRequestListResponse getFriendRequestList() {
        Map newRequestParams = newRequestParams();
        return (FriendRequestListResponse) ApiEndpoint.friend_request_list.request(newRequestParams);
    }

    static GroupInfoResponse getGroupInfo(long groupId) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_id", groupId);
        return (GroupInfoResponse) ApiEndpoint.group_info.request(newRequestParams);
    }

    /**
     * Sends the privacy the group object already holds; nothing local changes here.
     */
    static ApiResult modifyGroupPrivacy(Group group) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_id", group.id);
        newRequestParams.put("privacy", group.privacy.code);
        return ApiEndpoint.group_modify_privacy.request(newRequestParams);
    }

    // Switches an https address to plain http, on apiPort when one other than 80 is set
    public static String rewriteApiUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        if (StringUtils.isEmpty(apiPort) || "80".equals(apiPort)) {
            return url.replaceFirst("https://([^:/]+)(:\\d+)?/", "http://$1/");
        }
        return url.replaceFirst("https://([^:/]+)(:\\d+)?/", "http://$1:" + apiPort + "/");
    }

    static FriendListResponse getFriendList() {
        Map newRequestParams = newRequestParams();
        return (FriendListResponse) ApiEndpoint.friend_list.request(newRequestParams);
    }

    /**
     * Returns null until apiUrl is set. Otherwise the share endpoint path acts as a format pattern
     * filled with invitationId, and the result is rewritten like photo addresses.
     */
    public static String getAppointmentShareUrl(long invitationId) {
        if (StringUtils.isEmpty(apiUrl)) {
            return null;
        }
        return rewriteApiUrl(String.format(String.format("%s/%s", apiUrl, ApiEndpoint.appoint_share.getPath()),
                invitationId));
    }

    /**
     * Takes effect on the next call that sends push_id, such as updatePush.
     */
    public static void setPushId(String pushId) {
        com.pa.manager.social.ApiRequests.pushId = pushId;
    }

    static GroupListResponse getGroupList() {
        Map newRequestParams = newRequestParams();
        return (GroupListResponse) ApiEndpoint.group_list.request(newRequestParams);
    }

    static AppointmentListResponse getAppointmentList() {
        Map newRequestParams = newRequestParams();
        // Sends the session's appointmentVersion; on success the returned invitations are added to
        // the session's events, and the version itself is not changed here.
        newRequestParams.put("invitation_version", UserSession.getInstance().appointmentVersion);
        AppointmentListResponse appointmentListResponse = (AppointmentListResponse) ApiEndpoint.appoint_list.request(newRequestParams);
        if (appointmentListResponse.result == 1) {
            UserSession.getInstance().addEvents(appointmentListResponse.invitations);
        }
        return appointmentListResponse;
    }

    static ApiResult logout() {
        Map newRequestParams = newRequestParams();
        // Sends push_id together with the token; this method does not clear the session.
        putPushId(newRequestParams);
        return ApiEndpoint.logout.request(newRequestParams);
    }

    static ApiResult modifyArea(String area) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("area", area);
        ApiResult request = ApiEndpoint.modify_area.request(newRequestParams);
        // The area is stored and saved only on success.
        if (request.result == 1) {
            UserSession instance = UserSession.getInstance();
            instance.setArea(area);
            instance.save();
        }
        return request;
    }

    /**
     * Sends the name the group object already holds; nothing local changes.
     */
    static ApiResult modifyGroupName(Group group) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_id", group.id);
        newRequestParams.put("group_name", group.name);
        return ApiEndpoint.group_modify_name.request(newRequestParams);
    }

    static ApiResult bindPhone(String phone, String checkCode, String password) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("tel_number", phone);
        newRequestParams.put("check_code", checkCode);
        newRequestParams.put("password", password);
        newRequestParams.put("pwd_type", Integer.valueOf(1));
        ApiResult request = ApiEndpoint.bind_phone.request(newRequestParams);
        // On success the phone becomes both the session's phone number and its account, and is
        // then saved.
        if (request.result == 1) {
            UserSession.getInstance().phoneNumber = phone;
            UserSession.getInstance().setAccount(phone);
            UserSession.getInstance().save();
        }
        return request;
    }

    static ApiResult removeGroupMembers(Group group, Collection members) {
        // The current user is filtered out, so this call never removes the caller; quitGroup
        // handles leaving.
        Collection filterIds = filterIds(members);
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_id", group.id);
        newRequestParams.put("person_list", filterIds);
        ApiResult request = ApiEndpoint.group_remove_member.request(newRequestParams);
        if (request.result == 1) {
            group.removeMembers(filterIds);
        }
        return request;
    }

    /**
     * Only flips the shared flag; no request in this class checks it.
     */
    static void setActive(boolean active) {
        com.pa.manager.social.ApiRequests.active.set(active);
    }

    static ApiResult quitGroup(Group group) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_id", group.id);
        ApiResult request = ApiEndpoint.group_quit.request(newRequestParams);
        // On success the session drops the group by id; the Group object itself is left as it was.
        if (request.result == 1) {
            UserSession.getInstance().leaveGroup(group.id);
        }
        return request;
    }

    // Each identifier has the form "<invitation id>-<evaluation id>"
    static AppointmentEvaluationListResponse getEvaluationList(Collection<String> identifiers) {
        Map newRequestParams = newRequestParams();
        List invitationIds = com.google.common.collect.Lists.newArrayList();
        List evaluationIds = com.google.common.collect.Lists.newArrayList();
        for (String str : identifiers) {
            // Each identifier needs at least one dash. The part before the first dash goes to the
            // invitation ids and the part after it, up to any next dash, to the evaluation ids.
            // For example, "12-34" adds "12" and "34", both sent as strings in matching positions.
            String[] split = str.split("-");
            invitationIds.add(split[0]);
            evaluationIds.add(split[1]);
        }
        newRequestParams.put("invitation_id_array", invitationIds);
        newRequestParams.put("evaluation_id_array", evaluationIds);
        return (AppointmentEvaluationListResponse) ApiEndpoint.appoint_evaluation_list.request(newRequestParams);
    }

    static SearchResponse search(String keyword, String type) {
        Map newRequestParams = newRequestParams();
        // keyword and type are sent under the server's own field names tel_or_said and
        // search_scop.
        newRequestParams.put("tel_or_said", keyword);
        newRequestParams.put("search_scop", type);
        return (SearchResponse) ApiEndpoint.search.request(newRequestParams);
    }

    static ApiResult updatePush() {
        Map newRequestParams = newRequestParams();
        // Re-sends only the current pushId, for example after setPushId has changed it.
        putPushId(newRequestParams);
        return ApiEndpoint.update_push.request(newRequestParams);
    }

    static ApiResult markPkRead(long pkId) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("pk_id", pkId);
        ApiResult request = ApiEndpoint.schedule_pk_read.request(newRequestParams);
        // On success the PK record is dropped from the session.
        if (request.result == 1) {
            UserSession.getInstance().removePkRecord(pkId);
        }
        return request;
    }

    static ApiResult joinAppointment(Invitation invitation) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitation.id);
        ApiResult request = ApiEndpoint.appoint_join.request(newRequestParams);
        // On success a new participant for the current user, already set to ACCEPT, is added as
        // required. The user's status and the counts are updated before the invitation joins the
        // session events.
        if (request.result == 1) {
            Participant participant = new Participant(UserSession.getInstance().id);
            participant.state = ResponseState.ACCEPT;
            invitation.addRequiredPerson(participant);
            invitation.setMyStatus(ResponseState.ACCEPT);
            invitation.total_num = invitation.getAllPersons().size();
            invitation.countAccepted();
            UserSession.getInstance().addEvent(invitation);
        }
        return request;
    }

    /**
     * Sends the same fields as createAppointment plus invitation_id, but no participant lists; the
     * invitation is left as it is whatever the result.
     */
    static ApiResult modifyAppointment(Invitation invitation, List photos) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitation.id);
        newRequestParams.put("type", invitation.type);
        newRequestParams.put("title", invitation.title);
        newRequestParams.put("start_time", invitation.start_time);
        newRequestParams.put("last_time", invitation.last_time);
        newRequestParams.put("address", invitation.address);
        newRequestParams.put("emergency", invitation.emergency);
        newRequestParams.put("remind_type", invitation.remind_type);
        newRequestParams.put("cycle", invitation.cycle.toString());
        newRequestParams.put("response_limit", invitation.response_limit);
        newRequestParams.put("privacy", invitation.privacy.code);
        newRequestParams.put("remarks", invitation.remarks);
        newRequestParams.put("photos", photos);
        newRequestParams.put("detail_url", invitation.detail_url);
        return ApiEndpoint.appoint_modify.request(newRequestParams);
    }

    static ApiResult setBirthday(String birthday) {
        // Uses the generic attribute call, then stores and saves the birthday only on success.
        ApiResult setAttribute = setAttribute("birthday", birthday);
        if (setAttribute.result == 1) {
            UserSession instance = UserSession.getInstance();
            instance.birthday = birthday;
            instance.save();
        }
        return setAttribute;
    }

    static DiscoveryListResp getDiscoveryList(String lastId) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("last_update", lastId);
        DiscoveryListResp discoveryListResp = (DiscoveryListResp) ApiEndpoint.discover_list.request(newRequestParams);
        // When a successful response has no lastUpdate, the caller's cursor is kept, so the next
        // page request repeats lastId rather than sending an empty one.
        if (discoveryListResp.result == 1 && StringUtils.isEmpty(discoveryListResp.lastUpdate)) {
            discoveryListResp.lastUpdate = lastId;
        }
        return discoveryListResp;
    }

    static ApiResult modifyGroupNickname(Group group) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_id", group.id);
        // Sends the nickname the group already holds for the current user.
        newRequestParams.put("nickname", group.getMyNickname());
        return ApiEndpoint.group_modify_nickname.request(newRequestParams);
    }

    static ApiResult modifySignature(String signature) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("signature", signature);
        ApiResult request = ApiEndpoint.modify_sign.request(newRequestParams);
        if (request.result == 1) {
            UserSession instance = UserSession.getInstance();
            instance.setSign(signature);
            instance.save();
        }
        return request;
    }

    static ApiResult modifyGroupRemarks(Group group) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("group_id", group.id);
        newRequestParams.put("group_remarks", group.remarks);
        return ApiEndpoint.group_modify_remarks.request(newRequestParams);
    }

    static boolean isActive() {
        return active.get();
    }

    static ApiResult countAppointmentShare(Invitation invitation) {
        Map newRequestParams = newRequestParams();
        newRequestParams.put("invitation_id", invitation.id);
        ApiResult request = ApiEndpoint.appoint_shareCount.request(newRequestParams);
        if (request.result == 1) {
            // The share count is replaced by the server's figure, not incremented locally.
            invitation.share_count = request.getInt("share_count");
        }
        return request;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    /**
     * Sets the server addresses from, in order, the pa.api.base property and then environment.
     * Only the property and "0" branches set apiPort; the others leave whatever value it already
     * held.
     */
    public static void initApiUrls() {
        // The setting pa.api.base (e.g. http://127.0.0.1:8080) points the app at a server on this machine.
        String base = System.getProperty("pa.api.base");
        if (base != null && base.length() > 0) {
            apiUrl = base + "/ss";
            configUrl = base + "/config";
            // A null port makes rewriteApiUrl strip ports from https addresses.
            apiPort = null;
        } else if ("0".equals(environment)) {
            apiUrl = "https://apidev.schedule-service.example:8443/ss";
            configUrl = "http://apidev.schedule-service.example:8081/config";
            apiPort = "8081";
        } else if ("alpha".equals(environment)) {
            apiUrl = "https://apitest.schedule-service.example/ss";
            configUrl = "http://apitest.schedule-service.example/config";
        } else {
            apiUrl = "https://api.schedule-service.example/ss";
            configUrl = "http://api.schedule-service.example/config";
        }
    }
}
