/*
 * Runs checkPhoneNumber when the phone field loses focus and the screen is not closing; when the
 * field gains focus, or while the screen is finishing, it hides the error icon.
 */
package com.pa.manager.ui;

import android.view.View;

class ResetPhoneFocusListener implements View.OnFocusChangeListener {
    private final ResetPasswordActivity activity;

    ResetPhoneFocusListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !activity.isFinishing()) {
            activity.checkPhoneNumber();
        } else {
            activity.errorIcon.setVisibility(View.INVISIBLE);
        }
    }
}
