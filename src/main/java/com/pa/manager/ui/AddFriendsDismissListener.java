/*
 * Dialog button handler that only closes the dialog it is attached to, whichever button is
 * pressed.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class AddFriendsDismissListener implements DialogInterface.OnClickListener {
  final AddFriendsActivity activity;

  AddFriendsDismissListener(AddFriendsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
