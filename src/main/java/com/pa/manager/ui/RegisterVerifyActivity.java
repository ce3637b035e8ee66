/*
 * First registration screen, built around the phoneNumber field. isPhoneInvalid reads and trims
 * the phone edit into phoneNumber and reports problems. requestVerifyCode, sendVerifyCode and
 * onRegisterClicked each call it first, so they always use the current text. sendVerifyCode
 * requests an SMS code, onRegisterClicked checks the typed code through VerifySuccessCallback, and
 * requestVerifyCode checks the account.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.NetworkChecker;
import com.pa.manager.social.R;
import com.pa.manager.social.UrlUtils;
import com.pa.manager.social.VerifyType;

/**
 * First registration step: the phone number is checked as it is typed, an SMS code is requested
 * and checked, then RegisterActivity asks for the nickname and password.
 */
@ContentView(R.layout.activity_register_verify)
public class RegisterVerifyActivity extends BaseActivity {

	@ViewInject(R.id.add) private Button addButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;

	@ViewInject(R.id.username) EditText phoneEdit;
	@ViewInject(R.id.verifyCode) EditText verifyCodeEdit;
	@ViewInject(R.id.reqVerifyCode) Button requestCodeButton;
	@ViewInject(R.id.tvphone_verify) TextView phoneVerifyText;
	@ViewInject(R.id.err_reqVerifyCode) TextView codeErrorText;
	@ViewInject(R.id.verify_reqphone) ImageView phoneClearIcon;

	VerifyCountDownTimer countDownTimer;

	String phoneNumber;     // phone number taken from the edit
	String verifyCodeInput; // verify code taken from the edit

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		titleText.setText("注册");

		// Created with 60000 ms in total and 1000 ms ticks; this class only creates the timer and
		// cancels it in onDestroy.
		countDownTimer = new VerifyCountDownTimer(this, 60000L, 1000L);

		// A number passed as "tel_number" prefills the field; without that extra the field starts
		// empty.
		String tel = getIntent().getStringExtra("tel_number");
		if (tel != null) {
			phoneEdit.setText(tel);
		}
		phoneEdit.setOnFocusChangeListener(new VerifyFocusListener(this));
		phoneEdit.addTextChangedListener(new VerifyPhoneTextWatcher(this));
		verifyCodeEdit.setOnFocusChangeListener(new VerifyFocusHideListener(this));
		verifyCodeEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));
		verifyCodeEdit.setOnEditorActionListener(new VerifyEditorActionListener(this));
	}

	/**
	 * Checks whether the typed phone number is free; the result is shown next to the field.
	 */
	final void requestVerifyCode() {
		if (isPhoneInvalid()) {
			return;
		}
		// Type 1 is the same value that RegisterActivity passes to submitRegister.
		Api.submitCheckRegisterAccount(1, phoneNumber, new VerifyCheckCallback(this));
	}

	/**
	 * Returns true, after showing why, when the typed phone number cannot be used.
	 */
	private boolean isPhoneInvalid() {
		// phoneNumber is overwritten on every call, even when the check then fails.
		phoneNumber = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			showToastRes(R.string.username);
			return true;
		}
		// A non-empty number that fails UrlUtils.isValidUsername shows the remove icon beside the
		// field instead of a toast.
		if (!UrlUtils.isValidUsername(phoneNumber)) {
			phoneClearIcon.setVisibility(View.VISIBLE);
			phoneClearIcon.setBackgroundResource(R.drawable.skyblue_editpage_image_remove);
			return true;
		}
		return false;
	}

	private void sendVerifyCode() {
		// Continues only when checkNetwork returns false, then validates the number; the loading
		// indicator appears only after both checks pass.
		if (NetworkChecker.checkNetwork(this)) {
			return;
		}
		if (isPhoneInvalid()) {
			return;
		}
		showLoading();
		Api.submitSendVerifyCode(VerifyType.REGISTER, phoneNumber, new VerifySendCodeCallback(this));
	}

	final void onRegisterClicked() {
		if (isPhoneInvalid()) {
			return;
		}
		// The code is kept in a field, so it stays on the activity after this method returns. An
		// empty code shows the inline error text rather than a toast, and no request is sent.
		verifyCodeInput = verifyCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCodeInput)) {
			codeErrorText.setVisibility(View.VISIBLE);
			codeErrorText.setText(R.string.null_verifycode);
			return;
		}
		Api.submitCheckVerifyCode(VerifyType.REGISTER, phoneNumber, verifyCodeInput,
				new VerifySuccessCallback(this));
	}

	@OnClick({ R.id.back, R.id.reqVerifyCode, R.id.registerbtn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.reqVerifyCode:
			sendVerifyCode();
			break;
		case R.id.registerbtn:
			onRegisterClicked();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		super.onDestroy();
	}
}
