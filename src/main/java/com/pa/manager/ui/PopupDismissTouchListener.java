/*
 * Closes the QR popup on any touch event, whether down, move or up, and consumes the event.
 */
package com.pa.manager.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener{
  final DetailsActivity activity;

  PopupDismissTouchListener(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    activity.qrPopup.dismiss();
    return true;
  }
}
