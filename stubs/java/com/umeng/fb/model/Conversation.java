// Stand-in for Umeng feedback's Conversation (com.umeng.fb.model), which can't be had here: keeps its replies in this process; sync() marks the unsent ones sent and reports them, and no developer replies ever arrive.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

public class Conversation {

	private static final Map<String, Conversation> conversations = new HashMap<String, Conversation>();
	private static Conversation defaultConversation;

	private final String id;
	private final List<Reply> replies = new ArrayList<Reply>();

	private Conversation(String id) {
		this.id = id;
	}

	public static synchronized Conversation getDefault(Context context) {
		if (defaultConversation == null) {
			defaultConversation = newInstance(context);
		}
		return defaultConversation;
	}

	public static synchronized Conversation newInstance(Context context) {
		Conversation conversation = new Conversation(UUID.randomUUID().toString());
		conversations.put(conversation.id, conversation);
		return conversation;
	}

	public static synchronized Conversation findById(Context context, String id) {
		return conversations.get(id);
	}

	public String getId() {
		return id;
	}

	public synchronized List<Reply> getReplyList() {
		return new ArrayList<Reply>(replies);
	}

	public void addUserReply(String content) {
		addUserReply(content, UUID.randomUUID().toString(), Reply.CONTENT_TYPE_TEXT_REPLY, -1);
	}

	public synchronized void addUserReply(String content, String replyId, String contentType, float audioDuration) {
		Reply reply = new Reply(content, replyId, Reply.TYPE_USER_REPLY, System.currentTimeMillis(), contentType, audioDuration);
		reply.feedback_id = id;
		replies.add(reply);
	}

	/**
	 * Sends the unsent user replies (kept here, marked "sent") and tells the listener on the main
	 * thread: onReceiveDevReply with the new developer replies (none) and onSendUserReply with
	 * the replies just sent.
	 */
	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		synchronized (this) {
			for (Reply reply : replies) {
				if (Reply.TYPE_USER_REPLY.equals(reply.type) && !Reply.STATUS_SENT.equals(reply.status)) {
					// A reply goes straight to sent, and the step can't fail. With Umeng's server
					// a reply passes through sending and stays not sent if the upload fails.
					reply.status = Reply.STATUS_SENT;
					sent.add(reply);
				}
			}
		}
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceiveDevReply(new ArrayList<Reply>());
				listener.onSendUserReply(sent);
			}
		});
	}
}
