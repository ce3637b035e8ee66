/*
 * Static entry points that open the date, date-time and time-range pickers. The useLegacyDialog
 * flag, false as declared and not changed here, picks the path. It chooses between the custom
 * dialogs and chains of system dialogs whose listeners hand the value from one step to the next.
 */
package com.pa.manager.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;

import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.TimeUtil;

public class PickerDialogs {
    private static boolean useLegacyDialog = false;

    public static void showDateDialog(Activity ctx, DateTimeCallback callback, CalendarDate date) {
        // Without a date the current date-time is used. Either way the value passes through
        // TimeUtil.roundUpToFiveMinutes before any dialog sees it.
        if (date == null) {
            date = TimeUtil.roundUpToFiveMinutes(TimeUtil.currentDateTime(false));
        } else {
            date = TimeUtil.roundUpToFiveMinutes(date);
        }
        if (useLegacyDialog) {
            showCustomDatePicker(ctx, callback, date);
        } else {
            // The three-argument constructor shows both the date and time pickers.
            new DateTimePickerDialog(ctx, callback, date).show();
        }
    }

    public static void showTimeRangeDialog(Activity activity, TimeRangeCallback callback, int fromHour, int fromMinute, int toHour, int toMinute) {
        if (useLegacyDialog) {
            // Minute comes before hour here, matching showTimeRangePicker's parameter order.
            showTimeRangePicker(activity, callback, fromMinute, fromHour, toHour, toMinute);
        } else {
            TimeRangePickerDialog dialog = new TimeRangePickerDialog(activity, callback, fromHour, fromMinute, toHour, toMinute);
            dialog.show();
        }
    }

    public static void showDateTimeDialog(Activity activity, DateTimeCallback callback, CalendarDate date) {
        if (date == null) date = TimeUtil.currentDateTime(false);
        if (useLegacyDialog) {
            showSystemDatePicker(activity, callback, date);
        } else {
            // Flag 1 shows only the date pickers.
            DateTimePickerDialog dialog = new DateTimePickerDialog(activity, callback, date, 1);
            dialog.show();
        }
    }

    /**
     * 显示时间选择器
     */
    private static void showTimeRangePicker(Activity activity, TimeRangeCallback callback, int minute, int hour, int endHour, int endMinute) {
        // The start dialog is seeded with the start time. StartTimeSetListener keeps the end time
        // to seed the end dialog it opens next.
        MinuteTimePickerDialog startDialog = new MinuteTimePickerDialog(activity,
                new StartTimeSetListener(activity, callback, endHour, endMinute),
                hour, minute, true);
        startDialog.setTitle("选择开始时间");
        startDialog.show();
    }

    private static void showSystemDatePicker(Activity activity, DateTimeCallback callback, CalendarDate initVal) {
        // DateSetHandler writes into the result of copy() rather than into initVal.
        final CalendarDate dateValue = initVal.copy();
        Dialog dialog = new DatePickerDialog(activity, new DateSetHandler(dateValue, callback),
                initVal.year, initVal.month - 1, initVal.day);
        dialog.setTitle("请选择日期");
        dialog.setOnDismissListener(new DialogDismisser());
        dialog.show();
    }

    private static void showCustomDatePicker(final Activity ctx,
                                             final DateTimeCallback callback,
                                             final CalendarDate timeValue) {
        final CalendarDate dateValue = timeValue.copy();
        // timeValue also seeds the time dialog that DateChosenListener opens once a date is set.
        Dialog dialog = new DatePickerDialog(ctx, new DateChosenListener(dateValue, ctx, callback, timeValue),
                timeValue.year, timeValue.month - 1, timeValue.day);
        dialog.setTitle("请选择日期");
        dialog.setOnDismissListener(new DismissOnlyListener());
        dialog.show();
    }
}
