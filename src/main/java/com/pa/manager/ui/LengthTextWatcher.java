/*
 * After each edit, recomputes activity.showAddButton from isLengthValid and then calls
 * updateAddButton. The button therefore follows the current length both ways and disappears again
 * when text is deleted below the limit.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the add button only while the text reaches the minimum length.
 */
class LengthTextWatcher implements TextWatcher {
    final OtherActivity activity;

    LengthTextWatcher(OtherActivity activity) {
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
        activity.showAddButton = activity.isLengthValid();
        activity.updateAddButton();
    }
}
