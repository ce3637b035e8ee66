/*
 * Binds a phone number to the account through a verification code. The phone field's focus and
 * text listeners lead to checkUsername, which stores the trimmed number and asks the server
 * whether the account can be registered. The code button calls requestPhoneVerify, which starts a
 * 60-second countdown and asks for a code. The bind button calls validateVerifyCode, which checks
 * the code and then submitBind, which checks the password and submits all three values. The
 * username field is shared by these steps.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.NetworkChecker;
import com.pa.manager.social.R;
import com.pa.manager.social.UrlUtils;
import com.pa.manager.social.VerifyType;
import com.pa.manager.ui.widget.UnderLineEditText;

@ContentView(R.layout.binding_phone_activity)
public class BindingPhoneActivity extends BaseActivity {

	@ViewInject(R.id.add) private Button addButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;

	@ViewInject(R.id.ed_usernickname) UnderLineEditText nicknameEdit;
	@ViewInject(R.id.verifyCode) UnderLineEditText verifyCodeEdit;
	@ViewInject(R.id.ed_passwd) private UnderLineEditText passwordEdit;
	@ViewInject(R.id.reqVerifyCode) Button reqVerifyButton;
	@ViewInject(R.id.tvphone_verify) TextView phoneVerifyText;
	@ViewInject(R.id.err_reqVerifyCode)   TextView errorText;
	@ViewInject(R.id.verify_reqphone) ImageView verifyIcon;

	VerifyCodeCountDownTimer countDownTimer;

	/**
	 * Set by checkUsername and requestPhoneVerify; isUsernameInvalid checks this stored copy.
	 */
	private String username;   // input username from edit
	private String verifyCode; // input verify code from edit

	final void checkUsername() {
		// Stored before validation, because isUsernameInvalid reads the field rather than the edit
		// text.
		username = nicknameEdit.getText().toString().trim();
		if (!isUsernameInvalid()) {
			// The account check is sent only for a number that passes validation.
			Api.submitCheckRegisterAccount(1, username, new BindingPhoneCallback(this));
		}
	}

	private void bindListeners() {
		nicknameEdit.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
		nicknameEdit.addTextChangedListener(new PhoneNumberTextWatcher(this));
		verifyCodeEdit.setOnEditorActionListener(new KeyboardHideEditorActionListener(this));
		verifyCodeEdit.setOnFocusChangeListener(new HintFocusChangeListener(this));
		verifyCodeEdit.addTextChangedListener(new CodeTextWatcher(this));
		passwordEdit.setOnEditorActionListener(new SubmitEditorActionListener(this));
	}

	final void validateVerifyCode() {
		if (!isUsernameInvalid()) {
			// An empty code shows one message and a code longer than 6 characters shows another:
			// "1234567" is rejected, while "1234" goes on to submitBind.
			verifyCode = verifyCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				showToastRes(R.string.null_verifycode);
			}
			else if (verifyCode.length() > 6 ) {
				showToastRes(R.string.input_err_verifyCode);
			}
			else {
				submitBind();
			}
		}
	}

	private void submitBind() {
		// A null result means the password was rejected, and nothing is sent.
		String password = AppHelper.validatePassword(this, passwordEdit);
		if (password == null) {
			return;
		}

		showLoading();

		// submit verify code and password to server side
		Api.submitBindPhone(nicknameEdit.getText().toString().trim(), 
				verifyCodeEdit.getText().toString().trim(), password, 
				new BindingFinishCallback(this));

	}

	//	获取验证码
	private void requestPhoneVerify() {

		// Returns early whenever NetworkChecker.checkNetwork reports true.
		if (NetworkChecker.checkNetwork(this)) {
			return;
		}
		if (isUsernameInvalid()) {
			return;
		}

		showLoading();
		// Read again after the check, so the value sent is the current text of the field.
		username = nicknameEdit.getText().toString().trim();

		// submit phone number to server side
		countDownTimer.start();
		Api.submitSendVerifyCode(VerifyType.PHONE_BIND, username, new CheckCodeCallback(this));
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);

		titleText.setText(getString(R.string.bind_phone));

		// 60000 ms in total with a 1000 ms tick gives 60 ticks before the timer finishes.
		countDownTimer = new VerifyCodeCountDownTimer(this, 60000L, 1000L);

		bindListeners();
	}

	/**
	 * Validates the stored username and returns true on failure after
	 * showing an error and disabling the code button. It reads the field as it was last filled in,
	 * not the live text.
	 */
	public boolean isUsernameInvalid() {

		if (TextUtils.isEmpty(username)) {
			showToastRes(R.string.username);
			reqVerifyButton.setEnabled(false);
			verifyIcon.setVisibility(View.VISIBLE);
			verifyIcon.setBackgroundResource(R.drawable.skyblue_editpage_image_remove);
			return true;
		}
		if (!UrlUtils.isValidUsername(username)) {
			showToastRes(R.string.check_usrename);
			reqVerifyButton.setEnabled(false);
			verifyIcon.setVisibility(View.VISIBLE);
			verifyIcon.setBackgroundResource(R.drawable.skyblue_editpage_image_remove);
			return true;
		}

		return false;
	}

	@OnClick({R.id.back,R.id.bind,R.id.reqVerifyCode})
	public void myonclick(View v) {
		switch(v.getId()) {
		case R.id.back:
			//关闭
			finish();
			break;
		case R.id.reqVerifyCode:
			//获取验证码
			requestPhoneVerify();
			break;
		case R.id.bind:
			//提交完成
			validateVerifyCode();
			break;
		}
	}
}
