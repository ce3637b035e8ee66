/*
 * Reloads the details and hides the loading indicator after a join request, whatever the outcome;
 * failure also shows the cause.
 */
package com.pa.manager.ui;

import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class DetailsJoinCallback extends ResponseCallback {
  final DetailsActivity activity;

  DetailsJoinCallback(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onFailure(ApiResult response) {
    activity.showToast(response.failureCause);
    activity.onLoaded();
    activity.hideLoading();
  }

  @Override
  protected void onSuccess(ApiResult response, Map result) {
    activity.onLoaded();
    activity.hideLoading();
    // Only success rewrites the stored alarms for the invitation.
    AlarmRepository.updateAlarms(activity.appointment);
  }
}
