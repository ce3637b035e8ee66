/*
 * Handles the keyboard action key on the add-friends search field. It hides the keyboard and skips
 * repeat presses. Unless NetworkChecker.checkNetwork returns true, it then either hides the result
 * list for blank input or starts activity.searchFriends.
 */
package com.pa.manager.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.social.AppHelper;
import com.pa.manager.social.NetworkChecker;
import com.pa.manager.social.UiUtils;

/**
 * Runs a search when the keyboard action key is pressed in the add friends screen.
 */
class AddFriendsEditorActionListener implements TextView.OnEditorActionListener {
    final AddFriendsActivity activity;

    AddFriendsEditorActionListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden first, even when the search is skipped below.
        UiUtils.hideInputMethod(v, activity.getApplicationContext());

        // A repeat press in quick succession does nothing.
        if (!AppHelper.isDoubleClick(activity.filterEdit)) {
            // The search branch runs only when checkNetwork returns false; a true result ends the
            // handler and nothing else is shown from here.
            if(!NetworkChecker.checkNetwork(activity)) {
                // Blank or whitespace-only input hides the result list instead of searching.
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    activity.filterListView.setVisibility(View.GONE);
                } else {
                    // The untrimmed text is passed on, so " bob " is searched with its spaces;
                    // trimming is used only for the blank test.
                    activity.searchFriends(v.getText().toString());
                }
            }
        }
        // Always true, so the keyboard never handles the action itself.
        return true;
    }
}
