/*
 * Activity whose content is built in code: a padded, selectable TextView inside a ScrollView,
 * showing the "errresult" string from the starting intent. A missing extra leaves the text empty.
 */
package com.pa.manager.social;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;

/**
 * Shows the text of a scanned QR code that is no invite link of the app (extra "errresult", sent
 * by MipcaActivityCapture).
 */
public class errQRcodeActivity extends BaseActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // 16dp of padding, converted to pixels for this screen's density.
        int padding = UiUtils.dpToPx(this, 16F);
        TextView resultText = new TextView(this);
        resultText.setPadding(padding, padding, padding, padding);
        // Selectable so the user can copy the scanned text.
        resultText.setTextIsSelectable(true);
        resultText.setText(getIntent().getStringExtra("errresult"));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(resultText);
        setContentView(scrollView);
    }
}
