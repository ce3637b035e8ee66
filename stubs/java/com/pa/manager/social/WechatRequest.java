// Stand-in for the WeChat OpenSDK BaseReq (com.tencent.mm.opensdk), which can't be had here.
package com.pa.manager.social;

/**
 * A request between the app and the WeChat client.
 */
public class WechatRequest {

    /** Identifies the request; echoed in the response. */
    public String transaction;
}
