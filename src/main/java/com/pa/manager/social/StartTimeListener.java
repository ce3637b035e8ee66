/*
 * Handles a start time chosen for AddTodoTimeFragment and moves the end time along with it. A time
 * before the owner's refreshed currentDate is rejected with a toast. Otherwise it is saved as
 * startTime and shown in the given view. The end time then becomes the time of day from
 * owner.datesA[1], on the start day if start plus owner.minute still falls before that time, and
 * on the following day otherwise. The end is written to both activity.endTime and
 * owner.endTimeTextView.
 */
package com.pa.manager.social;

import android.widget.TextView;
import android.widget.Toast;

import com.pa.manager.widget.DateTimeCallback;

class StartTimeListener implements DateTimeCallback {

    StartTimeListener(AddTodoTimeFragment owner, TextView timeView) {
        this.owner = owner;
        this.timeView = timeView;
    }

    @Override
    public void onDateTimeSet(CalendarDate startDate) {

        // currentDate is refreshed here, and the same-day label checks below read it too.
        if (startDate.isBefore(owner.currentDate.setToNow())) {

            Toast.makeText(owner.getActivity(), "无效的时间", Toast.LENGTH_SHORT).show();
        } else {
            owner.activity.startTime = TimeUtil
                    .formatDateTime(startDate);
            if (TimeUtil.sameDateTime(owner.currentDate, startDate)) {
                timeView.setText("今天  "
                        + TimeUtil.parseDateTime(owner.activity.startTime).format("%h:%M"));
            } else {
                timeView.setText(TimeUtil.parseDateTime(
                        owner.activity.startTime).format("%y-%m-%d %h:%M"));
            }
            // This is the start time plus owner.minute minutes, formatted by TimeUtil and parsed
            // back.
            CalendarDate endDate = TimeUtil.parseDateTime(TimeUtil
                    .formatAddedMinutes(owner.minute,
                            TimeUtil
                                    .parseDateTime(owner.activity.startTime)));
            // Candidate end: midnight of the start day plus the minutes parsed from datesA[1];
            // normalize rolls overflowing minutes into hours and days.
            CalendarDate endDateTime = new CalendarDate(startDate.year, startDate.month,
                    startDate.day);

            endDateTime.hour = 0;
            endDateTime.minute = TimeUtil.parseMinutes(owner.datesA[1]);

            endDateTime.normalize();

            // For example, if datesA[1] parses to 1080 minutes (18:00) and owner.minute is 60, a
            // 09:00 start gives 10:00, before 18:00, so the end is 18:00 that day. A 17:30 start
            // gives 18:30, so the end moves to 18:00 the next day.
            if (endDate.compareDate(endDateTime) < 0) {
                owner.activity.endTime = TimeUtil.formatDateTime(endDateTime);

                if (TimeUtil.sameDateTime(owner.currentDate, endDateTime)) {
                    owner.endTimeTextView.setText("今天  "
                            + endDateTime.format("%h:%M"));
                } else {
                    owner.endTimeTextView.setText(endDateTime.format("%y-%m-%d %h:%M"));
                }
            } else {

                // Normalizing rolls the extra day into the month or year. This branch always shows
                // the full date, never the "today" label.
                endDateTime.day += 1;

                endDateTime.normalize();
                owner.activity.endTime = TimeUtil.formatDateTime(endDateTime);

                owner.endTimeTextView.setText(endDateTime.format("%y-%m-%d %h:%M"));
            }

        }

    }

    final AddTodoTimeFragment owner;
    final TextView timeView;
}
