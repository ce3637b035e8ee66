// Stand-in for the WeChat OpenSDK WXAPIFactory (com.tencent.mm.opensdk), which can't be had here: no WeChat client is reachable.
package com.pa.manager.social;

import android.content.Context;

/**
 * Creates the handler that talks to the WeChat client (WXAPIFactory.createWXAPI).
 */
public final class WechatApi {

    private WechatApi() {
    }

    public static WechatHandler create(Context context, String appId, boolean checkSignature) {
        return new WechatHandler(context, appId, checkSignature);
    }
}
