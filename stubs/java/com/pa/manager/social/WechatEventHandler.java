// Stand-in for the WeChat OpenSDK IWXAPIEventHandler (com.tencent.mm.opensdk), which can't be had here.
package com.pa.manager.social;

/**
 * Receives the requests and responses WechatHandler.handleIntent reads from a callback intent.
 */
public interface WechatEventHandler {

    void onReq(WechatRequest request);

    void onResp(WechatResponse response);
}
