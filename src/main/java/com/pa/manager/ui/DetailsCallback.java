/*
 * Reloads the detail screen when its request succeeds, and also on a failure whose result code is
 * 100; any other failure is ignored.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class DetailsCallback extends ResponseCallback {
  final DetailsActivity activity;

  DetailsCallback(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onFailure(ApiResult response) {
    if (response.result == 100) {
      activity.onLoaded();
    }
  }

  @Override
  protected void onSuccess(ApiResult response, Map map) {
    activity.onLoaded();
  }
}
