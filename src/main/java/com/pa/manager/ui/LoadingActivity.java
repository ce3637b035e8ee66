/*
 * Splash screen that gets the session ready, then moves on to the next screen no sooner than two
 * seconds after it opened. initContent shows the cached splash image, sets that deadline, stores
 * screen metrics in TimeUnits and starts session setup through LoadingTaskCallback. checkUpdate
 * shows an update dialog when an upgrade is needed and that version was not ignored; otherwise it
 * calls checkLoginAndEnter, which either logs in with the saved token or goes straight to
 * enterSystem. enterSystem waits out what is left of the two seconds before LoadingDelayedRunnable
 * runs, and enterMain closes the splash and opens AdvActivity.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.AppConfig;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.NotificationState;
import com.pa.manager.application.UpdateDialog;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ImageDiskCache;
import com.pa.manager.social.R;
import com.pa.manager.social.SocialConfig;
import com.pa.manager.social.Api;
import com.pa.manager.social.TimeUnits;
import com.pa.manager.social.UserSession;

/**
 * 说明：启动加载界面
 */
@ContentView(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity {
	@ViewInject(R.id.splash)
	private ImageView splashView;

	/**
	 * Holds the time at which the next screen may open, not the time the screen started: the start
	 * time plus 2000 ms.
	 */
	private long startTime;
	
	void checkUpdate(ApiResult result) {
        if (SocialConfig.needsUpgrade() && !isUpdateIgnored(SocialConfig.version)) {
            // 检查到有新版本，进行提示
            final UpdateDialog dialog = UpdateDialog.show(this,
            		SocialConfig.enabled, 
                    getString(R.string.app_update, SocialConfig.version),
                    SocialConfig.source);
            dialog.setClickListener(new LoadingUpdateClickListener(this,dialog));
            dialog.findViewById(R.id.skip).setOnClickListener(new LoadingDismissClickListener(this,dialog));
        }else {
            checkLoginAndEnter();
        }
	}
	private boolean isUpdateIgnored(String version) {
	    // One boolean per version string in the "update_ignore" preferences; a version never
	    // stored counts as not ignored.
	    return getSharedPreferences("update_ignore", Context.MODE_PRIVATE).getBoolean(version, false);
	}


	private void requestConfig() {
		Api.startSessionInit(new LoadingTaskCallback(this));
	}

	
	final void checkLoginAndEnter() {
		if (!UserSession.getInstance().hasToken()) {
			// Without a saved token, the flow counts as successful, so no network toast is shown,
			// and enters without auto login.
			enterSystem(true, false);
		}
		else {
			Api.startUserLogin(new LoadingLoginCallback(this));
		}
	}

	final void enterSystem(boolean success, boolean autoLogin) {
		// On failure a toast is shown, but the next screen still opens after the delay.
		if (!success) {
			Toast.makeText(this, "无法连接至服务器，请检查您的网络。",Toast.LENGTH_SHORT).show();
		}

		// 延迟到启动两秒后再进入下一页面
		Handler handler = new Handler();
		// The delay is the time left until the deadline. For example, if this runs 500 ms after
		// initContent, the delay is 1500 ms; past the deadline it is negative, and the runnable is
		// due at once.
		handler.postDelayed(new LoadingDelayedRunnable(this,autoLogin), startTime - System.currentTimeMillis());
	}
	void enterMain(boolean isLoggedIn) {
		finish();
		// The refresh and sync flags follow the session's login state. homeInitMode 1 here differs
		// from the 0 that LoginActivity sets after a manual login.
		boolean logStatus = UserSession.getInstance().isLoggedIn();
		NotificationState.setRefreshNeeded(logStatus);
		UserSession.getInstance().setSyncFlag(logStatus);
		NotificationState.homeInitMode = 1;
		this.openActivity(AdvActivity.class);
	}
	@Override
	public void onBackPressed() {
		// do nothing
	}
	@Override
	protected void initContent(Bundle savedInstanceState) {
		ImageDiskCache.loadFromDiskCache(this.splashView, AppConfig.getSplashImage());

		startTime = System.currentTimeMillis() + 2000;
		
		saveScreenSize();
		requestConfig();
	}
	public void saveScreenSize() {
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		int curheight = dMetrics.heightPixels;
		int curWidth = dMetrics.widthPixels;
		float ratios = dMetrics.density;
		// The screen width and height are kept in these shared fields, and the density.
		TimeUnits.screenWidth = curWidth;
		TimeUnits.screenHeight =curheight;
		TimeUnits.density=ratios;
	}
}
