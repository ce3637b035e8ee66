/*
 * Handles the start time chosen for SchedulingFragment. A time that is not strictly after the
 * fragment's selectedDate is rejected with a toast. Otherwise it is saved as the activity's
 * startTime and shown in the given view, as "今天  " plus hour and minute when sameDateTime matches
 * it to selectedDate, and with the full date otherwise.
 */
package com.pa.manager.social;

import android.widget.TextView;
import android.widget.Toast;

import com.pa.manager.widget.DateTimeCallback;

class ScheduleTimeListener implements DateTimeCallback {

    private final SchedulingFragment owner;
    private final TextView timeView;

    ScheduleTimeListener(SchedulingFragment owner, TextView timeView) {
        this.owner = owner;
        this.timeView = timeView;
    }

    @Override
    public void onDateTimeSet(CalendarDate date) {
        // A time equal to selectedDate is rejected as well, because only isAfter lets a time
        // through.
        if (!date.isAfter(owner.selectedDate)) {
            Toast.makeText(owner.getActivity(), "无效的时间", Toast.LENGTH_SHORT).show();
        } else {
            owner.activity.startTime = TimeUtil.formatDateTime(date);

            if (TimeUtil.sameDateTime(owner.selectedDate, date)) {
                timeView.setText("今天  " + TimeUtil.parseDateTime(owner.activity.startTime).format("%h:%M"));
            } else {
                timeView.setText(TimeUtil.parseDateTime(owner.activity.startTime).format("%y-%m-%d %h:%M"));
            }
        }
    }
}
