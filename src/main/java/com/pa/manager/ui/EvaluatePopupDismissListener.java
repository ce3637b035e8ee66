/*
 * Closes the evaluation photo popup and clears its layout animation, the same two steps as
 * EvaluateDismissClickListener.
 */
package com.pa.manager.ui;

import android.view.View;

class EvaluatePopupDismissListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluatePopupDismissListener(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.popupWindow.dismiss();
        this.activity.popupLayout.clearAnimation();
    }
}
