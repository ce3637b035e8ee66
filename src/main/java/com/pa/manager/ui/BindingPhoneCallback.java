/*
 * Updates the phone-number check marks after the availability request; success shows a done icon,
 * hides the message and enables the code button.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.R;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class BindingPhoneCallback extends ResponseCallback {
  final BindingPhoneActivity activity;

  BindingPhoneCallback(BindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onFailure(ApiResult r) {
    // Only result code 2 is handled: it shows the remove icon and the already-registered message
    // and disables the code button, while other failures leave the views unchanged.
    if (r.result == 2) {
      activity.verifyIcon.setVisibility(View.VISIBLE);
      activity.verifyIcon.setBackgroundResource(R.drawable.skyblue_editpage_image_remove);

      activity.phoneVerifyText.setVisibility(View.VISIBLE);
      activity.phoneVerifyText.setText(R.string.err_already_registered);

      activity.reqVerifyButton.setEnabled(false);
    }
  }

  @Override
  protected void onSuccess(ApiResult r, Map map) {
    activity.verifyIcon.setVisibility(View.VISIBLE);
    activity.reqVerifyButton.setEnabled(true);
    activity.verifyIcon.setBackgroundResource(R.drawable.btn_list_done);
    activity.phoneVerifyText.setVisibility(View.GONE);
  }
}
