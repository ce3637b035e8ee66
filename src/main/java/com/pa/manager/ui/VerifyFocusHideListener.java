/*
 * Hides the code error text as soon as its field gains focus; losing focus leaves the text as it
 * is.
 */
package com.pa.manager.ui;

import android.view.View;

class VerifyFocusHideListener implements View.OnFocusChangeListener {
    private final RegisterVerifyActivity activity;

    VerifyFocusHideListener(RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.codeErrorText.setVisibility(View.INVISIBLE);
        }
    }
}
