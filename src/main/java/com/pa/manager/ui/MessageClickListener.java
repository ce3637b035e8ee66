/*
 * Opens the message screen with a fixed title, showing the invitation's remarks text.
 */
package com.pa.manager.ui;

import android.view.View;

class MessageClickListener implements View.OnClickListener{
  final DetailsActivity activity;

  MessageClickListener(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    MessageActivity.start(activity, "活动内容", activity.appointment.remarks);
  }
}
