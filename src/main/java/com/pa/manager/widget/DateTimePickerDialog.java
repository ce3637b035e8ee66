/*
 * A dialog of five NumberPickers for year, month, day, hour and minute, plus a label showing the
 * chosen date with its weekday. The constructor sets up the pickers, hides groups according to the
 * flags mask, then loads the initial value. Each value change limits the day to the month's length
 * and refreshes the label. OK builds a CalendarDate and passes it to the callback before closing,
 * while the empty view cancels without calling it. The minute picker holds an index that
 * getMinutes turns into five-minute steps.
 */
package com.pa.manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.R;

class DateTimePickerDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private DateTimeCallback callback;
    private TextView dateLabel;
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker;
    NumberPicker minutePicker;
    private int fieldsMask;
    /**
     * bindValues divides the initial minute by this step and getMinutes multiplies the index back.
     */
    private final int minuteStep = 5;

    public DateTimePickerDialog(Context context, DateTimeCallback callback, CalendarDate initVal) {
        // A mask of 3 sets both bits, so all five pickers are shown.
        this(context, callback, initVal, 3);
    }

    /**
     * @param flags bit 1 shows the date pickers, bit 2 the time pickers
     */
    public DateTimePickerDialog(Context context, DateTimeCallback callback,
                                CalendarDate initVal, int flags) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.callback = callback;
        fieldsMask = flags;
        // initViews must run first, because bindValues reads the pickers and the label that it
        // assigns.
        initViews();
        bindValues(initVal);
    }

    private View findView(int id) {
        return this.findViewById(id);
    }

    private void setupPicker(NumberPicker picker, int minValue, int maxValue, String pattern) {
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setFormatter(new PickerValueFormatter(this, picker, pattern));
        // Makes the first EditText child unfocusable and then stops. Together with blocking
        // descendant focus below, this keeps focus off the picker's text field.
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                child.setFocusable(false);
                child.clearFocus();
                break;
            }
        }
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
    }

    private void bindValues(CalendarDate initVal) {
        yearPicker.setValue(initVal.year);
        monthPicker.setValue(initVal.month);
        dayPicker.setValue(initVal.day);
        hourPicker.setValue(initVal.hour);
        // Stores an index, not minutes. For example, 37 minutes becomes 7, which getMinutes turns
        // back into 35.
        minutePicker.setValue(initVal.minute / minuteStep);

        // Runs after all values are set, so a day such as 31 is reduced to the month's length.
        clampDay();
        updateLabel();
    }

    private void initViews() {
        setContentView(R.layout.date_time_picker_dialog);

        findView(R.id.btnOK).setOnClickListener(this);
        findView(R.id.empty).setOnClickListener(this);

        yearPicker = (NumberPicker) findView(R.id.year);
        setupPicker(yearPicker, 1900, 2100, "%d年");

        monthPicker = (NumberPicker) findView(R.id.month);
        setupPicker(monthPicker, 1, 12, "%d");

        dayPicker = (NumberPicker) findView(R.id.day);
        setupPicker(dayPicker, 1, 31, "%d");

        hourPicker = (NumberPicker) findView(R.id.hour);
        setupPicker(hourPicker, 0, 23, "%d");

        minutePicker = (NumberPicker) findView(R.id.minute);
        // The range 0–59 lets the index pass 11. getMinutes and the formatter wrap it with % 12,
        // so index 13 shows and yields 5 minutes.
        setupPicker(minutePicker, 0, 59, "%02d");

        // Hidden pickers still hold values, and notifyCallback still reads them.
        if ((fieldsMask & 1) == 0) {
            yearPicker.setVisibility(View.GONE);
            monthPicker.setVisibility(View.GONE);
            dayPicker.setVisibility(View.GONE);
        }
        if ((fieldsMask & 2) == 0) {
            hourPicker.setVisibility(View.GONE);
            minutePicker.setVisibility(View.GONE);
        }

        dateLabel = (TextView) findView(R.id.date);
    }


    private void clampDay() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();
        int dayOfMonth = CalendarDate.getDaysInMonth(year, month);
        // The day is lowered before the maximum shrinks, so a selected 31 becomes the month's last
        // day.
        dayPicker.setValue(Math.min(day, dayOfMonth));
        dayPicker.setMaxValue(dayOfMonth);
    }

    private void updateLabel() {
        if ((fieldsMask & 1) == 0) {
            dateLabel.setText("");
        } else {
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int day = dayPicker.getValue();
            CalendarDate calendarDate = new CalendarDate(year, month, day);
            // Only year, month and day are passed, so the label ignores the time.
            dateLabel.setText(calendarDate.format("%y年%m月%d日 星期%w"));
        }
    }

    private void notifyCallback() {
        if (callback != null) {
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int day = dayPicker.getValue();
            int hour = hourPicker.getValue();
            // Uses getMinutes rather than the raw picker value, so the callback receives real
            // minutes.
            int minute = getMinutes();
            CalendarDate calendarDate = new CalendarDate(year, month, day, hour, minute);
            callback.onDateTimeSet(calendarDate);
        }
    }

    public int getMinutes() {
        int val = minutePicker.getValue();
        // Index 7 gives 7 % 12 = 7, then 35 minutes; index 13 gives 1, then 5 minutes.
        val %= (60 / minuteStep);
        val *= minuteStep;
        return val;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                // There is no break here, so OK continues into the next case, where its id leads
                // to dismiss(). The empty view's id leads to cancel() instead.
                notifyCallback();
            case R.id.empty:
                if (v.getId() == R.id.empty) cancel();
                else dismiss();
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        int year = bundle.getInt("year");
        int month = bundle.getInt("month");
        int day = bundle.getInt("day");

        int hour = bundle.getInt("hour");
        int minute = bundle.getInt("minute");
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        // clampDay runs after year and month are restored but before the day, so the day's upper
        // bound already fits the restored month.
        clampDay();
        dayPicker.setValue(day);

        hourPicker.setValue(hour);
        // The saved minute is the raw picker index, so it is restored without conversion.
        minutePicker.setValue(minute);
        updateLabel();
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("year", yearPicker.getValue());
        state.putInt("month", monthPicker.getValue());
        state.putInt("day", dayPicker.getValue());

        state.putInt("hour", hourPicker.getValue());
        state.putInt("minute", minutePicker.getValue());
        return state;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only year and month change a month's length, so only they limit the day again.
        if (picker == yearPicker || picker == monthPicker) {
            clampDay();
        }
        updateLabel();
    }
}
