/*
 * Any keyboard action on OtherActivity's field calls activity.submit, whatever the action id, and
 * returns true so the event counts as handled.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard action submits the text.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final OtherActivity activity;

    EditorActionListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.submit();
        return true;
    }
}
