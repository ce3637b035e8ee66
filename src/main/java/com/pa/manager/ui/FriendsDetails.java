/*
 * Shows one friend's profile, looked up by the user id passed under the "use_id" extra, which is
 * the key start writes, and offers deleting the friend, editing the remark and a further action.
 * initContent fills the views at once from the session's friend cache and then submits a detail
 * request. onLoaded repaints from the same cache, and a null friend blanks every field. onClick
 * ignores double taps and routes the four bound views. The remark editor is started for a result,
 * and the text it returns is written into the remark view.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.Friend;
import com.pa.manager.social.R;
import com.pa.manager.social.Api;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.UserType;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.ui.widget.PullScrollView;

@ContentView(R.layout.freiendsdetails_activity)
public class FriendsDetails extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.back)
	private Button backButton;
	@ViewInject(R.id.me_header)
	private CircleImageView avatarView;
	@ViewInject(R.id.imageView1)
	private ImageView headerImage;
	@ViewInject(R.id.PerScrollView)
	private PullScrollView scrollView;
	@ViewInject(R.id.freiendsdetails_Account)
	private TextView accountView;
	@ViewInject(R.id.freiendsdetails_name)
	private TextView nameView;
	@ViewInject(R.id.freiendsdetails_tvSignature)
	private TextView signatureView;
	@ViewInject(R.id.freiendsdetails_tvaddress)
	private TextView addressView;
	@ViewInject(R.id.freiendsdetails_tvremark)
	private TextView remarkView;
	@ViewInject(R.id.freiendsdetails_remark)
	private LinearLayout remarkLayout;
	@ViewInject(R.id.but_agreement)
	private Button agreementButton;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.date_title)
	private TextView titleView;
	private Intent intent;
	/**
	 * 0 when the launching intent lacks the "use_id" extra.
	 */
	long userId;
	/**
	 * Friend from the most recent refreshFriendInfo call; null when the session has none for
	 * userId, which leaves the delete button with nothing to show.
	 */
	Friend friend;

	public static void start(Activity activity,long userId) {
		Intent intent = new Intent(activity,FriendsDetails.class);
		intent.putExtra("use_id", userId);
		activity.startActivity(intent);
	}
	private void bindListeners(){
			addButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			remarkLayout.setOnClickListener(this);
			agreementButton.setOnClickListener(this);
	}
	private void refreshFriendInfo(){
		friend=UserSession.getInstance().getFriend(userId);
		if(friend!=null){
			ImageLoader.getInstance().displayImage(friend.getUser().getPhoto(), avatarView);
			// WeChat accounts show a fixed label instead of the account string.
			if(friend.getUser().user_type==UserType.WECHAT){
				accountView.setText("微信用户");
			}else{
				accountView.setText(friend.getUser().getAccount());
			}
			nameView.setText(friend.getNickname());
			signatureView.setText(friend.getUser().getSign());
			addressView.setText(friend.getUser().getArea());
			remarkView.setText(friend.getRemarks());
		}else{
			ImageLoader.getInstance().displayImage(null,avatarView);
			accountView.setText("");
			nameView.setText("");
			signatureView.setText("");
			addressView.setText("");
			remarkView.setText("");
		}
	}
	@Override
	protected void initContent(Bundle savedInstanceState) {
		intent=getIntent();
		userId = intent.getLongExtra("use_id", 0);
		scrollView.setHeader(headerImage);
		titleView.setText("详细资料");
		addButton.setBackgroundDrawable(null);
		addButton.setText("删除好友");
		// Painting before the network request lets cached data appear at once; onLoaded repaints
		// from the session later.
		refreshFriendInfo();
		bindListeners();
		Api.submitFriendDetailRequest(userId, new FriendsDetailsCallback(this));
	}
	@Override
	protected void onLoaded() {
		refreshFriendInfo();
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			// Only a result code of 1113 updates the view, and the request code is not checked;
			// data is read without a null check, so this path expects the returning activity to
			// supply an intent with a "remark" extra.
			if (resultCode == 1113) {
				String remark = data.getStringExtra("remark");
				remarkView.setText(remark);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// A click that AppHelper reports as a double click falls through without any action.
		if(!AppHelper.isDoubleClick(v))
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add:
			AlertDialog.Builder dialog = new AlertDialog.Builder(FriendsDetails.this);
			dialog.setTitle("好友解除");
			// Without a cached friend there is no name to show, so the dialog is not shown.
			if(this.friend==null){
				break;
			}
			dialog.setMessage("你确定要与"+this.friend.getDisplayName()+"解除好友关系吗？");
			// Both dialog buttons get listener objects that hold this activity, so the outcome of
			// the choice is handled there.
			dialog.setPositiveButton("确定", new FriendsDeleteClickListener(this));
			dialog.setNegativeButton("取消", new DismissClickListener(this));
			dialog.create().show();
			break;
		case R.id.but_agreement:
			// Reuses the intent field, so when it is still the launching intent the new screen
			// receives the original "use_id" extra alongside "userid"; this screen then closes.
			intent.setClass(FriendsDetails.this, addNewIncitaionActivity.class);
			intent.putExtra("userid", userId);
			startActivity(intent);
			finish();
			break;
		case R.id.freiendsdetails_remark:
			// The intent field is replaced here, so a later agreement click retargets this remark
			// intent rather than the launching one.
			intent = new Intent();
			intent.setClass(FriendsDetails.this, OtherActivity.class);
			intent.putExtra("isremark", true);
			intent.putExtra("userid", userId);
			// The current remark is passed trimmed so the editor starts with it.
			intent.putExtra("tvremark", remarkView.getText().toString().trim());
			// Request code 1113 is the same number onActivityResult compares against the result
			// code.
			startActivityForResult(intent,1113);
			break;
		default:
			break;
		}
	}
}
