/*
 * Response callback for a gender change. Failure shows the server's reason; success writes the
 * gender chosen at construction, as its toString text, into the activity's sexView.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Gender;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Shows the new gender once the server accepts it.
 */
class SexUpdateCallback extends ResponseCallback {
    final MeInformationActivity activity;
    /**
     * The value sent with the request; the view changes only after the server reports success.
     */
    final Gender gender;

    SexUpdateCallback(MeInformationActivity activity, Gender gender) {
        this.activity = activity;
        this.gender = gender;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.sexView.setText(gender.toString());
    }
}
