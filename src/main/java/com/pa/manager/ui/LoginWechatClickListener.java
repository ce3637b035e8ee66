/*
 * Starts WeChat authorization from the login screen with a new ShareSDK Wechat platform for each
 * tap; taps that AppHelper.isDoubleClick reports as repeats start nothing.
 */
package com.pa.manager.ui;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.pa.manager.social.AppHelper;

class LoginWechatClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginWechatClickListener(LoginActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void onClick(View paramView) {
        Wechat localWechat;

        if (!AppHelper.isDoubleClick(paramView)) {
            localWechat = new Wechat(activity);
            activity.startWechatAuth(localWechat);
        }
    }
}
