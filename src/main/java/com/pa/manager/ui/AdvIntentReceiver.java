package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.application.ActivityResultCallback;

/**
 * Enters the app once the started activity returns OK.
 */
class AdvIntentReceiver extends ActivityResultCallback{
  final AdvActivity activity;

  AdvIntentReceiver(AdvActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onResultOk(Intent intent) {
    activity.enterApp();
  }
}
