/*
 * Shared response callback behind the nickname, signature and remark edits of OtherActivity. Both
 * outcomes hide the loading indicator first, and only success closes the screen.
 */
package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * A text of OtherActivity saved: the new text goes back under the given extra with the given
 * result code; failure shows the reason.
 */
class SubmitTextCallback extends ResponseCallback {
    final OtherActivity activity;
    private final String extra;
    private final int resultCode;

    SubmitTextCallback(OtherActivity activity, String extra, int resultCode) {
        this.activity = activity;
        this.extra = extra;
        this.resultCode = resultCode;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.hideLoading();
        activity.showToast(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.hideLoading();
        Intent intent = new Intent();
        // The text is read from the edit box when the answer arrives, and trimmed, rather than
        // saved at send time.
        intent.putExtra(extra, activity.editText.getText().toString().trim());
        // The custom result code, not RESULT_OK, tells the caller which text came back.
        activity.setResult(resultCode, intent);
        activity.finish();
    }
}
