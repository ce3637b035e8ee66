/*
 * Copies the "result" string extra of a returned Intent into the TextView given at construction,
 * the same work IntentTextResultCallback does.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.widget.TextView;

import com.pa.manager.application.ActivityResultCallback;

final class StringResultTextCallback extends ActivityResultCallback {
    final TextView textView;

    StringResultTextCallback(TextView paramTextView) {
        textView = paramTextView;
    }

    @Override
    public void onResultOk(Intent paramIntent) {
        textView.setText(paramIntent
                .getStringExtra("result"));
    }
}
