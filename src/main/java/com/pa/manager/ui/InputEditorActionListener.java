/*
 * Treats the keyboard action key like a tap on the add button when the activity reports valid
 * input; otherwise it returns false so the editor handles the key as usual.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class InputEditorActionListener implements TextView.OnEditorActionListener {
    final InputActivity activity;

    InputEditorActionListener(InputActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt,
                                  KeyEvent paramKeyEvent) {
        if (activity.isInputValid()) {
            activity.onAddClicked(activity.addButton);
            return true;
        }

        return false;
    }
}
