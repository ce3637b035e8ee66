/*
 * Date-time picker callback. It stores the picked date as the appointment's formatted start_time
 * and then calls refreshStartTime. The field is assigned before the refresh call.
 */
package com.pa.manager.ui;

import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.widget.DateTimeCallback;

class TimeSelectListener implements DateTimeCallback {

    TimeSelectListener(addNewIncitaionActivity addnewincitaionactivity) {
        activity = addnewincitaionactivity;
    }

    @Override
    public void onDateTimeSet(CalendarDate calendardate) {
        activity.appointment.start_time = TimeUtil.formatDateTime(calendardate);
        activity.refreshStartTime();
    }

    final addNewIncitaionActivity activity;
}
