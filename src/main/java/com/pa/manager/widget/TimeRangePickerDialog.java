/*
 * Builds its whole layout in code: two columns, each a label over an hour wheel, a colon and a
 * minute wheel, above a cancel and an OK button. The pickers are created before the starting
 * values are set, and OK hands the four current values to the callback before dismissing. The
 * values also survive a saved and restored instance state under four fixed keys.
 */
package com.pa.manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Dialog with hour and minute wheels for the start and the end of a time range (work, meal or
 * sleep times). OK reports both times in 24-hour values; Cancel closes without reporting.
 */
class TimeRangePickerDialog extends Dialog implements View.OnClickListener {
    private final TimeRangeCallback callback;
    private NumberPicker fromHourPicker, fromMinutePicker, toHourPicker, toMinutePicker;
    private Button okButton, cancelButton;

    public TimeRangePickerDialog(Context context, TimeRangeCallback callback,
                                 int fromHour, int fromMinute, int toHour, int toMinute) {
        super(context);
        this.callback = callback;
        // Window features must be requested before setContentView, which initViews calls, so this
        // order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(context);
        // Starting values can only be set once initViews has created the pickers.
        fromHourPicker.setValue(fromHour);
        fromMinutePicker.setValue(fromMinute);
        toHourPicker.setValue(toHour);
        toMinutePicker.setValue(toMinute);
    }

    private NumberPicker createPicker(Context context, int maxValue) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Example: 7 shows as 07; Locale.US keeps ASCII digits whatever the device's
                // locale.
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Stops the soft keyboard from opening for typing into the wheel.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private LinearLayout createRow(Context context, String title, NumberPicker hourPicker, NumberPicker minutePicker) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView label = new TextView(context);
        label.setText(title);
        label.setGravity(Gravity.CENTER);
        row.addView(label);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(hourPicker);
        TextView colon = new TextView(context);
        colon.setText(":");
        wheels.addView(colon);
        wheels.addView(minutePicker);
        row.addView(wheels);
        return row;
    }

    private void initViews(Context context) {
        // Hours run from 0 to 23 and minutes from 0 to 59, so every value reported is a 24-hour
        // value.
        fromHourPicker = createPicker(context, 23);
        fromMinutePicker = createPicker(context, 59);
        toHourPicker = createPicker(context, 23);
        toMinutePicker = createPicker(context, 59);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Example: density 2 gives 32 px of padding on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout ranges = new LinearLayout(context);
        ranges.setOrientation(LinearLayout.HORIZONTAL);
        ranges.setGravity(Gravity.CENTER);
        // Zero width with weight 1 splits the row evenly between the start and end columns.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ranges.addView(createRow(context, "开始时间", fromHourPicker, fromMinutePicker), half);
        ranges.addView(createRow(context, "结束时间", toHourPicker, toMinutePicker),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(ranges);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        okButton = new Button(context);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so they are told apart by identity.
        if (v == okButton) {
            if (callback != null) {
                // Values are passed unchecked, so an end before the start, such as 22:00 to 06:00,
                // is reported as it is; with a null callback OK only closes.
                callback.onTimeRangeSet(fromHourPicker.getValue(), fromMinutePicker.getValue(),
                        toHourPicker.getValue(), toMinutePicker.getValue());
            }
            dismiss();
        } else if (v == cancelButton) {
            // cancel() takes the dialog's cancel path, so the callback is never called; the back
            // key ends the dialog the same way.
            cancel();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // These keys must match those written in onSaveInstanceState; getInt gives 0 for a missing
        // key.
        fromHourPicker.setValue(bundle.getInt("fromHour"));
        fromMinutePicker.setValue(bundle.getInt("fromMinute"));
        toHourPicker.setValue(bundle.getInt("toHour"));
        toMinutePicker.setValue(bundle.getInt("toMinute"));
    }

    @Override
    public Bundle onSaveInstanceState() {
        // The pickers' values are added to the window state that the super method saves.
        Bundle state = super.onSaveInstanceState();
        state.putInt("fromHour", fromHourPicker.getValue());
        state.putInt("fromMinute", fromMinutePicker.getValue());
        state.putInt("toHour", toHourPicker.getValue());
        state.putInt("toMinute", toMinutePicker.getValue());
        return state;
    }
}
