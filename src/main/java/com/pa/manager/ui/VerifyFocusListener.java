package com.pa.manager.ui;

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
            activity.phoneEdit.setInputType(3);
            activity.phoneClearIcon.setVisibility(4);
            activity.phoneVerifyText.setVisibility(8);
        }
    }
}
