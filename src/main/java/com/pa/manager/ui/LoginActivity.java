/*
 * Login screen that signs in either with account and password or through WeChat authorization.
 * onLoginClicked checks the account type and that a password was entered, then sends the login
 * with LoginRequestCallback. The WeChat path sends a SendAuth request and sets authInProgress. The
 * ShareSDK listener methods clear that flag and post messages 2, 3 or 4 through UIHandler to
 * handleMessage, where 2 starts the WeChat login with the returned data. A local broadcast
 * receiver for WeChat authorization is active from onCreate to onDestroy. onLoginSuccess replaces
 * the whole task with SocialHomeActivity.
 */
package com.pa.manager.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.Analytics;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.NotificationState;
import com.pa.manager.social.AppLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.R;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UrlUtils;
import com.pa.manager.social.UserSession;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 说明：登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {
    @ViewInject(R.id.username)
    EditText usernameInput;
    @ViewInject(R.id.userpwd)
    EditText passwordInput;
    @ViewInject(R.id.screen)
    private LinearLayout screenLayout;
    @ViewInject(R.id.registerbtn)
    private Button registerButton;
    @ViewInject(R.id.experience)
    private Button experienceButton;
    @ViewInject(R.id.logn_image)
    private ImageView logoImage;
    @ViewInject(R.id.Third_Party_wechat)
    private Button wechatButton;
    /**
     * Set when a WeChat request is sent and cleared by onComplete, onCancel or onError. While it
     * stays set, onResume sends a new request.
     */
    private AtomicBoolean authInProgress = new AtomicBoolean();

    private BroadcastReceiver authReceiver = new WechatAuthReceiver(this);
    void startWechatAuth(Platform wechat) {
        authInProgress.set(true);
        final IWXAPI wechatHandler = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wechatHandler.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        // Each request carries a new random UUID as its state.
        request.state = UUID.randomUUID().toString();
        
        boolean alive = wechatHandler.sendReq(request);
        // If the request cannot be sent, the result goes through the same error path as a missing
        // WeChat client.
        if (!alive) {
            // Because the action is ACTION_USER_INFOR, onError clears authInProgress and posts
            // message 4, which shows the toast about an old or missing WeChat client.
            onError(new Wechat(this), Platform.ACTION_USER_INFOR, new WechatClientNotExistException());
        }
    }
    private void bindListeners() {
        this.wechatButton.setOnClickListener(new LoginWechatClickListener(this));
        this.passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
        this.screenLayout.setOnTouchListener(new LoginTouchListener(this));
        this.experienceButton.setOnClickListener(new LoginGuestClickListener(this));
        this.registerButton.setOnClickListener(new LoginRegisterClickListener(this));
    }
    final void onLoginSuccess() {
        showToastRes(R.string.login_success);
        NotificationState.setRefreshNeeded(true);
        UserSession.getInstance().setSyncFlag(true);
        NotificationState.homeInitMode = 0;
        Intent intent = new Intent(this, SocialHomeActivity.class);
        // Clearing the task makes the home screen the root, so back from home does not return to
        // login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    @Override
    protected void initContent(Bundle savedInstanceState) {
        ShareSDK.initSDK(this);
		// Shows the saved photo as the logo when there is one, and the large app icon otherwise.
		if(StringUtils.isNotEmpty(UserSession.getInstance().getPhoto())){
			ImageLoader.getInstance().displayImage(UserSession.getInstance().getPhoto(),logoImage);
		}else{
			logoImage.setImageResource(R.drawable.app_icon_big);
		}
        if (StringUtils.isNotEmpty(UserSession.getInstance().account)) {
            usernameInput.setText(UserSession.getInstance().account);
        }
        
        bindListeners();
		if(StringUtils.isNotEmpty(UserSession.getInstance().getPhoto())){
		    experienceButton.setVisibility(View.GONE);
		}
        // The guest button ends up hidden whether or not a photo is set.
        experienceButton.setVisibility(View.GONE);
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
            } break;
            case 2: { // 授权完成，进行微信登录
                showProgress(getString(R.string.auth_complete));
                // msg.obj is the parameter map that onComplete posted for ACTION_USER_INFOR.
                Api.startWechatLogin((Map<String, Object>) msg.obj, new LoginFinishCallback(this));
            } break;
            case 3: { // 授权取消
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case 4: { // 操作失败的处理代码
                String class_name = (String) msg.obj;
                // Only these three exception names produce a message; any other WeChat error is
                // logged in onError and shows nothing.
                if ("WechatClientNotExistException".equals(class_name)
                        || "WechatTimelineNotSupportedException".equals(class_name)
                        || "WechatFavoriteNotSupportedException".equals(class_name)) {
                    showToast("您的微信版本过低或者未安装，请检查后重试");
                }
            }
            break;
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        // Back records an analytics event and closes the screen instead of going back.
        Analytics.onEvent("退出应用");
        finish();
    }
    @Override
    public void onCancel(Platform p, int action) {
        authInProgress.set(false);
        AppLog.logWarnFormat("onCancel: action=%d", action);
        // Only ACTION_USER_INFOR is passed on to the UI thread. Other actions are only
        // logged.
        if(action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }
    @Override
    public void onComplete(Platform p, int action, HashMap<String, Object> param) {
        authInProgress.set(false);
        // Only a completed ACTION_USER_INFOR starts a login; other actions are only logged.
        AppLog.logWarnFormat("onComplete: action=%d, param=%s", action, String.valueOf(param));
        if(action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj =param;
            UIHandler.sendMessage(msg, this);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered while the activity is paused, so a broadcast sent while
        // the user is in WeChat still arrives. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver, new IntentFilter("com.pa.manager.wechat.authorize"));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
    }
    @Override
    public void onError(Platform p, int action, Throwable t) {
        authInProgress.set(false);
        AppLog.logWarnFormat("onError: action=%d, param=%s", action, t.toString());
        if(action == Platform.ACTION_USER_INFOR) {
            // Only the exception's simple class name is passed on, and handleMessage compares it
            // against known names.
            String class_name = t.getClass().getSimpleName();
            Message msg = new Message();
            msg.what = 4;
            msg.obj = class_name;
            UIHandler.sendMessage(msg, this);
        }
    }
    public void onLoginClicked(View view) {
        final String uid = usernameInput.getText().toString().trim();
        // detectAccountType returns -1 for input that is neither a phone number nor an email, and
        // the request is not sent.
        final int type = UrlUtils.detectAccountType(uid);
        
        if (type == -1) {
            showToastRes(R.string.input_phone_or_email);
            return;
        }
        
        final String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showToastRes(R.string.err_passwd_empty);
            return;
        }
        // The loading indicator is shown before the request; LoginRequestCallback handles the
        // result.
        showLoading();
        Api.submitLogin(type, uid, password, new LoginRequestCallback(this));
    }
    public void onResetClicked(View view) {
        openActivity(ResetPasswordActivity.class);
    }
    @Override
    public void onResume() {
        super.onResume();
        // If the user comes back before any WeChat callback has cleared the flag, a new
        // authorization request is sent.
        if(authInProgress.get()) {
            startWechatAuth(new Wechat(this));
        }
    }
}
