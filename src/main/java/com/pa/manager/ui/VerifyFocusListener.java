/*
 * When the phone field loses focus, it calls requestVerifyCode unless the screen is finishing.
 * When the field gains focus, it sets phone input and hides the status icon and the message left
 * by the previous check.
 */
package com.pa.manager.ui;

import android.text.InputType;
import android.view.View;

class VerifyFocusListener implements View.OnFocusChangeListener {
    private final RegisterVerifyActivity activity;

    VerifyFocusListener(RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (!activity.isFinishing()) {
                activity.requestVerifyCode();
            }
        } else {
            activity.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            activity.phoneClearIcon.setVisibility(View.INVISIBLE);
            activity.phoneVerifyText.setVisibility(View.GONE);
        }
    }
}
