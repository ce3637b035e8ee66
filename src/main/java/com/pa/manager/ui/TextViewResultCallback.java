/*
 * Shows the "result" string extra of a returned Intent in its TextView; getStringExtra gives null
 * when that extra is absent, and that null goes straight to setText.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.widget.TextView;

import com.pa.manager.application.ActivityResultCallback;

final class TextViewResultCallback extends ActivityResultCallback {
    final TextView textView;

    TextViewResultCallback(TextView paramTextView) {
        textView = paramTextView;
    }

    @Override
    public void onResultOk(Intent paramIntent) {
        String str = paramIntent.getStringExtra("result");

        textView.setText(str);
    }
}
