/*
 * Tap handler for one reply line under an evaluation. It shows a toast unless the item's
 * invitation status is ACCEPT. Otherwise it asks the outer adapter's callback to reply to this
 * item at the row position held by the comment adapter.
 */
package com.pa.manager.social;

import android.view.View;

import com.pa.manager.application.BaseActivity;

class CommentClickListener implements View.OnClickListener {
    final CommentListAdapter owner;
    final Evaluation item;

    CommentClickListener(CommentListAdapter owner, Evaluation item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        if (this.item.invitation.my_status != ResponseState.ACCEPT) {
            ((BaseActivity) this.owner.owner.context).showToast("未加入，无法评论");
        } else {
            this.owner.owner.callback.onReplyRequested(this.item, this.owner.position);
        }
    }
}
