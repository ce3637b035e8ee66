/*
 * Hides the activity's filter list when the search field's text, trimmed of surrounding
 * whitespace, becomes empty; onTextChanged caches the latest text and afterTextChanged checks it.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class AddFriendsTextWatcher implements TextWatcher {
    private CharSequence text;

    final AddFriendsActivity activity;

    AddFriendsTextWatcher(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, so three spaces hide the list.
        if (TextUtils.isEmpty(text.toString().trim())) {
            activity.filterListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        text = s;
    }
}
