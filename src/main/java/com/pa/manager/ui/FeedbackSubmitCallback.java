/*
 * Reacts to the feedback sync, where only the last reply in the sent list decides the outcome. A
 * status of "sent" shows a success alert whose button finishes the activity; anything else shows a
 * failure alert and hides the loading indicator.
 */
package com.pa.manager.ui;

import com.pa.manager.social.UiUtils;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSubmitCallback implements SyncListener {
    final FeedbackActivity activity;

    FeedbackSubmitCallback(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    @Override
    public void onSendUserReply(List paramList) {
        // An empty list does nothing and leaves the loading indicator as it is.
        if (paramList.size() > 0) {
            if (((Reply) paramList.get(-1 + paramList.size())).status.equals("sent")) {
                UiUtils.showAlert(this.activity, "反馈提交成功", new FeedbackDialogClickListener(this));
            } else {
                UiUtils.showAlert(this.activity, "反馈提交失败", null);
                this.activity.hideLoading();
            }
        }
    }

    @Override
    public void onReceiveDevReply(List paramList) {
    }
}
