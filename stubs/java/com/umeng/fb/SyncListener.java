// Stand-in for Umeng feedback (com.umeng.fb), which can't be had here: told what a Conversation.sync sent and received.
package com.umeng.fb;

import java.util.List;

import com.umeng.fb.model.Reply;

public interface SyncListener {

	void onReceiveDevReply(List<Reply> replies);

	void onSendUserReply(List<Reply> replies);
}
