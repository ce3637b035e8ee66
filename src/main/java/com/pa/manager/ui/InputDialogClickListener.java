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
        // -2 is DialogInterface.BUTTON_NEGATIVE. It passes the trimmed filter text before
        // dismissing the dialog.
        case -2: 
            owner.activity.searchFriends(owner.activity.filterEdit.getText().toString().trim());
            dialoginterface.dismiss();
            break;

        // -1 is DialogInterface.BUTTON_POSITIVE, which only dismisses.
        case -1: 
            dialoginterface.dismiss();
            break;
        }
    }
}
