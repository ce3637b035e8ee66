/*
 * Touch handler on the avatar popup's content view. The panel is the view's first child when the
 * view is a non-empty ViewGroup, and otherwise the view itself.
 */
package com.pa.manager.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the avatar popup when a touch ends outside its button panel.
 */
class PopupTouchListener implements View.OnTouchListener {
    final MeInformationActivity activity;
    final View view;

    PopupTouchListener(MeInformationActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View panel = (view instanceof android.view.ViewGroup && ((android.view.ViewGroup) view).getChildCount() > 0)
                ? ((android.view.ViewGroup) view).getChildAt(0) : view;
        int top = panel.getTop();
        // Only a release above the panel's top edge closes the popup: with top at 800, a release
        // at y 500 closes it and one at 900 does not. Every touch returns true and is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < top) {
            activity.popupWindow.dismiss();
        }
        return true;
    }
}
