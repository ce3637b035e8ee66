/*
 * Validates the end date picked for a repeating event and returns it to the caller. The time is
 * forced to 23:59 so the chosen day ends at its last minute, and the date must fall after the
 * activity's start time.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.widget.DateTimeCallback;

class EndRepeatPickerListener implements DateTimeCallback {
    final EndRepeatActivity activity;

    EndRepeatPickerListener(EndRepeatActivity paramEndRepeatActivity) {
        this.activity = paramEndRepeatActivity;
    }

    @Override
    public void onDateTimeSet(CalendarDate paramCalendarDate) {
        paramCalendarDate.hour = 23;
        paramCalendarDate.minute = 59;
        paramCalendarDate.normalize();
        // A date equal to or before the start is rejected with a toast; the screen stays open so
        // another date can be picked.
        if (!paramCalendarDate.isAfter(TimeUtil.parseDateTime(this.activity.startTime))) {
            Toast.makeText(this.activity, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.pickedDate = TimeUtil.formatDateTime(paramCalendarDate);
        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        localBundle.putString("end_repeatresult", this.activity.pickedDate);
        // The result carries the formatted date under end_repeatresult and a fixed position of 0,
        // sent with RESULT_CANCELED.
        localBundle.putInt("position", 0);
        localIntent.putExtras(localBundle);
        this.activity.setResult(Activity.RESULT_CANCELED, localIntent);
        this.activity.finish();
    }
}
