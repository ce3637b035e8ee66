/*
 * Handles the reply to an invitation detail request: it hides the loading indicator, shows the
 * failure text on error, and on success opens the detail screen for the cached invitation,
 * optionally finishing the calling activity.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

final class AppointmentDetailCallback extends ResponseCallback{
  final BaseActivity activity;
  final long appointmentId;
  final boolean finishAfter;

  AppointmentDetailCallback(BaseActivity activity,long appointmentId, boolean b) {
    this.activity = activity;
    this.appointmentId = appointmentId;
    finishAfter = b;
  }

  @Override
  protected void onFailure(ApiResult response) {
    activity.hideLoading();

    activity.showToast(response.failureCause);
  }

  @Override
  protected void onSuccess(ApiResult response, Map map) {
    activity.hideLoading();

    // The invitation is read from the shared cache by id, not from the response map; canOpen
    // decides whether the screen may open.
    Invitation appoint = (Invitation) DataCenter.invitationCache.get(appointmentId);
    if (DetailsActivity.canOpen(activity, appoint)) {
      Intent i = new Intent(activity, DetailsActivity.class);
      i.putExtra("appointment", appointmentId);
      i.putExtra("refresh_later", false);
      activity.startActivity(i);
      // finishAfter comes from the constructor's third argument.
      if (finishAfter)
        activity.finish();
    }
  }
}
