/*
 * Click handler that only finishes EvaluateDeletImageActivity; it sets no result of its own.
 */
package com.pa.manager.ui;

import android.view.View;

class EvaluateDeletImageCloseListener implements View.OnClickListener {
    final EvaluateDeletImageActivity activity;

    EvaluateDeletImageCloseListener(EvaluateDeletImageActivity paramEvaluateDeletImageActivity) {
        this.activity = paramEvaluateDeletImageActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
