/*
 * Text watcher that refilters one ContactsFragment's contacts on every edit by passing the whole
 * current text to filterContacts; the before and after callbacks do nothing.
 */
package com.pa.manager.social;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contacts list as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {

    final ContactsFragment fragment;

    SearchTextWatcher(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each change, so the filter sees every keystroke, and an empty string once the
        // field is cleared.
        fragment.filterContacts(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
