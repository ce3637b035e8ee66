/*
 * Receives callbacks from the WeChat app. onCreate builds the IWXAPI and hands it the launching
 * intent, and responses come back through onResp. An authorization response becomes a map holding
 * the result code, the message and, on success, the auth code, which Notifier broadcasts under a
 * fixed action name. Every response closes the activity. Messages sent from WeChat either launch
 * this app's main entry or show an app-extend object's extInfo in a toast.
 */
package com.pa.manager.social.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.google.common.collect.Maps;
import com.pa.manager.application.Notifier;
import com.pa.manager.social.AppLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler
{

    private IWXAPI api;

    public WXEntryActivity()
    {
    }

    /**
     * Always sends the errCode and errStr. auth_code is added only on success (code 0),
     * and -2 means the user cancelled.
     */
    private void handleAuthResult(SendAuth.Resp authResponse)
    {
        Map map = Maps.newHashMap();
        map.put("code", Integer.valueOf(authResponse.errCode));
        map.put("str", authResponse.errStr);
        switch(authResponse.errCode)
        {
        case -2:
            AppLog.logInfo("auth: user canceled");
            break;

        case 0:
            String s = authResponse.code;
            map.put("auth_code", s);
            AppLog.logInfoFormat("auth: code=%s", new Object[] {
                s
            });
            break;

        default:
            AppLog.logInfoFormat("auth: failed, code=%d, str=%s", new Object[] {
                Integer.valueOf(authResponse.errCode), authResponse.errStr
            });
            break;
        }
        // finish() runs before the broadcast, and onResp calls finish() again after this method
        // returns.
        finish();
        Notifier.notifyActionWithMap("com.pa.manager.wechat.authorize", map);
    }

    @Override
    public void onReq(BaseReq request)
    {
    }

    @Override
    public void onResp(BaseResp response)
    {
        AppLog.logInfoFormat("wx.onResp: %s", new Object[] {
            response.getClass().getName()
        });
        // Other response types are only logged and then closed.
        if(response instanceof SendAuth.Resp)
            handleAuthResult((SendAuth.Resp)response);
        finish();
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Passing this as the handler routes the intent's result to onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    public void onGetMessageFromWXReq(WXMediaMessage wxmediaobject)
    {
        AppLog.logInfo("wx.onGetMessageFromWXReq");
        // Uses this package's own launcher intent. getLaunchIntentForPackage returns null when the
        // package has no launcher activity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    public void onShowMessageFromWXReq(WXMediaMessage wxmediaobject)
    {
        AppLog.logInfo("wx.onShowMessageFromWXReq");
        // The toast appears only for app-extend media; null messages and other media types are
        // ignored.
        if(wxmediaobject != null && wxmediaobject.mediaObject != null && (wxmediaobject.mediaObject instanceof WXAppExtendObject))
        {
            WXAppExtendObject wxappextendobject = (WXAppExtendObject)wxmediaobject.mediaObject;
            Toast.makeText(this, wxappextendobject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
