/*
 * Shows another user's profile, reached from a scanned invite result or a userid extra, and offers
 * a friend request. initContent finds the views, reads the extras into userId, then loads. A
 * positive id that is not already a friend starts Api.submitUserInfoRequest behind a
 * non-cancelable progress dialog, and UserInfoResponseHandler later fills the views using userId.
 * A non-positive id shows the raw result in an alert that finishes the activity.
 */
package com.pa.manager.social;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.ui.FriendsValidationActivity;

public class QRcodeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These fields are package-visible so UserInfoResponseHandler can fill them on success.
	 */
	ImageView headerImage;
	TextView usernameText;
	TextView addressText;
	TextView aphorismText;
	private Button addContactsButton;
	private Button backButton;
	private String result;
	long userId;

	private void loadUserInfo(){

		if (userId > 0) {

			// 已是好友则不再读取用户信息
			for (Friend e : (java.util.List<Friend>) UserSession.getInstance().getFriends()) {
				// A friend match returns before any request is made, leaving the views as the
				// layout defines them.
				if (e.id == userId) {

					return;
				}
			}

			ProgressDialog progressDialog = new ProgressDialog(this);

			progressDialog.setMessage("读取用户信息");
			progressDialog.setCancelable(false);
			progressDialog.show();

			Api.submitUserInfoRequest(userId, new UserInfoResponseHandler(this,progressDialog));
		} else {

			UiUtils.showAlertCancelable(this ,
					result, new FinishActivityListener(this), false);
		}
	}
	private void bindListeners() {
		addContactsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void readIntentExtras() {
		Intent intent=getIntent();

		// getExtras() must be non-null here. A userid extra other than 0 overrides the parsed id:
		// if result parses to 5 and userid is 9, userId ends as 9.
		result = intent.getExtras().getString("result");
		if (!StringUtils.isEmpty(result)) {
			userId =InviteLinks.parse(result).getUserId();
		}
		if(intent.getLongExtra("userid", 0)!=0){
			userId =intent.getLongExtra("userid", 0);
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qrcode);
		RelativeLayout top = (RelativeLayout) findView(R.id.top);
		top.findViewById(R.id.ll_top_button).setVisibility(View.GONE);
		backButton = (Button) top.findViewById(R.id.back);
		TextView tt = (TextView) top.findViewById(R.id.date_title);
		tt.setText("用户信息");
		((Button) top.findViewById(R.id.add)).setVisibility(View.GONE);
		headerImage = (ImageView)findView(R.id.qr_userheader_image);
		usernameText = (TextView)findView(R.id.qr_username_text);
		addressText = (TextView)findView(R.id.qr_address_text);
		aphorismText = (TextView)findView(R.id.qr_useraphorism_text);
		addContactsButton = (Button)findView(R.id.qr_addcontacts_but);

		// Views are found before this so the response handler has targets; readIntentExtras must
		// run before loadUserInfo because it sets userId.
		readIntentExtras();
		loadUserInfo();
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qr_addcontacts_but:
			Intent intent = new Intent();
			intent.setClass(QRcodeActivity.this, FriendsValidationActivity.class);

			// The friend request goes out with isValidations false and this userId, and this
			// screen closes behind it.
			intent.putExtra("isValidations", false);
			intent.putExtra("userid", userId);
			startActivity(intent);
			finish();

			break;

		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
