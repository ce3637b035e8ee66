/*
 * Handles the update-appointment reply. Failure shows the cause and hides loading. Success hides
 * loading, updates the appointment's alarms through AlarmRepository, returns RESULT_OK with an
 * empty intent and finishes the activity.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;

import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class UpdateCallback extends ResponseCallback {

    UpdateCallback(addNewIncitaionActivity addnewincitaionactivity) {
        activity = addnewincitaionactivity;
    }

    @Override
    protected void onFailure(ApiResult apiresult) {
        activity.showToast(apiresult.failureCause);
        activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult apiresult, Map map) {
        activity.hideLoading();
        // Done before finish, while the activity's appointment is still in reach.
        AlarmRepository.updateAlarms(activity.appointment);
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    final addNewIncitaionActivity activity;
}
