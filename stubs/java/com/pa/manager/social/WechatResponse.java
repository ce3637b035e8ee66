// Stand-in for the WeChat OpenSDK BaseResp (com.tencent.mm.opensdk), which can't be had here.
package com.pa.manager.social;

/**
 * A response from the WeChat client: 0 is success, -2 means the user cancelled.
 */
public class WechatResponse {

    public int errorCode;

    public String errorMessage;

    public String transaction;
}
