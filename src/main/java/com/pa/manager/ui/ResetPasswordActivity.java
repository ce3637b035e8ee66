/*
 * Resets a password on one screen in two steps. First the user asks for an SMS code for the typed
 * phone, then submits the phone, the code and a new password typed twice. Every step first runs
 * isPhoneInvalid, which also stores the trimmed phone in username, so each request uses the text
 * as it stood at that moment. Listeners and callbacks are separate classes of this package that
 * call back into the package-visible methods here. countDownTimer is cancelled on success and
 * again in onDestroy.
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
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.NetworkChecker;
import com.pa.manager.social.R;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UrlUtils;
import com.pa.manager.social.VerifyType;

/**
 * Resets a forgotten password with an SMS code sent to the account's phone.
 */
@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {

	@ViewInject(R.id.add) private Button addButton;
	@ViewInject(R.id.back) private Button backButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;

	/**
	 * These views have package visibility rather than private, so other classes of this package
	 * can reach them.
	 */
	@ViewInject(R.id.username) EditText phoneEdit;
	@ViewInject(R.id.verifyCode) EditText verifyCodeEdit;
	@ViewInject(R.id.userpwd) EditText passwordEdit;
	@ViewInject(R.id.confirmpwd) EditText confirmPasswordEdit;
	@ViewInject(R.id.reqVerifyCode) Button requestCodeButton;
	@ViewInject(R.id.verify_reqphone) ImageView errorIcon;

	ResetPasswordCountDownTimer countDownTimer;
	/**
	 * Rewritten by every isPhoneInvalid call; it holds a usable number only after that call
	 * returned false.
	 */
	String username;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		titleText.setText("重置密码");

		// 60000 ms counted in 1000 ms ticks, which is sixty ticks.
		countDownTimer = new ResetPasswordCountDownTimer(this, 60000L, 1000L);

		backButton.setOnClickListener(new ResetPasswordCloseListener(this));
		requestCodeButton.setOnClickListener(new ResetPasswordClickListener(this));
		phoneEdit.setOnFocusChangeListener(new ResetPhoneFocusListener(this));
		phoneEdit.addTextChangedListener(new ResetPhoneTextWatcher(this));
		passwordEdit.setOnFocusChangeListener(new ResetPasswordFocusListener(this));
		confirmPasswordEdit.setOnEditorActionListener(new ResetPasswordEditorActionListener(this));
	}

	/**
	 * Returns true, after showing why, when the typed phone number cannot be used.
	 */
	private boolean isPhoneInvalid() {
		// Trimmed, so spaces around the number neither fail the check nor reach the server.
		username = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			showToastRes(R.string.username);
			return true;
		}
		// A number that is present but malformed shows the error icon instead of a toast.
		if (!UrlUtils.isValidUsername(username)) {
			errorIcon.setVisibility(View.VISIBLE);
			errorIcon.setBackgroundResource(R.drawable.error_image);
			return true;
		}
		return false;
	}

	/**
	 * Only a registered phone can be reset; the check result is shown next to the field.
	 */
	final void checkPhoneNumber() {
		if (!isPhoneInvalid()) {
			Api.submitCheckRegisterAccount(1, username, new ResetPhoneCheckCallback(this));
		}
	}

	final void sendVerifyCode() {
		// When the network check returns true, nothing is read or sent.
		if (NetworkChecker.checkNetwork(this)) {
			return;
		}
		if (isPhoneInvalid()) {
			return;
		}
		showLoading();
		Api.submitSendVerifyCode(VerifyType.RESET_PASSWD, username, new ResetPasswordSendCodeCallback(this));
	}

	/**
	 * Returns the new password, or null after a toast when it is not acceptable.
	 */
	final String validatePassword() {
		return AppHelper.validatePassword(this, passwordEdit);
	}

	public void onResetClicked(View view) {
		if (isPhoneInvalid()) {
			return;
		}
		String code = verifyCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showToastRes(R.string.null_verifycode);
			return;
		}
		String password = validatePassword();
		if (password == null) {
			return;
		}
		// The confirm text is compared untrimmed, so it must match the returned password character
		// for character.
		if (!password.equals(confirmPasswordEdit.getText().toString())) {
			showToast("两次输入的密码不一致");
			return;
		}
		// onResetFailed and onResetSucceeded both hide this loading indicator again.
		showLoading();
		Api.submitPhonePasswordResetRequest(username, code, password, new ResetPasswordCallback(this));
	}

	@OnClick(R.id.registerbtn)
	public void onSubmitClicked(View view) {
		// The submit button runs exactly the same checks as onResetClicked.
		onResetClicked(view);
	}

	/**
	 * Static and handed the activity, so response classes of this package can report the outcome;
	 * the server's failureCause is shown as it is.
	 */
	static void onResetFailed(ResetPasswordActivity activity, ApiResult result) {
		activity.hideLoading();
		activity.showToast(result.failureCause);
	}

	static void onResetSucceeded(ResetPasswordActivity activity, ApiResult result) {
		activity.hideLoading();
		// The timer is stopped before the alert; ResetPasswordDialogListener handles what follows
		// it.
		activity.countDownTimer.cancel();
		UiUtils.showAlert(activity, "密码重置成功", new ResetPasswordDialogListener(activity));
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so the timer does not keep ticking after the screen is gone.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
