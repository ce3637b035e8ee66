package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.application.ActivityResultCallback;

/**
 * Makes sure the receiver is registered once the started activity returns OK.
 */
class AdvIntentReceiver extends ActivityResultCallback{
  final AdvActivity activity;

  AdvIntentReceiver(AdvActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onResultOk(Intent intent) {
    activity.ensureReceiverRegistered();
  }
}
