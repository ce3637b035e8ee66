/*
 * Refreshes the share count label after the count request succeeds; failures change nothing.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.R;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class CommentCountCallback extends ResponseCallback {
  final DetailsActivity activity;

  CommentCountCallback(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onFailure(ApiResult response) {
  }

  @Override
  protected void onSuccess(ApiResult response, Map map) {
    activity.shareText.setText(activity.appointment.getShareCountText());
    // The capped value 999+ is shown in red; other values keep the current color, so a label
    // already turned red stays red.
    if(activity.appointment.getShareCountText().equals("999+")){
      activity.shareText.setTextColor(activity.getResources().getColor(R.color.red));
    }
  }
}
