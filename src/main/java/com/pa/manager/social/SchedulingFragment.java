package com.pa.manager.social;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.ui.AddTodoActivity;
import com.pa.manager.widget.PickerDialogs;

public class SchedulingFragment extends BaseFragment {

    /**
     * Package-visible so ScheduleTimeListener can write startTime back into the host.
     */
    AddTodoActivity activity;
    @ViewInject(R.id.tvTime)
    private TextView timeText;

    /**
     * Set once in onActivityCreated. ScheduleTimeListener then uses it as the lower bound and for
     * the "today" label.
     */
    CalendarDate selectedDate;

    @OnClick(R.id.btnTime)
    public void setOnclick(View v) {
        showTimePicker(timeText, activity.startTime);
    }

    private void showTimePicker(final TextView timeView, String time) {
        // While the static isOutlookEvent flag is set, no picker opens and the start time cannot
        // be changed here.
        if (!AddTodoActivity.isOutlookEvent) {

            PickerDialogs.showDateTimeDialog(getActivity(), new ScheduleTimeListener(this, timeView), TimeUtil.parseDateTime(time));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.addtodo_scheduling_fragment_layout, null);
        ViewInjector.inject(this, v);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host.
        this.activity = (AddTodoActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        selectedDate = TimeUtil.currentDateTime(false);

        // The label format mirrors ScheduleTimeListener's: "今天  " plus hour and minute, or the
        // full date.
        if (TimeUtil.sameDateTime(selectedDate,
                TimeUtil.parseDateTime(activity.startTime))) {
            timeText.setText("今天  "
                    + TimeUtil.parseDateTime(activity.startTime).format("%h:%M"));
        } else {
            timeText.setText(TimeUtil.parseDateTime(activity.startTime)
                    .format("%y-%m-%d %h:%M"));
        }

    }
}
