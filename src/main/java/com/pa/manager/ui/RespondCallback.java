/*
 * Handles the reply to a response request on the detail screen: failure shows the cause and
 * success reloads the details, and both hide the loading indicator.
 */
package com.pa.manager.ui;

import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseState;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class RespondCallback extends ResponseCallback {
  final DetailsActivity activity;
  final ResponseState responseType;

  RespondCallback(DetailsActivity activity, ResponseState responseType) {
    this.activity = activity;
    this.responseType = responseType;
  }

  @Override
  protected void onFailure(ApiResult response) {
    activity.showToast(response.failureCause);
    activity.hideLoading();
  }

  @Override
  protected void onSuccess(ApiResult r, Map map) {
    activity.onLoaded();
    activity.hideLoading();
    // Only a successful refusal deletes the invitation's alarms; other response states keep them.
    if (responseType == ResponseState.REFUSE) {
      AlarmRepository.deleteAlarms(activity.appointment);
    }
  }
}
