/*
 * Routes events from the comment list of the details screen back to the activity: a refresh
 * reloads it, and both selection paths set the reply target and list position before opening the
 * reply dialog.
 */
package com.pa.manager.ui;

import com.pa.manager.social.EvaluateActionCallback;
import com.pa.manager.social.EvaluateListAdapter;
import com.pa.manager.social.Evaluation;

class DetailsCommentListener implements EvaluateActionCallback {
    final DetailsActivity activity;
    final EvaluateListAdapter adapter;

    DetailsCommentListener(DetailsActivity paramDetailsActivity, EvaluateListAdapter paramEvaluateListAdapter) {
        this.activity = paramDetailsActivity;
        this.adapter = paramEvaluateListAdapter;
    }

    @Override
    public void onRefresh() {
        this.activity.onLoaded();
    }

    @Override
    public void onPositionSelected(int paramInt) {
        // Here the evaluation is looked up in the adapter by the given index, whereas
        // onReplyRequested receives it directly from the caller.
        this.activity.replyTarget = ((Evaluation) this.adapter.getItem(paramInt));
        this.activity.listPosition = paramInt;
        this.activity.showReplyDialog();
    }

    @Override
    public void onReplyRequested(Evaluation paramEvaluation, int paramInt) {
        this.activity.replyTarget = paramEvaluation;
        this.activity.listPosition = paramInt;
        this.activity.showReplyDialog();
    }
}
