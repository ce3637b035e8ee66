/*
 * Shows the confirmation text and posts backToLogin on handler, delayed by 3000 ms, as soon as the
 * content is set up. onDestroy removes that same pending runnable, so leaving the screen early
 * keeps it from running on a destroyed activity.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;

/**
 * Confirms the password reset for "unsername", then returns to the login screen after three
 * seconds.
 */
@ContentView(R.layout.activity_reset_password_verify)
public class ResetPasswordVerifyActivity extends BaseActivity {

	@ViewInject(R.id.add) private Button addButton;
	@ViewInject(R.id.back) private Button backButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;
	@ViewInject(R.id.message) private TextView messageText;

	Handler handler = new ResetVerifyHandler(this);
	/**
	 * Kept in a field so onDestroy can remove exactly the runnable that was posted.
	 */
	private Runnable backToLogin = new ResetVerifyMessageRunnable(this);

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		titleText.setText("重置密码");
		String username = getIntent().getStringExtra("unsername");
		// A missing extra gives an empty account name, where plain concatenation would print
		// "null".
		messageText.setText("账号" + (username != null ? username : "") + "的密码已重置，请使用新密码登录");
		backButton.setOnClickListener(new ResetVerifyCloseListener(this));
		handler.postDelayed(backToLogin, 3000L);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(backToLogin);
		super.onDestroy();
	}
}
