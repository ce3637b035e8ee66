// Stand-in for ShareSDK's WechatClientNotExistException (cn.sharesdk.wechat.utils), which can't be had here: reported when WeChat isn't installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {

	private static final long serialVersionUID = 1L;

	public WechatClientNotExistException() {
		super();
	}

	public WechatClientNotExistException(String message) {
		super(message);
	}
}
