/*
 * Hides the soft keyboard of the add-friends screen whenever the view this listener is attached to
 * is touched.
 */
package com.pa.manager.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pa.manager.social.UiUtils;

class AddFriendsTouchListener implements View.OnTouchListener {
    final AddFriendsActivity activity;

    AddFriendsTouchListener(AddFriendsActivity paramAddFriendsActivity) {
        this.activity = paramAddFriendsActivity;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        UiUtils.hideKeyboard(this.activity);
        // Returning false leaves the touch unconsumed, so the view still handles its own scrolling
        // and clicks.
        return false;
    }
}
