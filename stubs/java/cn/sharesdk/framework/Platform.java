// Stand-in for ShareSDK (cn.sharesdk.framework), which can't be had here: a platform that can't reach its service, so every action is reported to the listener as an error (client not installed) unless a test sets an answer with ShareSDK.setActionAnswer.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract String getName();

	/** The error reported when no answer is set: the platform's client isn't there. */
	protected abstract Throwable clientNotAvailable();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformActionListener getPlatformActionListener() {
		return listener;
	}

	public void share(ShareParams params) {
		perform(ACTION_SHARE, params.toMap());
	}

	public void authorize() {
		perform(ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	/**
	 * The account argument is ignored in this stub; the real Platform asks for that account's user
	 * info.
	 */
	public void showUser(String account) {
		perform(ACTION_USER_INFOR, new HashMap<String, Object>());
	}

	/** Forgets the stored authorization; there is none here. */
	public void removeAccount() {
	}

	/**
	 * Always false in this stub, even after an authorize that a test answers with success; the
	 * real Platform reports whether it holds a valid authorization.
	 */
	public boolean isValid() {
		return false;
	}

	private void perform(int action, HashMap<String, Object> params) {
		if (listener == null) {
			return;
		}
		ShareSDK.ActionAnswer answer = ShareSDK.getActionAnswer();
		if (answer != null) {
			answer.answer(this, action, params, listener);
		} else {
			listener.onError(this, action, clientNotAvailable());
		}
	}

	/** What is shared: title, text, image and link. */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public ShareParams() {
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public String getTitle() {
			return (String) params.get("title");
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public String getText() {
			return (String) params.get("text");
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public String getImageUrl() {
			return (String) params.get("imageUrl");
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public String getUrl() {
			return (String) params.get("url");
		}

		public void setShareType(int shareType) {
			params.put("shareType", Integer.valueOf(shareType));
		}

		public int getShareType() {
			Integer type = (Integer) params.get("shareType");
			return type == null ? 0 : type.intValue();
		}

		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(params);
		}
	}
}
