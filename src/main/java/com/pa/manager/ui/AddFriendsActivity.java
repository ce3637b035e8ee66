/*
 * Shows the add-friends screen: an account label (or a WeChat user label), a QR code of the friend
 * invite link, a search box whose results fill a list, and entries for importing phone contacts,
 * scanning a code and inviting WeChat friends. While resumed, it listens for four group and friend
 * update broadcasts and refreshes the list on any of them. The registration made in onResume is
 * removed in onPause. WeChat sharing reports back through ShareSDK callbacks, which post a message
 * to handleMessage with arg1 set to 1 for success, 2 for error and 3 for cancel.
 */
package com.pa.manager.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.AppConfig;
import com.pa.manager.application.Analytics;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.ContactPersonActivity;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.Group;
import com.pa.manager.social.InviteLinks;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.MipcaActivityCapture;
import com.pa.manager.social.NetworkChecker;
import com.pa.manager.social.QRcodeActivity;
import com.pa.manager.social.R;
import com.pa.manager.social.UserProfile;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.UserType;
import com.pa.manager.sortlistview.ClearEditText;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_addfriends)
public class AddFriendsActivity extends BaseActivity implements
		Handler.Callback, PlatformActionListener {

	@ViewInject(R.id.linear)
	private LinearLayout linear;
	@ViewInject(R.id.date_title)
	private TextView date_title;
	@ViewInject(R.id.add)
	private Button add;
	@ViewInject(R.id.img)
	private ImageView img;
	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;
	@ViewInject(R.id.addfriends_Account)
	private TextView addfriends_Account;
	@ViewInject(R.id.addfriends_share)
	private View addview;

	@ViewInject(R.id.addfriends_schedule)
	private RelativeLayout linearlayout4;
	@ViewInject(R.id.filter_edit)
	ClearEditText filterEdit;
	@ViewInject(R.id.filter_view)
	ListView filterListView;

	FriendsListAdapter adapter;
	List contactList, pendingList;

	/**
	 * Passed to listenFor in onResume and to unregisterActions in onPause; any of these actions
	 * reaches onBroadcastReceived.
	 */
	private static final List friendUpdateActions = Arrays.asList(
			"com.pa.manager.ACTION_GROUP_LEAVE", "com.pa.manager.ACTION_GROUP_UPDATE",
			"com.pa.manager.ACTION_FRIEND_DELETE", "com.pa.manager.FRIEND_UPDATE");

	@Override
	protected void initContent(Bundle savedInstanceState) {

		ll_top_button.setVisibility(View.GONE);
		adapter = new FriendsListAdapter(this, this);
		filterListView.setAdapter(adapter);
		date_title.setText("添加好友");
		add.setVisibility(View.GONE);
		if (UserSession.getInstance().user_type == UserType.WECHAT) {
			addfriends_Account.setText("微信用户");
		} else {
			addfriends_Account.setText("我的账号："
					+ UserSession.getInstance().account);
		}
		// The QR code is drawn 200 dp square, converted to pixels for the device density.
		InviteLinks.showQrCode(this.img, InviteLinks.buildFriendLink(),
				UiUtils.dpToPx(this, 200.0F), UiUtils.dpToPx(this, 200.0F));

		bindListeners();

		addview.setVisibility(View.GONE);
	}

	/*
	 * 广播处理
	 */
	@Override
	protected void onBroadcastReceived(String action, Intent intent) {
		// The action and intent are ignored; every received broadcast just redraws the list.
		onLoaded();
	}

	@OnClick({ R.id.back, R.id.addfriends_contact, R.id.addfriends_richScan,
			R.id.addfriends_share })
	public void setOnclick(View view) {
		// Clicks that AppHelper.isDoubleClick reports as repeats are dropped, so one quick double
		// tap opens at most one screen.
		if (!AppHelper.isDoubleClick(view)) {// 防止快速连续点击
			// 点击事件
			Intent intent = new Intent();
			switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.addfriends_contact:

				boolean checkNetwork = NetworkChecker.checkNetwork(this);
				// Both network-gated cases go ahead only when NetworkChecker.checkNetwork returns
				// false.
				if (!checkNetwork) {// 检测网络
					// When askBeforeReadingContacts is set, the user is asked before contacts are read; otherwise
					// the contact list opens directly.
					if (askBeforeReadingContacts) {
						// The dialog method re-checks askBeforeReadingContacts and opens the
						// contact list directly when the flag is off, so it also works when called
						// with the flag off.
						showContactsPermissionDialog();
					} else {
						intent.setClass(this, ContactPersonActivity.class);
						startActivity(intent);
					}

					Analytics.onEvent("导入手机联系人");
				}

				break;
			case R.id.addfriends_richScan:// 二维码扫描
				intent.setClass(this, MipcaActivityCapture.class);
				startActivity(intent);

				Analytics.onEvent("扫一扫");
				break;

			case R.id.addfriends_share:
				boolean checkNetwork1 = NetworkChecker.checkNetwork(this);
				if (!checkNetwork1) {// 检测网络
					shareToWechat();
					Analytics.onEvent("邀请微信好友");
				}

				break;
			default:
				break;
			}
		}
	}

	// 读取通讯录前先征得用户同意
	private void showContactsPermissionDialog() {
		if (askBeforeReadingContacts) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("日程宝要访问您的手机通讯录，是否同意？");
			builder.setPositiveButton("确定",
					new AddFriendsContactListener(this));
			builder.setNegativeButton("取消",
					new AddFriendsDismissListener(this));
			builder.create().show();
		} else {
			startActivity(new Intent(this, ContactPersonActivity.class));
		}
	}

	final void searchFriends(String friendsAccount) {
		// Old results are cleared and the list made visible before the request goes out;
		// AddFriendsSearchCallback receives the reply.
		adapter.clear();
		filterListView.setVisibility(View.VISIBLE);
		showLoading();
		Api.submitSearch(friendsAccount, "1,2",
				new AddFriendsSearchCallback(this));
	}

	@Override
	protected void onLoaded() {
		// notifyDataSetInvalidated makes the list rebuild all its rows from the adapter; it runs
		// on resume and on each broadcast.
		adapter.notifyDataSetInvalidated();
	}

	@Override
	protected void onResume() {
		super.onResume();

		onLoaded();
		listenFor(friendUpdateActions);

	}

	private void openFriendProfile(UserProfile profile) {
		// Tapping your own profile opens the personal information screen. Any other profile opens
		// the QR code screen with the id as the userid extra.
		if (profile.id == UserSession.getInstance().id) {
			openActivity(MeInformationActivity.class);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, QRcodeActivity.class);
			intent.putExtra("userid", profile.id);
			startActivity(intent);
		}
	}

	void showFriendDetails(UserProfile profile) {
		FriendsDetails.start(this, profile.id);
	}

	void openGroupDetails(Group g) {
		Intent intent = new Intent();
		intent.setClass(this, GroupDetailsActivity.class);
		intent.putExtra("isrefreshView", true);
		intent.putExtra("grouplist_id", g.id);
		startActivity(intent);
	}

	void openFriendValidation(UserProfile profile) {
		Intent intent = new Intent();
		intent.setClass(this, FriendsValidationActivity.class);
		intent.putExtra("isValidations", false);
		intent.putExtra("userid", profile.id);
		startActivity(intent);
	}

	void sendGroupRequest(final Group group) {
		showLoading();
		// The loading indicator is shown before the join request; GroupRequestCallback handles the
		// reply.
		Api.submitJoinGroup(group, new GroupRequestCallback(this));
	}

	private void bindListeners() {
		linear.setOnTouchListener(new AddFriendsTouchListener(this));

		filterEdit.setOnEditorActionListener(new AddFriendsEditorActionListener(
				this));

		filterEdit.addTextChangedListener(new AddFriendsTextWatcher(this));

		filterListView.setOnItemClickListener(new AddFriendsItemClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterActions(friendUpdateActions);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Each share callback posts its result through UIHandler so handleMessage runs it on the
		// UI thread. The message carries what 2, the outcome in arg1 and the action code in arg2.
		AppLog.logWarn(arg1 + "" );
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);// 发送结果

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap arg2) {

		// The platform's stored account is removed before the success is reported.
		arg0.removeAccount();
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);// 发送结果
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		String s = arg2.getClass().getSimpleName();
		AppLog.logInfo("=======================" +s );
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = arg1;
		// Unlike the other two callbacks, obj here holds the exception's simple class name, which
		// handleMessage case 2 casts to String and matches.
		msg.obj = s;
		UIHandler.sendMessage(msg, this);// 发送结果
		arg2.printStackTrace();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: {
			linearlayout4.setVisibility(View.GONE);
			showToast("分享成功");
			System.out.println("分享回调成功------------");
		}
			break;
		case 2:
		{
			// Only the three listed WeChat exception names show a toast; other errors produce only
			// the log line and stack trace.
			String expName = (String) msg.obj;
			if ("WechatClientNotExistException".equals(expName)

			|| "WechatTimelineNotSupportedException".equals(expName)
			|| "WechatFavoriteNotSupportedException".equals(expName)) {
				showToast("您的微信版本过低或者未安装，请检查后重试");


			}

		}

			break;

		case 3: {
			showToast("分享取消");

		}
			break;

		}
		// Returns false for every message, reporting it as not consumed.
		return false;
	}
	// 分享到微信好友
	private void shareToWechat() {

		// Text, image and link come from AppConfig, and this activity is the listener, so the
		// callbacks above receive the result.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle("邀请好友");
		sp.setShareType(1);
		sp.setText(AppConfig.getWechatInvitationMessage());
		sp.setImageUrl(AppConfig.getWechatInvitationImage());
		sp.setUrl(AppConfig.getUpdateUrl());
		Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		wechat.setPlatformActionListener(this);
		wechat.share(sp);
	}

}
