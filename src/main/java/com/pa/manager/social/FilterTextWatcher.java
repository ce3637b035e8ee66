/*
 * TextWatcher for the contact filter box. On every change it passes the whole current text, not
 * just the changed part, to ContactPersonActivity.filterData. The before and after callbacks do
 * nothing.
 */
package com.pa.manager.social;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the phone contacts as the filter text changes.
 */
class FilterTextWatcher implements TextWatcher {

    final ContactPersonActivity activity;

    FilterTextWatcher(ContactPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
