/*
 * Button handler for the friend-search input dialog, reaching the activity through
 * AddFriendsSearchCallback. The negative button runs searchFriends and the positive button only
 * dismisses; any other button is ignored.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class InputDialogClickListener implements DialogInterface.OnClickListener {

    final AddFriendsSearchCallback owner;
    
    InputDialogClickListener(AddFriendsSearchCallback addfriendssearchcallback) {
        owner = addfriendssearchcallback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
        // Passes the trimmed filter text before dismissing the dialog.
        case DialogInterface.BUTTON_NEGATIVE: 
            // Empty input reaches searchFriends as an empty string; there is no check here.
            owner.activity.searchFriends(owner.activity.filterEdit.getText().toString().trim());
            dialoginterface.dismiss();
            break;

        case DialogInterface.BUTTON_POSITIVE: 
            dialoginterface.dismiss();
            break;
        }
    }
}
