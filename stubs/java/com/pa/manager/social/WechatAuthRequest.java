// Stand-in for the WeChat OpenSDK SendAuth.Req (com.tencent.mm.opensdk), which can't be had here.
package com.pa.manager.social;

/**
 * Asks the WeChat client to authorize the app.
 */
public class WechatAuthRequest extends WechatRequest {

    /** Requested permission, e.g. "snsapi_userinfo". */
    public String scope;

    /** Echoed back in the response so it can be matched to the request. */
    public String state;
}
