/*
 * Ends the phone-binding screen when the final request succeeds, or shows the failure text and
 * keeps it open; either way the loading indicator is hidden.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class BindingFinishCallback extends ResponseCallback {
  final BindingPhoneActivity activity;

  BindingFinishCallback(BindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onFailure(ApiResult response) {
    activity.showToast(response.failureCause);
    activity.hideLoading();
  }

  @Override
  protected void onSuccess(ApiResult response, Map result) {
    activity.finish();
    activity.hideLoading();
  }
}
