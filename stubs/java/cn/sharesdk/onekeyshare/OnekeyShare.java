// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which can't be had here: show() shares to WeChat through the stand-in platform and reports the outcome with a toast, as the real share sheet does.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;
import android.os.Handler.Callback;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare implements PlatformActionListener, Callback {

	private static final int MSG_ACTION_CCALLBACK = 2;

	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private boolean disableSSO;
	private Context context;

	public OnekeyShare() {
	}

	/**
	 * show() takes no notice of the comment or of disableSSO, and it goes straight to WeChat as a
	 * web page. The real OnekeyShare first shows its grid of platforms for the user to pick from.
	 */
	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public HashMap<String, Object> getShareParams() {
		return new HashMap<String, Object>(shareParamsMap);
	}

	/**
	 * Unlike the real share sheet, nothing is shown to choose from here. The share goes at once to
	 * the WeChat platform below, and the outcome comes back through onComplete, onError or
	 * onCancel.
	 */
	public void show(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle((String) shareParamsMap.get("title"));
		sp.setText((String) shareParamsMap.get("text"));
		sp.setImageUrl((String) shareParamsMap.get("imageUrl"));
		sp.setUrl((String) shareParamsMap.get("url"));
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform platform = new Wechat(context);
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/** Shows the outcome of a share: arg1 is 1 success, 2 error, 3 cancel. */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_ACTION_CCALLBACK && context != null) {
			String text = null;
			switch (msg.arg1) {
			case 1:
				text = "分享成功";
				break;
			case 2:
				String name = msg.obj == null ? "" : msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(name)) {
					text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
				} else {
					text = "分享失败";
				}
				break;
			case 3:
				text = "分享已取消";
				break;
			default:
				break;
			}
			if (text != null) {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}
}
