/*
 * Puts the "result" string extra of a returned Intent into the given TextView; getStringExtra
 * gives null when that extra is absent, and the null is passed on.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.widget.TextView;

import com.pa.manager.application.ActivityResultCallback;

final class IntentTextResultCallback extends ActivityResultCallback {
    final TextView textView;

    IntentTextResultCallback(TextView paramTextView) {
        textView = paramTextView;
    }

    @Override
    public void onResultOk(Intent paramIntent) {
        textView.setText(paramIntent
                .getStringExtra("result"));
    }
}
