/*
 * Dismisses the photo popup of the evaluation screen and clears the animation on its layout;
 * EvaluatePopupDismissListener does the same two steps.
 */
package com.pa.manager.ui;

import android.view.View;

class EvaluateDismissClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateDismissClickListener(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.popupWindow.dismiss();
        this.activity.popupLayout.clearAnimation();
    }
}
