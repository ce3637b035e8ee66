/*
 * Turns a tap on a comment row into a reply, but only for users whose status in the appointment is
 * ACCEPT; anyone else sees a toast and nothing more happens.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.EvaluateListAdapter;
import com.pa.manager.social.Evaluation;
import com.pa.manager.social.ResponseState;

class DetailsItemClickListener implements AdapterView.OnItemClickListener {
    final DetailsActivity activity;
    final EvaluateListAdapter adapter;

    DetailsItemClickListener(DetailsActivity paramDetailsActivity, EvaluateListAdapter paramEvaluateListAdapter) {
        this.activity = paramDetailsActivity;
        this.adapter = paramEvaluateListAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (this.activity.appointment.my_status != ResponseState.ACCEPT) {
            this.activity.showToast("未加入，无法评论");
            return;
        }
        // The list position counts header views, so it is shifted back to an adapter index: with
        // one header, a tap at position 3 reads adapter item 2. Unlike DetailsCommentListener,
        // listPosition is not updated here.
        this.activity.replyTarget = ((Evaluation) this.adapter.getItem(paramInt - this.activity.pushList.getHeaderViewsCount()));
        this.activity.showReplyDialog();
    }
}
