/*
 * Submits the validation request when the keyboard's done action fires and returns true to mark it
 * handled; any other action returns false so the default handling runs.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ValidationEditorActionListener implements TextView.OnEditorActionListener {
    final FriendsValidationActivity activity;

    ValidationEditorActionListener(FriendsValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitRequest();
            return true;
        }
        return false;
    }
}
