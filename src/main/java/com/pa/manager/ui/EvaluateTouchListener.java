/*
 * Hides the comment field's input method whenever the evaluation screen's view is touched;
 * returning false lets the view still handle the touch.
 */
package com.pa.manager.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pa.manager.social.UiUtils;

class EvaluateTouchListener implements View.OnTouchListener {
    final EvaluateActivity activity;

    EvaluateTouchListener(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        UiUtils.hideInputMethod(this.activity.commentEdit, this.activity);
        return false;
    }
}
