/*
 * Turns gestures on a calendar page into month navigation and date selection on the month fragment
 * that owns the page. A fling counts only when vertical drift is at most 250 pixels, horizontal
 * travel exceeds 120 pixels and horizontal speed exceeds 200. A leftward fling moves forward one
 * month and a rightward fling moves back one. A tap finds the cell under the finger, paints it
 * white and reselects its date.
 */
package com.pa.manager.social;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

class DayGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final CalendarDayFragment dayFragment;

	DayGestureListener(CalendarDayFragment fragment)
	{
		super();
		dayFragment = fragment;
	}

	@Override
	public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY)
	{
		boolean handled;
		try
		{
			// For example, a fling from x=400 to x=250 with velocityX -900 and 30 pixels of
			// vertical drift goes to nextMonth.
			if (Math.abs(down.getY() - up.getY()) > 250F)
				handled = false;
			else
				//左滑
			if (down.getX() - up.getX() > 120F && Math.abs(velocityX) > 200F)
			{
				dayFragment.monthFragment.nextMonth();
				handled = true;
			} else
				//右滑
			if (up.getX() - down.getX() > 120F && Math.abs(velocityX) > 200F)
			{
				dayFragment.monthFragment.previousMonth();
				handled = true;
			} else
			{
				handled = false;
			}
		}
		catch (Exception exception)
		{
			// Any exception during navigation makes the fling count as unhandled.
			return false;
		}
		return handled;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		//获取位置
		int position = dayFragment.dayView.pointToPosition((int)event.getX(), (int)event.getY());

		// Cells are found by the id position + 5000, so this relies on the adapter giving each
		// cell that id; a tap off the list gives position -1 and looks up 4999.
		RelativeLayout layout = (RelativeLayout)dayFragment.dayView.findViewById(position + 5000);
		if (null != layout && null != layout.getTag())
		{
			//设置选择效果填充颜色
			layout.setBackgroundColor(dayFragment.monthFragment.resources.getColor(R.color.white));
			CalendarCellHolder cellHolder = (CalendarCellHolder)layout.getTag();

			dayFragment.monthFragment.reselectDate(cellHolder.getDate());
		}
		Log.i("TEST", "onSingleTapUp -  pos=" + position);
		return false;
	}
}
