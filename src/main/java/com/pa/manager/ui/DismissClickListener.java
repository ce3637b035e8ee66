/*
 * Dialog button handler that only dismisses the dialog; the stored FriendsDetails reference is not
 * used in onClick.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final FriendsDetails details;

    DismissClickListener(FriendsDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
