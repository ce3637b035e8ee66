/*
 * Formats MinuteTimePickerDialog's minute spinner, turning the raw index into a two-digit
 * five-minute value, so index 3 shows "15".
 */
package com.pa.manager.widget;

import android.widget.NumberPicker;

class MinuteFormatter implements NumberPicker.Formatter {
    final MinuteTimePickerDialog outer;

    MinuteFormatter(MinuteTimePickerDialog outer) {
        this.outer = outer;
    }

    @Override
    public String format(int value) {
        int minute = MinuteTimePickerDialog.toMinutes(value);
        return String.format("%02d", minute);
    }
}
