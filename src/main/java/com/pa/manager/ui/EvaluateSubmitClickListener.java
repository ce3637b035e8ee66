/*
 * Submit button of the evaluation screen: the comment field's input method is hidden before
 * submitComment runs.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.social.UiUtils;

class EvaluateSubmitClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateSubmitClickListener(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public void onClick(View paramView) {
        UiUtils.hideInputMethod(this.activity.commentEdit, this.activity);
        this.activity.submitComment();
    }
}
