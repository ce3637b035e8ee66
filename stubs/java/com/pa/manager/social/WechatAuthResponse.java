// Stand-in for the WeChat OpenSDK SendAuth.Resp (com.tencent.mm.opensdk), which can't be had here.
package com.pa.manager.social;

/**
 * The result of an authorization request; authCode is set on success.
 */
public class WechatAuthResponse extends WechatResponse {

    public String authCode;

    public String state;
}
