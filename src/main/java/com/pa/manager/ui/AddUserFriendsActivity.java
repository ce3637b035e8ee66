/*
 * Shows one user's profile, taken from DataCenter.userCache, and offers to send that user a friend
 * request. initContent reads the "userid" extra, hides the top buttons and the add button, and
 * then showUser fills the image, nickname, area and signature views. The add-contact button opens
 * FriendsValidationActivity with the same id and isValidations set to false, then closes this
 * screen.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.R;
import com.pa.manager.social.UserProfile;

@ContentView(R.layout.activity_qrcode)
public class AddUserFriendsActivity extends BaseActivity{

	@ViewInject(R.id.add)  private Button addButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;

	@ViewInject(R.id.qr_userheader_image) private ImageView headerImage;
	@ViewInject(R.id.qr_username_text)    private TextView usernameText;
	@ViewInject(R.id.qr_address_text)     private TextView addressText;
	@ViewInject(R.id.qr_useraphorism_text) private TextView signatureText;

	/**
	 * Stays 0 when the intent carries no "userid" extra.
	 */
	private long userId = 0;

	private void showUser() {
		// The id must already be cached; the entry is cast to UserProfile before its fields are
		// read.
		UserProfile user = (UserProfile) DataCenter.userCache.get(userId);

		ImageLoader.getInstance().displayImage(user.getPhoto(), headerImage);
		usernameText.setText(user.nickname);
		addressText.setText(user.getArea());
		signatureText.setText(user.getSign());
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		userId = getIntent().getLongExtra("userid", 0);

		topButtonLayout.setVisibility(View.GONE);

		titleText.setText("用户信息");
		addButton.setVisibility(View.GONE);

		showUser();
	}

	@OnClick({R.id.back,R.id.qr_addcontacts_but})
	public void setListener(View v) {
		switch(v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.qr_addcontacts_but:
			Intent intent = new Intent();
			intent.setClass(this, FriendsValidationActivity.class);
			intent.putExtra("isValidations", false);
			intent.putExtra("userid", userId);
			startActivity(intent);
			// Closing after the launch means going back from the validation screen skips this one.
			finish();
			break;
		}
	}
}
