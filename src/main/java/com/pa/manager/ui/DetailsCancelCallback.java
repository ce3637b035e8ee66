/*
 * Closes the keyboard and the comment dialog after the cancel request finishes. Success reloads
 * the details; failure shows the cause without reloading. Both paths hide the loading indicator.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.UiUtils;

import java.util.Map;

class DetailsCancelCallback extends ResponseCallback {
  final DetailsActivity activity;

  DetailsCancelCallback(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onFailure(ApiResult response) {
    UiUtils.hideInputMethod(activity.commentInput, activity);
    activity.showToast(response.failureCause);
    activity.commentDialog.dismiss();
    activity.hideLoading();
  }

  @Override
  protected void onSuccess(ApiResult r, Map map) {
    UiUtils.hideInputMethod(activity.commentInput, activity);
    activity.onLoaded();
    activity.commentDialog.dismiss();
    activity.hideLoading();
  }
}
