/*
 * Opens the invitation's detail_url in the in-app web screen under a fixed title.
 */
package com.pa.manager.ui;

import android.view.View;

class MoreIntroClickListener implements View.OnClickListener{
  final DetailsActivity activity;

  MoreIntroClickListener(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    WebActivity.openUrlWithTitle(activity, activity.appointment.detail_url, "更多介绍");
  }
}
