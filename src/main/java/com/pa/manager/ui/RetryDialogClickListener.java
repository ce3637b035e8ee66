/*
 * Button handler for the search timeout dialog.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
  final SearchCallback dialogCallback;

  RetryDialogClickListener(SearchCallback searchCallback) {
    this.dialogCallback = searchCallback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      // The negative button reruns the search with the trimmed filter text; the positive button
      // only closes the dialog.
      case DialogInterface.BUTTON_NEGATIVE:
        dialogCallback.activity.searchInvitations(dialogCallback.activity.filterEdit.getText().toString().trim());
        dialog.dismiss();
        break;
      case DialogInterface.BUTTON_POSITIVE:
        dialog.dismiss();
        break;
    }
  }
}
