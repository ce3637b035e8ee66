package com.pa.manager.ui;

import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.BaseResponse;
import com.pa.manager.social.InvitationStatus;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Handles the reply to an invitation with the given response type.
 */
class RespondCallback extends ResponseCallback {
  final DetailsActivity activity;
  final InvitationStatus responseType;

  RespondCallback(DetailsActivity activity, InvitationStatus responseType) {
    this.activity = activity;
    this.responseType = responseType;
  }

  @Override
  protected void onFailure(BaseResponse response) {
    activity.showToast(response.failureCause);
    activity.hideLoading();
  }

  @Override
  protected void onSuccess(BaseResponse r, Map map) {
    activity.onLoaded();
    activity.hideLoading();
    // Only a refusal removes the appointment's alarms.
    if (responseType == InvitationStatus.REFUSE) {
      AlarmRepository.deleteAlarms(activity.appointment);
    }
  }
}
