/*
 * Static entry points for every server call the app makes. Each one builds a background task and
 * gives it a callback, which is usually a ChainedHandler around the caller's handler. The sync,
 * login, logout and session flows use their own callbacks, and these chain further tasks. Sync
 * checks the remote schedule version first and then uploads unsynced events. Logout does the same
 * sync before it sends the logout request. initAppInfo fills ApiRequests' static client metadata
 * and ends by building the API URLs. The two helpers at the end turn image lists into the forms
 * the upload tasks send.
 */
package com.pa.manager.social;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.pa.manager.application.PAApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Api {
	/**
	 * Sets each static field on ApiRequests, then calls initApiUrls last, so that step sees every
	 * value assigned above it, including the device fields read from the platform.
	 */
	public static void initAppInfo() {
		ApiRequests.appVersion = "1.3.0.1";
		ApiRequests.environment = "beta";
		ApiRequests.channel = "baiduyysc";
		ApiRequests.debugEnabled = true;
		ApiRequests.buildType = "release";
		ApiRequests.buildTime = "20151110-1628";
		ApiRequests.deviceId = getDeviceIdentifier();
		// Device name is manufacturer and model joined by one space, for example "Acme X1".
		ApiRequests.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
		ApiRequests.osVersion = Build.VERSION.RELEASE;
		ApiRequests.initApiUrls();
	}

	/**
	 * Tries the telephony device id first. It falls back to the secure ANDROID_ID setting only
	 * when that id is null or empty, as StringUtils.isEmpty judges it.
	 */
	private static String getDeviceIdentifier() {
		Context ctx = PAApplication.getInstance();
		TelephonyManager telephonyManager =
				(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String res = telephonyManager.getDeviceId();
		if (StringUtils.isEmpty(res)) {
			res = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return res;
	}

	public static void startSyncOnce(ResponseCallback handler) {
		// compareAndSet flips the shared flag only when no sync is marked as running. A second
		// call made while the first is still in flight shows the toast and starts nothing. In this
		// code the flag is set back to false only in SyncStartCallback.onFailure and in
		// SyncStartCallbackInner.
		if (!com.pa.manager.application.NotificationState.syncRunning.compareAndSet(false, true))
			Toast.makeText(PAApplication.getInstance(), "正在同步", Toast.LENGTH_SHORT).show();
		else {
			// The caller's handler sits inside SyncStartCallback, which on success goes on to
			// upload pending events.
			startSyncCheck(new SyncStartCallback(handler));
		}
	}

	/**
	 * Fetches the remote schedule update. The RemoteUpdateCallback around the given handler merges
	 * newer remote events into EventCache on success.
	 */
	private static void startSyncCheck(ResponseCallback handler) {
		new FetchScheduleUpdateTask(new RemoteUpdateCallback(handler));
	}

	/**
	 * Sends the plain logout request. The LogoutCallback passed in by the logout chain is wrapped
	 * here once more in a ChainedHandler.
	 */
	static void startLogoutRequest(ResponseCallback handler) {
		new LogoutTask(new ChainedHandler(handler));
	}

	/**
	 * Takes the events that EventCache reports as unsynced. The same list goes to the upload task
	 * and to IdMapCallback, so the ids the server assigns can be mapped back onto those exact
	 * objects.
	 */
	static void startPendingSync(ResponseCallback handler) {
		ArrayList<EventModel> events = EventCache.getUnsyncedEvents();
		// With nothing to upload no task is created, and handler.onSuccess is called at once on
		// the calling thread with a null response and a null payload. Callers must accept both
		// nulls.
		if (events.isEmpty())
			handler.onSuccess(null, null);
		else
			new ListUploadTask(new IdMapCallback(handler, events), events);
	}

	/**
	 * Loads the server config. PushInitCallback starts push registration whether the request
	 * succeeds or fails.
	 */
	public static void startSessionInit(ResponseCallback handler) {
		new SessionInitTask(new PushInitCallback(handler));
	}

	/**
	 * Logout is a chain of steps. First the schedule update is checked, then pending events are
	 * uploaded, and only then is the logout request sent. LogoutCallback clears the local session
	 * when that request succeeds. A failure with result -1 at either earlier step still goes
	 * straight to the logout request. Any other failure goes to the caller's handler, and no
	 * logout is sent.
	 */
	public static void startLogout(ResponseCallback handler) {
		com.pa.manager.application.Analytics.onEvent("用户注销");
		// LogoutCallback is made here but only used later, when LogoutChainCallback or
		// LogoutRetryCallback finally starts the logout request.
		LogoutCallback logoutCallback = new LogoutCallback(handler);
		startSyncCheck(new LogoutChainCallback(logoutCallback, handler));
	}

	public static void startUserLogin(ResponseCallback handler) {
		com.pa.manager.application.Analytics.trackUserInfo();
		// Auto-login uses stored credentials, so no account arguments are needed.
		// UserLoginCallback records the outcome in analytics.
		new AutoLoginTask(new UserLoginCallback(handler));
	}

	public static void startWechatLogin(Map param, ResponseCallback handler) {
		com.pa.manager.application.Analytics.trackUserInfo();
		// The credentials map is passed unchanged to a third-party login on the background task.
		new WechatLoginTask(new WechatLoginCallback(handler), param);
	}

	public static void submitModifyPassword(String mobile, String password, ResponseCallback handler) {
		new ModifyPasswordTask(new ChainedHandler(handler), mobile, password);
	}

	public static void submitLogin(int type, String mobile, String password,
										   ResponseCallback handler) {
		com.pa.manager.application.Analytics.trackUserInfo();
		// The type argument selects the login type, and LoginCallback receives the response.
		new AccountLoginTask(new LoginCallback(handler), type, mobile, password);
	}

	public static void submitModifyNickname(String nickname, ResponseCallback handler) {
		new ModifyNicknameTask(new ChainedHandler(handler), nickname);
	}

	public static void submitModifyArea(String area, ResponseCallback handler) {
		new ModifyAreaTask(new ChainedHandler(handler), area);
	}

	public static void submitModifySignature(String signature, ResponseCallback handler) {
		new ModifySignatureTask(new ChainedHandler(handler), signature);
	}

	public static void submitModifyGender(Gender gender, ResponseCallback handler) {
		new ModifyGenderTask(new ChainedHandler(handler), gender);
	}

	public static void submitAppointmentListRequest(ResponseCallback handler) {
		new FetchAppointmentListTask(new ChainedHandler(handler));
	}

	public static void submitUpdatePush(ResponseCallback handler) {
		new UpdatePushTask(new ChainedHandler(handler));
	}

	public static void submitRefreshAll(ResponseCallback handler) {
		new RefreshAllTask(new ChainedHandler(handler));
	}

	public static void submitPhonePasswordResetRequest(String mobile,
													   String password, String retry, ResponseCallback handler) {
		new ResetPasswordByPhoneTask(new ChainedHandler(handler), mobile, password, retry);
	}

	public static void submitBindPhone(String mobile, String param, String password, ResponseCallback handler) {
		new BindPhoneTask(new ChainedHandler(handler), mobile, param, password);
	}

	public static void submitGroupListRequest(ResponseCallback handler) {
		new FetchGroupListTask(new ChainedHandler(handler));
	}

	public static void submitFriendRequestDetailRequest(long requestId, ResponseCallback handler) {
		new FetchFriendRequestTask(new ChainedHandler(handler), requestId);
	}

	public static void submitGroupInfoRequest(long groupId, ResponseCallback handler) {
		new FetchGroupInfoTask(new ChainedHandler(handler), groupId);
	}

	public static void submitUserInfoRequest(long friendId, ResponseCallback handler) {
		new FetchUserInfoTask(new ChainedHandler(handler), friendId);
	}

	public static void submitFriendDetailRequest(long friendId, ResponseCallback handler) {
		new FetchFriendDetailTask(new ChainedHandler(handler), friendId);
	}

	public static void submitPkInfoRequest(long pkId, ResponseCallback handler) {
		new FetchPkInfoTask(new ChainedHandler(handler), pkId);
	}

	public static void submitCreatePk(long target, PkCycle cyclePeriod,
											   ResponseCallback handler) {
		new CreatePkTask(new ChainedHandler(handler), target, cyclePeriod);
	}

	public static void submitMarkPkRead(long pkId, ResponseCallback handler) {
		new MarkPkReadTask(new ChainedHandler(handler), pkId);
	}

	public static void submitDeleteFriend(long friendId, ResponseCallback handler) {
		new DeleteFriendTask(new ChainedHandler(handler), friendId);
	}

	public static void submitAppointmentDetailRequest(long invitationId, int action,
											ResponseCallback handler) {
		new FetchAppointmentTask(new ChainedHandler(handler), invitationId, action);
	}

	/**
	 * Same request as the three-argument overload, with the action fixed to 0.
	 */
	public static void submitAppointmentDetailRequest(long invitationId,
												ResponseCallback handler) {
		submitAppointmentDetailRequest(invitationId, 0, handler);
	}

	public static void submitFriendRequestOperation(long requestId, RequestState state,
											 ResponseCallback handler) {
		new HandleFriendRequestTask(new ChainedHandler(handler), requestId, state);
	}

	public static void submitSetBirthday(String birthday,
												ResponseCallback handler) {
		new SetBirthdayTask(new ChainedHandler(handler), birthday);
	}

	/**
	 * The session group is changed in place before the request is sent, so the local name changes
	 * even if the request fails. getJoinedGroup must return a group for this id.
	 */
	public static void renameGroup(long id, String newName, ResponseCallback handler) {
		Group group = UserSession.getInstance().getJoinedGroup(id);
		group.name = newName;
		submitModifyGroupName(group, handler);
	}

	/**
	 * As with renameGroup, the nickname is set on the session's joined group before the request
	 * goes out. A failed request therefore leaves the new nickname in place locally, and
	 * getJoinedGroup must return a group for groupId.
	 */
	public static void setGroupNickname(long groupId, String title, ResponseCallback handler) {
		Group group = UserSession.getInstance().getJoinedGroup(groupId);
		group.setNickname(title);
		submitModifyGroupNickname(group, handler);
	}

	/**
	 * The remarks are written to the session group in place before the request is sent, so they
	 * stay changed locally even if the request fails.
	 */
	public static void setGroupRemarks(long groupId, String remarks,
									  ResponseCallback handler) {
		Group group = UserSession.getInstance().getJoinedGroup(groupId);
		group.remarks = remarks;
		submitModifyGroupRemarks(group, handler);
	}

	public static void submitJoinGroup(Group group, ResponseCallback handler) {
		new JoinGroupTask(new ChainedHandler(handler), group);
	}

	public static void submitModifyGroupPrivacy(Group group, ResponseCallback handler) {
		new ModifyGroupPrivacyTask(new ChainedHandler(handler), group);
	}

	public static void submitQuitGroup(Group group, ResponseCallback handler) {
		new QuitGroupTask(new ChainedHandler(handler), group);
	}

	public static void submitModifyGroupNickname(Group group, ResponseCallback handler) {
		new ModifyGroupNicknameTask(new ChainedHandler(handler), group);
	}

	public static void submitModifyGroupRemarks(Group group, ResponseCallback handler) {
		new ModifyGroupRemarksTask(new ChainedHandler(handler), group);
	}

	public static void submitCreateGroup(Group group, ResponseCallback handler) {
		new CreateGroupTask(new ChainedHandler(handler), group);
	}

	public static void submitAddGroupMembers(Group group, List memberIds, ResponseCallback handler) {
		new UpdateGroupMembersTask(new ChainedHandler(handler), group, memberIds);
	}

	public static void submitRemoveGroupMembers(Group group, List list, ResponseCallback handler) {
		new RemoveGroupMembersTask(new ChainedHandler(handler), group, list);
	}

	public static void submitModifyGroupName(Group group, ResponseCallback handler) {
		new ModifyGroupNameTask(new ChainedHandler(handler), group);
	}

	public static void submitAddFriend(List list, String name, ResponseCallback handler) {
		new AddFriendTask(new ChainedHandler(handler), list, name);
	}

	/**
	 * The task takes the member list before the invitation, which is the reverse of this method's
	 * parameter order.
	 */
	public static void submitCreateAppointment(Invitation invitation, List list, ResponseCallback handler) {
		new CreateAppointmentTask(new ChainedHandler(handler), list, invitation);
	}

	public static void submitRemoveAppointmentMembers(Invitation invitation, List list, ResponseCallback handler) {
		new RemoveAppointmentMembersTask(new ChainedHandler(handler), invitation, list);
	}

	/**
	 * As in submitCreateAppointment, the list is passed ahead of the invitation.
	 */
	public static void submitModifyAppointment(Invitation invitation, List list, ResponseCallback handler) {
		new ModifyAppointmentTask(new ChainedHandler(handler), list, invitation);
	}

	public static void submitCancelAppointment(Invitation invitation, String mobile, ResponseCallback handler) {
		new CancelAppointmentTask(new ChainedHandler(handler), invitation, mobile);
	}

	public static void submitDeleteEvaluation(Invitation invitation, long timestamp, ResponseCallback handler) {
		new DeleteEvaluationTask(new ChainedHandler(handler), invitation, timestamp);
	}

	public static void submitCountShare(Invitation invitation, ResponseCallback handler) {
		new CountAppointmentShareTask(new ChainedHandler(handler), invitation);
	}

	public static void submitJoinAppointment(Invitation invitation, ResponseCallback handler) {
		new JoinAppointmentTask(new ChainedHandler(handler), invitation);
	}

	public static void submitEvaluateAppointment(Invitation invitation, String label,
													Evaluation evaluation, ResponseCallback handler) {
		new EvaluateAppointmentTask(new ChainedHandler(handler), invitation, label, evaluation);
	}

	public static void submitLikeAppointment(Invitation invitation, LikeAction likeAction,
											  ResponseCallback handler) {
		new LikeAppointmentTask(new ChainedHandler(handler), invitation, likeAction);
	}

	public static void submitEvaluateWithPhotos(Invitation invitation, String text, List list,
													ResponseCallback handler) {
		new EvaluateAppointmentWithPhotosTask(new ChainedHandler(handler), list, invitation, text);
	}

	public static void submitAddAppointmentMembers(Invitation invitation, List first, List second,
												  ResponseCallback handler) {
		new AddAppointmentMembersTask(new ChainedHandler(handler), invitation, first, second);
	}

	public static void submitRespondToAppointment(Invitation invitation, ResponseState status, String message,
													  ResponseCallback handler) {
		new RespondToAppointmentTask(new ChainedHandler(handler), invitation, status, message);
	}

	public static void submitMatchAppointmentTime(Invitation invitation, ResponseCallback handler) {
		new MatchAppointmentTimeTask(new ChainedHandler(handler), invitation);
	}

	public static void submitDiscoveryListRequest(String lastUpdate, ResponseCallback handler) {
		new FetchDiscoveryListTask(new ChainedHandler(handler), lastUpdate);
	}

	public static void submitUploadContacts(Collection items, ResponseCallback handler) {
		new UploadContactsTask(new ChainedHandler(handler), items);
	}

	public static void submitEvaluationListRequest(Collection items, ResponseCallback handler) {
		new FetchEvaluationListTask(new ChainedHandler(handler), items);
	}

	public static void submitSearch(String first, String second, ResponseCallback handler) {
		new SearchTask(new ChainedHandler(handler), first, second);
	}

	public static void submitModifyFriendRemarks(long id, String text, ResponseCallback handler) {
		new ModifyFriendRemarksTask(new ChainedHandler(handler), id, text);
	}

	public static void submitCheckRegisterAccount(int type, String name, ResponseCallback handler) {
		new CheckRegisterAccountTask(new ChainedHandler(handler), type, name);
	}

	public static void submitSendVerifyCode(VerifyType verifyType, String param,
												ResponseCallback handler) {
		new SendVerifyCodeTask(new ChainedHandler(handler), verifyType, param);
	}

	public static void submitCheckVerifyCode(VerifyType verifyType, String mobile, String password,
											  ResponseCallback handler) {
		new CheckVerifyCodeTask(new ChainedHandler(handler), verifyType, mobile, password);
	}

	public static void submitRegister(int type, String first, String second, String third,
										 String fourth, ResponseCallback handler) {
		// RegisterCallback gets the response. The four strings are passed through in order; their
		// meaning depends on the type value.
		new RegisterTask(new RegisterCallback(handler), type, first, second, third, fourth);
	}

	// Keeps http(s) URLs, resolves stored photo keys and caches base64 image data under its digest key.
	static String[] uploadAndNormalizeUrls(Collection urls) {
		// A null collection gives an empty array, not null. resolveFileUris handles null the other
		// way.
		if (urls == null)
			return new String[0];
		List<String> res = Lists.newArrayList();
		Iterator iterator = urls.iterator();
		// Entries are visited in iteration order, and each one that produces a URL adds exactly
		// one, so the output keeps the input order.
		do {
			if (!iterator.hasNext())
				break;
			Object obj = iterator.next();
			String url = (String)obj;
			// Null and empty entries are dropped without any log.
			if (!StringUtils.isEmpty(url))
				if (url.startsWith("http://") || url.startsWith("https://"))
					res.add(url);
				else if (url.matches("[a-z0-9]{40}-[a-z0-9]{32}|[a-z0-9]{8}-[a-z0-9]{4}-[a-z0-9]{4}-[a-z0-9]{4}-[a-z0-9]{12}"))
					res.add(ApiRequests.resolvePhotoUrl(url));
				else
					try {
						byte[] data = Base64Util.decode(url);
						// The key joins the SHA-1 hex of the decoded bytes (40 characters) and
						// their MD5 hex (32 characters) with a dash. That gives the same lengths
						// as the first stored-key pattern, so identical image bytes always map to
						// the same URL.
						String cachedUrl = ApiRequests.resolvePhotoUrl(String.format("%s-%s", UrlUtils.sha1Hex(data), UrlUtils.md5Hex(data)));
						// The URL is added before the disk-cache write. If saving fails, the URL
						// is still returned even though nothing was cached.
						res.add(cachedUrl);
						AppLog.logInfoFormat("url: %s", cachedUrl);
						com.nostra13.universalimageloader.core.ImageLoader imageCacheManager = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
						// Saves the decoded bytes in the image loader's disk cache under the
						// resolved URL, so the loader can find the image by that URL without
						// fetching it.
						imageCacheManager.getDiskCache().save(cachedUrl, new ByteArrayInputStream(data), null);
					} catch (Exception e) {
						AppLog.logThrowable(e);
					}
		} while (true);
		return res.toArray(new String[0]);
	}

	// Local files are replaced by their base64-encoded image content.
	static List resolveFileUris(Collection uris) {
		if (uris == null)
			return null;
		List<String> res = Lists.newArrayList();
		Iterator iterator = uris.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Object obj = iterator.next();
			String path = (String)obj;
			if (!StringUtils.isEmpty(path)) {
				if (path.startsWith("file://")) {
					path = path.substring(7);
				}
				// A path that exists on disk is replaced by base64 of AppHelper.loadImageBytes.
				// Anything else, such as an http URL or a missing file, is kept as a string, and a
				// stripped file path keeps its stripped form.
				if (new java.io.File(path).exists())
					res.add(Base64Util.encode(AppHelper.loadImageBytes(path, true)));
				else
					res.add(path);
			}
		} while (true);
		return res;
	}

	public static void submitBytesUpload(byte[] data, ResponseCallback handler) {
		new ByteArrayUploadTask(new ChainedHandler(handler), data);
	}
}
