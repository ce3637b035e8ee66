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
import com.pa.manager.ui.OnIndexSelectedListener;
import com.pa.manager.widget.PickerDialogs;

public class AddTodoTimeFragment extends BaseFragment implements OnIndexSelectedListener{
	/**
	 * The worktime string split on "-". It is filled in onActivityCreated and read by
	 * onIndexSelected, so a duration must not arrive before onActivityCreated has run.
	 */
	String[] datesA;
	CalendarDate currentDate;
	/**
	 * The host activity, kept by onAttach. Its startTime and endTime strings are the values this
	 * fragment reads and rewrites.
	 */
	AddTodoActivity activity;
	@ViewInject(R.id.startTime)
	private TextView startTimeTextView;
	@ViewInject(R.id.endTime)
	TextView endTimeTextView;
	
	public int minute=30; //默认为30分钟
	/**
	 * When AddTodoActivity.isOutlookEvent is set, the tap does nothing. Otherwise the picker opens
	 * at the current start string.
	 */
	private void setStartTime(final TextView tv,final String time) {
		if (!AddTodoActivity.isOutlookEvent) {
			PickerDialogs.showDateDialog(getActivity(), new StartTimeListener(this,tv), TimeUtil.parseDateTime(time));
		}
	}
	private void setEndTime(final TextView tv,final String time) {
		PickerDialogs.showDateDialog(getActivity(), new EndTimeListener(this,tv), TimeUtil.parseDateTime(time));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.addtodo_fixed_fragment_layout,null);
		ViewInjector.inject(this,view);
		return view;
	}
	
	@OnClick(value={R.id.Linear_startTime,R.id.Linear_endTime})
	public void setOnclick(View v){
		switch (v.getId()) {
		//开始时间设定
		case R.id.Linear_startTime:
			setStartTime(startTimeTextView,activity.startTime);
			break;
		//结束时间设定
		case R.id.Linear_endTime:
			setEndTime(endTimeTextView,activity.endTime);
			break;
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (AddTodoActivity)activity;
		((AddTodoActivity)activity).setDurationListener(this);
	}
	
	/**
	 * Stores the index as the duration and, only when an end time already exists, derives a new
	 * end from it. Start plus duration picks a day, and the end becomes that day at the datesA[1]
	 * bound.
	 */
	@Override
	public void onIndexSelected(int index) {
        minute = index;
		if(!StringUtils.isEmpty(activity.endTime)){
			// The start plus the duration is formatted and parsed back, and only its date decides
			// the end day.
			CalendarDate date = TimeUtil.parseDateTime((TimeUtil.formatAddedMinutes(minute, TimeUtil.parseDateTime(activity.startTime))));
            CalendarDate date1 = new CalendarDate(date.year,date.month,date.day);
            date1.hour = 0;
            date1.minute = TimeUtil.parseMinutes(datesA[1]);
            date1.normalize();

            // If start plus duration is still before the bound, the end stays on that day.
            // Otherwise it moves one day later.
            if (date.compareDate(date1) < 0) {
            	endTimeTextView.setText(date1.format("%y-%m-%d %h:%M"));
            } else {
                date1.day++;
                date1.normalize();
                endTimeTextView.setText(date1.format("%y-%m-%d %h:%M"));
            }
            // endTime is written together with the label so the activity holds what is shown.
            activity.endTime = TimeUtil.formatDateTime(date1);
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// worktime is split on "-" into two times. datesA[1] is used as the end bound.
		datesA = UserSession.getInstance().worktime.split("-");
		currentDate = TimeUtil.currentDateTime(false);
		//控件初始化
		if(TimeUtil.sameDateTime(currentDate,TimeUtil.parseDateTime(activity.startTime))){
			startTimeTextView.setText("今天  "+TimeUtil.parseDateTime(activity.startTime).format("%h:%M"));	
		}else{
			startTimeTextView.setText(TimeUtil.parseDateTime(activity.startTime).format("%y-%m-%d %h:%M"));
		}
		// The default end is today at the first worktime bound. It is built by zeroing the hour,
		// putting the parsed minutes in the minute field and calling normalize.
		int spilitTime = TimeUtil.parseMinutes(UserSession.getInstance().worktime.split("-")[0]);
		currentDate.hour = 0;
		currentDate.minute = spilitTime;
		currentDate.normalize();
		// Only an empty endTime takes that default. An existing one is shown as stored.
		if(StringUtils.isEmpty(activity.endTime)){
    		activity.endTime = TimeUtil.formatDateTime(currentDate);
    		endTimeTextView.setText("今天  "+currentDate.format("%h:%M"));
		}else{
   			endTimeTextView.setText(TimeUtil.parseDateTime(activity.endTime).format("%y-%m-%d %h:%M"));
		}
	}
	


}
