/*
 * Base class for the day and week schedule pages. A ViewSwitcher holds DayView instances made by
 * makeView, and the header texts show the date or week range of the selected time. Every resume
 * and every registered schedule or appointment broadcast re-runs onFragmentCreate. That call moves
 * the current view to ScheduleManagerActivity.selectedTime and resets the other view. The actions
 * are registered on resume and unregistered on pause.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pa.manager.application.BaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 日程页的主体内容
 * 
 * 
 */
public abstract class SocialDayFragment extends BaseFragment implements
		ViewSwitcher.ViewFactory {
	
	private View rootView;
	protected ViewSwitcher switcher;
	private TextView weekStartView, weekEndView, yearView; // 年、月、周等显示的Raw
	// 1: 日视图, 7: 周视图
	private int viewType;

	/**
	 * Any value other than 1 or 7 hides no headers and leaves the first header line empty.
	 */
	public SocialDayFragment(int view) {
		viewType = view;
	}
	
	/**
	 * Only triggers the rebuild; it registers no receiver itself.
	 */
	public void ensureReceiver() {
		onFragmentCreate();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_social_day, null);
		switcher = (ViewSwitcher) rootView.findViewById(R.id.switcher);
		// setFactory creates the switcher's views through makeView, so the current view exists
		// right after this call.
		switcher.setFactory(this);
		switcher.getCurrentView().requestFocus();
		((DayView) (switcher.getCurrentView())).refresh();
		weekStartView = (TextView) rootView.findViewById(R.id.week_start);
		weekEndView = (TextView) rootView.findViewById(R.id.week_end);
		yearView = (TextView) rootView.findViewById(R.id.this_year);
		
		// Day mode shows one date, so the week title, divider and end-date view are hidden.
		if (viewType == 1) {
			rootView.findViewById(R.id.week_title).setVisibility(View.GONE);
			rootView.findViewById(R.id.hline).setVisibility(View.GONE);
			weekEndView.setVisibility(View.GONE);
		}

		return rootView;
	}
	
	private static final List scheduleActions = Arrays.asList(
			"com.pa.manager.ACTION_SCHEDULE_UPDATE",
			"com.pa.manager.ACTION_APPOINTMENT_UPDATE",
			"com.pa.manager.ACTION_APPOINTMENT_LEAVE");
	
	@Override
	protected void onFragmentPause() {
		super.onFragmentPause();
		unregisterActions(scheduleActions);
	}
	
	public void updateHeaders(Time timeSelected) {
		CalendarDate date = AppHelper.timeToLunar(timeSelected);
		String firstLine="";
		// Week mode fills the year-and-week line plus the first and last days of the week; day
		// mode shows the weekday and the single date.
		if (viewType == 7) {
			firstLine = date.format("%y年第%W周");
			CalendarDate firstDay = date.startOfWeek();
			weekStartView.setText(firstDay.format("%m月%d日"));
			
			CalendarDate endDay = date.endOfWeek();
			weekEndView.setText(endDay.format("%m月%d日"));
		} else if (viewType == 1) {
			firstLine = date.format("周%w");
			weekStartView.setText(date.format("%m月%d日"));
		}
		yearView.setText(firstLine);
	}
	
	
	@Override
	protected void onActionReceived(String action, Intent data) {
		onFragmentCreate();
	}

	@Override
	protected void onFragmentResume() {
		super.onFragmentResume();
		onFragmentCreate();
		registerActions(scheduleActions);
	}

	@Override
	public void onFragmentCreate() {
		// weekStartView stays null until onCreateView runs, so a call before the view exists does
		// nothing.
		if (weekStartView != null) {
			updateHeaders(ScheduleManagerActivity.selectedTime);
			DayView dayView = ((DayView) (switcher.getCurrentView()));
			dayView.reset();
			dayView.setSelectedTime(ScheduleManagerActivity.selectedTime);
			dayView.goToTime(ScheduleManagerActivity.selectedTime, true, false);
			dayView.requestFocus();
			dayView.refresh();
			dayView.update();

			// The hidden view is only reset and updated, not moved to the selected time.
			DayView dayNext = ((DayView) (switcher.getNextView()));
			dayNext.reset();
			dayNext.update();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View makeView() {
		// Each new view fills the switcher and starts at the shared selected time.
		DayView v = new DayView(getActivity(), switcher, viewType);
		v.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		v.goToTime(ScheduleManagerActivity.selectedTime, false, false);
		return v;
	}
	

}
