/*
 * Handles the cancel-appointment reply for the activity behind CancelIncitationListener. Failure
 * shows a toast with the cause appended and hides loading. Success shows a toast, deletes the
 * appointment's alarms through AlarmRepository, sets RESULT_OK and finishes the activity.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;

import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class CancelCallback extends ResponseCallback {

    CancelCallback(CancelIncitationListener cancelincitationlistener) {
        listener = cancelincitationlistener;
    }

    @Override
    protected void onFailure(ApiResult apiresult) {
        listener.activity.showToast((new StringBuilder()).append("\u9080\u7ea6\u64a4\u9500\u5931\u8d25").append(apiresult.failureCause).toString());
        listener.activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult apiresult, Map map) {
        listener.activity.showToast("\u9080\u7ea6\u64a4\u9500\u6210\u529f");
        listener.activity.hideLoading();
        // Runs before finish, while the activity's appointment is still read through the listener.
        AlarmRepository.deleteAlarms(listener.activity.appointment);
        Intent intent = new Intent();
        // The intent carries no extras; the caller only receives RESULT_OK.
        listener.activity.setResult(Activity.RESULT_OK, intent);
        listener.activity.finish();
    }

    final CancelIncitationListener listener;
}
