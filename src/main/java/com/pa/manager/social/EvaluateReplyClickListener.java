/*
 * Tap handler for an evaluation's content block. It shows a toast when the user's invitation
 * status is not ACCEPT. Otherwise it passes the row position captured at bind time to the adapter
 * callback's onPositionSelected.
 */
package com.pa.manager.social;

import android.view.View;

import com.pa.manager.application.BaseActivity;

class EvaluateReplyClickListener implements View.OnClickListener {
    final EvaluateListAdapter owner;
    final Evaluation item;
    final int position;

    EvaluateReplyClickListener(EvaluateListAdapter owner, Evaluation item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.item.invitation.my_status != ResponseState.ACCEPT) {
            ((BaseActivity) this.owner.context).showToast("未加入，无法评论");
        } else {
            this.owner.callback.onPositionSelected(this.position);
        }
    }
}
