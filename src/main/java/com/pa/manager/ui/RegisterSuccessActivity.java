/*
 * Landing screen after registration: it hides the title buttons, shows fixed texts and starts a
 * RegisterSuccessCountDownTimer over 3000 ms with 1000 ms ticks. enterHome then leaves for
 * SocialHomeActivity.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.NotificationState;
import com.pa.manager.social.R;
import com.pa.manager.social.SocialHomeActivity;

/**
 * Shown after a successful registration; after three seconds the home screen opens with the new
 * account logged in.
 */
@ContentView(R.layout.activity_register_success)
public class RegisterSuccessActivity extends BaseActivity {

	@ViewInject(R.id.add) private Button addButton;
	@ViewInject(R.id.back) private Button backButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;
	@ViewInject(R.id.message) private TextView messageText;

	private RegisterSuccessCountDownTimer timer;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		titleText.setText("注册成功");
		messageText.setText("注册成功，正在进入…");
		timer = new RegisterSuccessCountDownTimer(this, 3000L, 1000L);
		timer.start();
	}

	/**
	 * Enters the home screen; the screens of the registration cannot be reached with back.
	 */
	final void enterHome() {
		// The shared NotificationState is set before the home screen starts, so that screen finds
		// the refresh flag set and homeInitMode at 0.
		NotificationState.setRefreshNeeded(true);
		NotificationState.homeInitMode = 0;
		Intent intent = new Intent(this, SocialHomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Back is swallowed, so the user cannot leave this screen before the timer ends.
	 */
	@Override
	public void onBackPressed() {
		// waits for the timer
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops its remaining ticks once the screen is gone, for example when
		// it is closed some other way.
		timer.cancel();
		super.onDestroy();
	}
}
