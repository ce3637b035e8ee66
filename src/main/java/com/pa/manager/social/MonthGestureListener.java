/*
 * Turns gestures on the month fragment's calendar grid into navigation and date selection, with
 * the same fling thresholds as DayGestureListener. A leftward fling moves forward and a rightward
 * fling moves back. The step is a month while atTop is set and a week after MonthScrollListener
 * has cleared it. A tap repaints the cell under the finger and reselects its date.
 */
package com.pa.manager.social;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

class MonthGestureListener extends GestureDetector.SimpleOnGestureListener
{

	final ScheduleMonthFragment monthFragment;

	MonthGestureListener(ScheduleMonthFragment fragment)
	{
		super();
		monthFragment = fragment;
	}

	@Override
	public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY)
	{
		boolean handled;
		try
		{
			if (Math.abs(down.getY() - up.getY()) > 250F)
				handled = false;
			else
			if (down.getX() - up.getX() > 120F && Math.abs(velocityX) > 200F)
			{
				// atTop is updated by MonthScrollListener each time scrolling settles.
				if (monthFragment.atTop)
					monthFragment.nextMonth();
				else
					monthFragment.nextWeek();
				handled = true;
			} else
			if (up.getX() - down.getX() > 120F && Math.abs(velocityX) > 200F)
			{
				if (monthFragment.atTop)
					monthFragment.previousMonth();
				else
					monthFragment.previousWeek();
				handled = true;
			} else
			{
				handled = false;
			}
		}
		catch (Exception exception)
		{
			return false;
		}
		return handled;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		int position = monthFragment.calendarGrid.pointToPosition((int)event.getX(), (int)event.getY());
		// This relies on the grid adapter giving each cell the id position + 5000.
		RelativeLayout layout = (RelativeLayout)monthFragment.calendarGrid.findViewById(position + 5000);
		if (null != layout && null != layout.getTag())
		{
			layout.setBackgroundColor(monthFragment.resources.getColor(R.color.white));
			CalendarCellHolder cellHolder = (CalendarCellHolder)layout.getTag();
			monthFragment.reselectDate(cellHolder.getDate());
		}
		Log.i("TEST", (new StringBuilder("onSingleTapUp -  pos=")).append(position).toString());
		return false;
	}
}
