/*
 * Opens the photo popup of the evaluation screen, hiding the comment field's input method first;
 * the popup is centred horizontally along the bottom of R.id.main with no offset.
 */
package com.pa.manager.ui;

import android.view.Gravity;
import android.view.View;

import com.pa.manager.social.R;
import com.pa.manager.social.UiUtils;

class EvaluateShowPopupListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateShowPopupListener(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public void onClick(View paramView) {
        UiUtils.hideInputMethod(this.activity.commentEdit, this.activity);
        this.activity.popupWindow.showAtLocation(this.activity.findView(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
