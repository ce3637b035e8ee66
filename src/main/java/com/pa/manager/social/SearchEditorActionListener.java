/*
 * Hides the soft keyboard when the search box's Done action fires and reports the action as
 * handled. Any other action returns false, so default handling goes on.
 */
package com.pa.manager.social;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v
                    .getContext().getSystemService(
                            fragment.getActivity().INPUT_METHOD_SERVICE);
            // A flags value of 0 hides the keyboard without extra conditions.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }
    SearchEditorActionListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    final ContactsFragment fragment;
}
