/*
 * A system TimePickerDialog whose minute spinner steps by five minutes. The constructor seeds the
 * spinner with an index of minute/5 and wraps the caller's listener so it gets real minutes. It
 * also reaches the spinner through the private mTimePicker and mMinuteSpinner fields by reflection
 * to install MinuteFormatter. toMinutes is the shared index-to-minute conversion.
 */
package com.pa.manager.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;

public class MinuteTimePickerDialog extends TimePickerDialog {
    private NumberPicker minutePicker;

    public MinuteTimePickerDialog(Context context, OnTimeSetListener callback, int hour, int minute, boolean is24Hours) {
        // For example, 37 minutes is passed as index 7, then shown and reported as 35.
        super(context, new MinuteRoundingListener(callback), hour, minute / 5, is24Hours);
        setupMinutePicker(context, minute);
    }

    private static Object getPrivateField(Object object, Class clazz, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    private void setupMinutePicker(Context context, int initMinute) {
        try {
            Object obj = getPrivateField(this, TimePickerDialog.class, "mTimePicker");
            minutePicker = (NumberPicker) getPrivateField((TimePicker) obj, TimePicker.class, "mMinuteSpinner");
            minutePicker.setFormatter(new MinuteFormatter(this));
        } catch (Exception e) {
            // If a field is missing or has the wrong type, the constructor fails with a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    static int toMinutes(int val) {
        // The index wraps every 12, so 14 yields 10 minutes.
        return 5 * (val % 12);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        minute = toMinutes(minute);
        // The title shows real minutes rather than the spinner index.
        setTitle(String.format("%02d:%02d", hourOfDay, minute));
    }
}
