/*
 * Text watcher for InputActivity that acts only after each change. It sets activity.enabled to
 * true before calling refreshAddButton, so the refresh already sees the flag set. Nothing here
 * resets the flag, so after the first edit it stays true.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit enables the input screen's check and refreshes its add button.
 */
class InputTextWatcher implements TextWatcher {
    final InputActivity activity;

    InputTextWatcher(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.enabled = true;
        activity.refreshAddButton();
    }
}
