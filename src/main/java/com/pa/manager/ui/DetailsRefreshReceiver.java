/*
 * Reloads the detail screen when the activity it launched returns an OK result.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.application.ActivityResultCallback;

class DetailsRefreshReceiver extends ActivityResultCallback{
  final DetailsActivity activity;

  DetailsRefreshReceiver(DetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onResultOk(Intent intent) {
    activity.onLoaded();
  }
}
