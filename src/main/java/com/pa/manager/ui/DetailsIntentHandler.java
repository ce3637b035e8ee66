/*
 * When a launched screen returns an OK result, the details screen reloads its data through
 * onLoaded; no other result code is handled in this class.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.application.ActivityResultCallback;

class DetailsIntentHandler extends ActivityResultCallback {
    final DetailsActivity activity;

    DetailsIntentHandler(DetailsActivity paramDetailsActivity) {
        this.activity = paramDetailsActivity;
    }

    @Override
    protected void onResultOk(Intent paramIntent) {
        this.activity.onLoaded();
    }
}
