/*
 * Close button of the evaluation screen: the input method is hidden from the comment field first,
 * then the activity finishes.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.social.UiUtils;

class EvaluateCloseClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateCloseClickListener(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public void onClick(View paramView) {
        UiUtils.hideInputMethod(this.activity.commentEdit, this.activity);
        this.activity.finish();
    }
}
