/*
 * Shows one month page of the calendar for the date its owner puts in the "date" argument.
 * onCreateView parses that date with the month fragment's shared yyyy-MM-dd format. It then
 * collects the month's events from the local cache and the user session, and hands them to a month
 * adapter on a DayListView with that date selected. Touches on the list go to a GestureDetector.
 * Its DayGestureListener turns horizontal flings into month changes and taps into date selection
 * on the owning month fragment.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.pa.manager.ui.widget.DayListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDayFragment extends Fragment
		implements android.view.View.OnTouchListener
{

	/**
	 * Kept as a plain field set by the constructor, so a fragment recreated by the system through
	 * the no-argument constructor does not have it; the month fragment replaces such a page when it
	 * resumes.
	 */
	final ScheduleMonthFragment monthFragment;
	DayListView dayView;
	CalendarMonthAdapter dayAdapter;
	private GestureDetector gestureDetector = null;

	public CalendarDayFragment()
	{
		this(null);
	}

	public CalendarDayFragment(ScheduleMonthFragment fragment)
	{
		super();
		monthFragment = fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		Calendar calendar = CalendarFactory.createCalendar();
		try
		{
			// If parsing fails, the exception is only logged and the calendar keeps the time
			// createCalendar gave it.
			calendar.setTime(ScheduleMonthFragment.dateFormat.parse(getArguments().getString("date")));
		}
		catch (ParseException e)
		{
			AppLog.logThrowable(e);
		}
		Context context = inflater.getContext();
		dayView = new DayListView(context);

		ArrayList eventList = Lists.newArrayList(EventCache.getEventsOfMonth(calendar));
		eventList.addAll(UserSession.getInstance().getEventsInMonth(calendar));
		// The adapter gets its own clone, so later changes to this calendar object do not move the
		// adapter's month.
		dayAdapter = new CalendarMonthAdapter((Activity)context, (Calendar)calendar.clone(), eventList);
		dayView.setOnTouchListener(this);
		dayAdapter.setSelectedDate(calendar);
		// The detector exists only after onCreateView, which is also where the touch listener is
		// attached.
		gestureDetector = new GestureDetector(context, new DayGestureListener(this));
		dayView.setAdapter(dayAdapter);
		return dayView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

}
