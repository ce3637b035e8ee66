// Stand-in for Umeng feedback's Reply (com.umeng.fb.model), which can't be had here: one message of a conversation.
package com.umeng.fb.model;

public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";

	public static final String CONTENT_TYPE_TEXT_REPLY = "text_reply";
	public static final String CONTENT_TYPE_IMAGE_REPLY = "image_reply";
	public static final String CONTENT_TYPE_AUDIO_REPLY = "audio_reply";

	public static final String STATUS_NOT_SENT = "not_sent";
	public static final String STATUS_SENDING = "sending";
	public static final String STATUS_SENT = "sent";

	public String content;
	public String reply_id;
	public String feedback_id;
	public String type;
	public String content_type;
	public float audio_duration;
	public long created_at;
	public String status;

	public Reply(String content, String replyId, String type, long createdAt, String contentType, float audioDuration) {
		this.content = content;
		this.reply_id = replyId;
		this.type = type;
		this.created_at = createdAt;
		this.content_type = contentType;
		this.audio_duration = audioDuration;
		this.status = STATUS_NOT_SENT;
	}
}
