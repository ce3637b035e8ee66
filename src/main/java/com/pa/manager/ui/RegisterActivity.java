/*
 * Second registration screen. The phone number and the verification code arrive as intent extras
 * from the previous step, and the user adds a nickname and a password. onRegisterClicked checks
 * both before submitting with a RegisterCallback.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;

/**
 * Second registration step: nickname and password for the verified phone ("username") and code
 * ("code").
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.add) private Button addButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;

	@ViewInject(R.id.ed_usernickname) EditText nicknameEdit;
	@ViewInject(R.id.ed_passwd) EditText passwordEdit;

	private String username;
	private String code;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		titleText.setText("注册");

		// Either extra may be null when the starting intent lacks it, and it is then passed on to
		// submitRegister as it is.
		username = getIntent().getStringExtra("username");
		code = getIntent().getStringExtra("code");

		nicknameEdit.setOnFocusChangeListener(new NicknameFocusListener(this));
		passwordEdit.setOnEditorActionListener(new RegisterEditorActionListener(this));
	}

	final void onRegisterClicked() {
		String nickname = nicknameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			showToastRes(R.string.usernikename);
			return;
		}
		// Checks run in order and the first failure stops the submission. A nickname with a
		// StringUtils byte length of 15 gets the length toast, while 14 passes.
		if (StringUtils.getByteLength(nickname) > 14) {
			showToast("请检查你的长度");
			return;
		}
		// validatePassword returns the password or null; on null nothing is sent, and this method
		// shows no message of its own.
		String password = AppHelper.validatePassword(this, passwordEdit);
		if (password == null) {
			return;
		}
		// The loading indicator appears only once every check has passed.
		showLoading();
		// register type 1 is a phone number
		Api.submitRegister(1, username, password, code, nickname, new RegisterCallback(this));
	}

	@OnClick({ R.id.back, R.id.registerbtn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.registerbtn:
			onRegisterClicked();
			break;
		}
	}
}
