/*
 * Handles the reply to a time-matching request for addNewIncitaionActivity's appointment. On
 * success it stores the returned start time in the appointment, shows it in the auto-time field,
 * derives end_time by adding last_time minutes, and shows that too. On failure it flips the update
 * switch back, empties the auto-time field with a fixed hint, and shows the failure cause. Both
 * paths end by hiding the loading indicator.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.net.resp.AppointmentTimeMacthResponse;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.ResponseCallback;
import com.pa.manager.social.TimeUtil;

import java.util.Map;

class AppointmentCallback extends ResponseCallback {

    AppointmentCallback(addNewIncitaionActivity addnewincitaionactivity) {
        activity = addnewincitaionactivity;
    }

    @Override
    protected void onFailure(ApiResult apiresult) {
        activity.showToast(apiresult.failureCause);
        // Inverts the switch's current state, which sets the switch back from the position that
        // started the request.
        activity.updateSwitch.setState(!activity.updateSwitch.isOpen());
        activity.autoTimeView.setText("");
        activity.autoTimeView.setHint("\u672a\u627e\u5230\u5339\u914d\u7684\u65f6\u95f4\u6bb5\uff0c\u8bf7\u624b\u52a8\u8f93\u5165");
        activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult apiresult, Map map) {
        // Must be assigned first, because both the display below and the end-time calculation read
        // start_time.
        activity.appointment.start_time = ((AppointmentTimeMacthResponse) apiresult).startTime;
        AppLog.logInfo((new StringBuilder()).append("\u5f00\u59cb\u65f6\u95f4\uff1a").append(activity.appointment.start_time).toString());
        activity.autoTimeView.setText(AppHelper.formatLunarDate(activity.appointment.start_time, "%y\u5e74%m\u6708%d\u65e5 %h:%M"));
        // The end-time layout is hidden even though endTimeView is filled below.
        activity.endTimeLayout.setVisibility(View.GONE);
        // start_time is reformatted with an empty pattern and then last_time minutes are added to
        // it, so end_time always follows the newly stored start.
        activity.appointment.end_time = TimeUtil.addMinutesToString(activity.appointment.last_time, AppHelper.formatLunarDate(activity.appointment.start_time, ""));
        AppLog.logInfo((new StringBuilder()).append("\u6301\u7eed\u65f6\u95f4\uff1a").append(activity.appointment.last_time).toString());
        AppLog.logInfo((new StringBuilder()).append("\u7ed3\u675f\u65f6\u95f4\uff1a").append(activity.appointment.end_time).toString());
        activity.endTimeView.setText(AppHelper.formatLunarDate(activity.appointment.end_time, "%y\u5e74%m\u6708%d\u65e5 %h:%M"));
        activity.hideLoading();
    }

    final addNewIncitaionActivity activity;
}
