// Stand-in for Umeng feedback (com.umeng.fb), which can't be had here: keeps the user info and the default conversation in this process; nothing goes over the network.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	private static UserInfo userInfo;
	private static long userInfoLastUpdateAt;

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public Conversation getDefaultConversation() {
		return Conversation.getDefault(context);
	}

	public Conversation getConversationById(String id) {
		return Conversation.findById(context, id);
	}

	public UserInfo getUserInfo() {
		synchronized (FeedbackAgent.class) {
			return userInfo;
		}
	}

	public void setUserInfo(UserInfo info) {
		synchronized (FeedbackAgent.class) {
			userInfo = info;
		}
	}

	/**
	 * Uploads the user info; here it is only marked as sent. Blocking in the real SDK, so callers run
	 * it on a thread.
	 */
	public boolean updateUserInfo() {
		synchronized (FeedbackAgent.class) {
			if (userInfo == null) {
				return false;
			}
			userInfoLastUpdateAt = System.currentTimeMillis();
			return true;
		}
	}

	public long getUserInfoLastUpdateAt() {
		synchronized (FeedbackAgent.class) {
			return userInfoLastUpdateAt;
		}
	}

	public void sync() {
		getDefaultConversation().sync(null);
	}
}
