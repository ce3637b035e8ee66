/*
 * Handles the end time chosen in a date-time picker for AddTodoTimeFragment. A time before the
 * owner's refreshed currentDate is rejected with a toast. Otherwise the time is saved as the
 * activity's endTime and shown in the given view. The view shows "今天  " plus hour and minute when
 * sameDateTime matches it to currentDate, and the full date otherwise.
 */
package com.pa.manager.social;

import android.widget.TextView;
import android.widget.Toast;

import com.pa.manager.widget.DateTimeCallback;

class EndTimeListener implements DateTimeCallback {

    EndTimeListener(AddTodoTimeFragment owner, TextView timeView) {
        this.owner = owner;
        this.timeView = timeView;
    }

    @Override
    public void onDateTimeSet(CalendarDate endDate) {

        if (endDate.isBefore(owner.currentDate.setToNow())) {

            Toast.makeText(owner.getActivity(), "无效的时间", Toast.LENGTH_SHORT).show();
        } else {

            owner.activity.endTime = TimeUtil.formatDateTime(endDate);
            if (TimeUtil.sameDateTime(owner.currentDate, endDate)) {
                timeView.setText("今天  "
                        + TimeUtil.parseDateTime(owner.activity.endTime).format("%h:%M"));
            } else {
                timeView.setText(TimeUtil.parseDateTime(
                        owner.activity.endTime).format("%y-%m-%d %h:%M"));
            }
        }

    }

    final AddTodoTimeFragment owner;
    final TextView timeView;
}
