// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends), which can't be had here: WeChat is never installed, so actions fail with WechatClientNotExistException unless a test answers them.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * Here WeChat counts as never installed. The real platform reports this exception only when
	 * the WeChat app is missing.
	 */
	@Override
	protected Throwable clientNotAvailable() {
		return new WechatClientNotExistException();
	}

	public static class ShareParams extends Platform.ShareParams {
		public ShareParams() {
			super();
		}
	}
}
