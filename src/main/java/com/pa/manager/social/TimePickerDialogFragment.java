/*
 * A dialog whose three wheels choose a duration of 0 to 30 days, 0 to 23 hours, and minutes in
 * 5-minute steps. onCreateView inflates the layout, and onActivityCreated then finds the wheels,
 * fills them and wires them. Each wheel change updates selectedDay, selectedHour or
 * selectedMinute. The confirm listener turns those into total minutes for the listener given
 * through setListener, which must be set before the user confirms.
 */
package com.pa.manager.social;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pa.manager.ui.widget.wheel.widget.ArrayWheelAdapter;
import com.pa.manager.ui.widget.wheel.widget.OnWheelChangedListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

public class TimePickerDialogFragment extends DialogFragment implements OnWheelChangedListener {

    private View rootView;

    private WheelView dayWheel;
    //小时
    private WheelView hourWheel;
    //分钟
    private WheelView minuteWheel;

    private TextView confirmButton;
    //天数
    private String[] dayItems = new String[31];
    //小时
    private String[] hourItems = new String[24];
    //分钟
    private String[] minuteItems = new String[24 / 2];

    /**
     * These start at 0 and change only through onChanged, so confirming without turning any wheel
     * gives 0 minutes.
     */
    int selectedDay;
    int selectedHour;
    int selectedMinute;

    OnTimeSetListener listener;

    private View.OnClickListener createConfirmListener() {
        return new TimeConfirmClickListener(this);
    }

    private void initItems() {
        for (int i = 0; i < dayItems.length; i++) {
            dayItems[i] = i + "天";
        }
        for (int i = 0; i < hourItems.length; i++) {
            //时
            hourItems[i] = i + "时";
        }
        for (int i = 0; i < minuteItems.length; i++) {
            //分
            minuteItems[i] = (i * (60 / minuteItems.length)) + "分钟";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("请输入时间");
        rootView = inflater.inflate(R.layout.fragment_wheelview_time_layout, container);
        return rootView;
    }


    public void setListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each change is logged as a warning and its index stored. Only the minute wheel needs
        // scaling.
        int currentIndex = wheel.getCurrentItem();
        AppLog.logWarn("currentItem:" + currentIndex);
        if (wheel == dayWheel) {
            selectedDay = currentIndex;
            AppLog.logWarn("mCurrentDayData:" + selectedDay);
        } else if (wheel == hourWheel) {
            selectedHour = currentIndex;
            AppLog.logWarn("mCurrentHourData:" + selectedHour);
        } else if (wheel == minuteWheel) {
            // For example, index 7 stores 35 minutes, matching the label built in initItems.
            selectedMinute = currentIndex * (60 / minuteItems.length);
            AppLog.logWarn("mCurrentMinutesData:" + selectedMinute);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        confirmButton = (TextView) rootView.findViewById(R.id.confirm);
        // The layout reuses the address picker's wheel ids: id_province holds days, id_city holds
        // hours and id_area holds minutes.
        dayWheel = (WheelView) rootView.findViewById(R.id.id_province);
        hourWheel = (WheelView) rootView.findViewById(R.id.id_city);
        minuteWheel = (WheelView) rootView.findViewById(R.id.id_area);
        confirmButton.setOnClickListener(createConfirmListener());
        // The items must be filled before the adapters below are built from those arrays.
        initItems();
        dayWheel.setViewAdapter(new ArrayWheelAdapter(getActivity(), dayItems));
        hourWheel.setViewAdapter(new ArrayWheelAdapter(getActivity(), hourItems));
        minuteWheel.setViewAdapter(new ArrayWheelAdapter(getActivity(), minuteItems));
        dayWheel.addChangingListener(this);
        hourWheel.addChangingListener(this);
        minuteWheel.addChangingListener(this);
        dayWheel.setVisibleItems(3);
        hourWheel.setVisibleItems(3);
        minuteWheel.setVisibleItems(3);
    }

}
