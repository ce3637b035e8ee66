// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils), which can't be had here: the activity WeChat calls back into; WeChat never sends anything here, so the two hooks are only called by subclasses or tests.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

	/** WeChat asked the app for a message. */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** WeChat asked the app to show a message. */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
