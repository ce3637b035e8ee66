// Stand-in for the WeChat OpenSDK IWXAPI (com.tencent.mm.opensdk), which can't be had here: no WeChat client is installed, so nothing can be sent.
package com.pa.manager.social;

import android.content.Context;
import android.content.Intent;

/**
 * The connection to the WeChat client (IWXAPI). Requests report failure, as the SDK does when
 * WeChat is not installed. Callback intents in the SDK's extras format are still read, so an
 * authorization result delivered to WXEntryActivity reaches its handler.
 */
public class WechatHandler {

    /** SDK extras of a callback intent. */
    static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    static final String EXTRA_ERROR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_ERROR_STRING = "_wxapi_baseresp_errstr";
    static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";

    /** Command type of an authorization (SendAuth) result. */
    static final int COMMAND_SENDAUTH = 1;

    final Context context;
    String appId;
    final boolean checkSignature;

    WechatHandler(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
        this.checkSignature = checkSignature;
    }

    /** Registers the app id with the WeChat client (registerApp); false without a client. */
    public boolean setAppId(String appId) {
        this.appId = appId;
        return false;
    }

    /** Sends an authorization request (sendReq); false, as no WeChat client is installed. */
    public boolean sendAuthRequest(WechatAuthRequest request) {
        AppLog.logInfoFormat("wechat: no client, auth request not sent (scope=%s)", request.scope);
        return false;
    }

    /**
     * Reads a callback intent and reports an authorization result to the handler; false when the
     * intent carries none.
     */
    public boolean handleIntent(Intent intent, WechatEventHandler handler) {
        if (intent == null || handler == null
                || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != COMMAND_SENDAUTH) {
            return false;
        }
        WechatAuthResponse response = new WechatAuthResponse();
        response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        response.errorMessage = intent.getStringExtra(EXTRA_ERROR_STRING);
        response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
        response.state = intent.getStringExtra(EXTRA_AUTH_STATE);
        handler.onResp(response);
        return true;
    }
}
