/*
 * Receives the WeChat authorization result broadcast to the login screen and turns it into the
 * login activity's onCancel or onComplete call.
 */
package com.pa.manager.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.pa.manager.social.JsonUtil;

import java.util.HashMap;
import java.util.Map;

class WechatAuthReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    WechatAuthReceiver(LoginActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        // Broadcasts with any other action are ignored; the "param" extra holds JSON whose "code"
        // selects the outcome.
        if ("com.pa.manager.wechat.authorize".equals(paramIntent.getAction())) {
            Map localMap =  JsonUtil.parseJsonMap(paramIntent
                    .getStringExtra("param"));
            int i = JsonUtil.getInt(localMap, "code");
            JsonUtil.getString(localMap, "str");
            // Only -2 and 0 are acted on: -2 reports a cancel, 0 passes the "auth_code" value on
            // in a one-entry map, and any other code is dropped with no callback.
            switch (i) {
                case -2:
                    activity.onCancel(new Wechat(activity), Platform.ACTION_USER_INFOR);
                    break;

                case 0:
                    JsonUtil.getString(localMap, "auth_code");
                    HashMap hm = new HashMap();
                    hm.put("auth_code", JsonUtil.getString(localMap, "auth_code"));

                    activity.onComplete(new Wechat(activity), Platform.ACTION_USER_INFOR, hm);
                    break;
            }
        }
    }
}
