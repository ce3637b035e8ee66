/*
 * Taps on the evaluation photo grid hide the keyboard first; an entry with an empty name opens the
 * photo popup, any other entry opens a preview of that photo at its grid position.
 */
package com.pa.manager.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.NamedItem;
import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UiUtils;

class EvaluateItemClickListener implements AdapterView.OnItemClickListener {
    final EvaluateActivity activity;

    EvaluateItemClickListener(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        NamedItem localNamedItem = (NamedItem) this.activity.imageAdapter.getItem(paramInt);
        UiUtils.hideInputMethod(this.activity.commentEdit, this.activity);
        if (StringUtils.isEmpty(localNamedItem.getName())) {
            // The popup is anchored to R.id.main and centred horizontally along the bottom with no
            // offset.
            this.activity.popupWindow.showAtLocation(this.activity.findView(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            return;
        }
        this.activity.openPreview(localNamedItem, paramInt);
    }
}
