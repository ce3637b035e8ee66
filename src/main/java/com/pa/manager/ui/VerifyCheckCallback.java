/*
 * Shows the result of a phone-number check on the registration verify screen. A success puts the
 * done image on the phone icon and hides the message text. A failure with result code 2 puts the
 * remove image on the icon and shows the already-registered message, and any other failure leaves
 * the views as they were.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.R;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class VerifyCheckCallback extends ResponseCallback {
    private final RegisterVerifyActivity activity;

    VerifyCheckCallback(RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(ApiResult result) {
        if (result.result == 2) {
            activity.phoneClearIcon.setVisibility(View.VISIBLE);
            activity.phoneClearIcon.setBackgroundResource(R.drawable.skyblue_editpage_image_remove);
            activity.phoneVerifyText.setVisibility(View.VISIBLE);
            activity.phoneVerifyText.setText(R.string.err_already_registered);
        }
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.phoneClearIcon.setVisibility(View.VISIBLE);
        activity.phoneClearIcon.setBackgroundResource(R.drawable.btn_list_done);
        activity.phoneVerifyText.setVisibility(View.GONE);
    }
}
