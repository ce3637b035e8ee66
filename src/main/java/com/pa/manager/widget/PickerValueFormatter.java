/*
 * Formats a DateTimePickerDialog picker value with that picker's pattern, so year 2024 with "%d年"
 * shows "2024年". Minute index 14 with "%02d" shows "10".
 */
package com.pa.manager.widget;

import android.widget.NumberPicker;

class PickerValueFormatter implements NumberPicker.Formatter {
    final DateTimePickerDialog outer;
    final NumberPicker picker;
    final String pattern;

    PickerValueFormatter(DateTimePickerDialog outer, NumberPicker picker, String pattern) {
        this.outer = outer;
        this.picker = picker;
        this.pattern = pattern;
    }

    @Override
    public String format(int value) {
        int temp = value;
        // the minute picker shows its index in five-minute steps
        if (picker == outer.minutePicker)
            temp = temp % 12 * 5;
        return String.format(pattern, temp);
    }
}
