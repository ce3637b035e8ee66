/*
 * Forwards touches on the month calendar grid to the month fragment's current gesture detector,
 * which bindGrid recreates on every rebind.
 */
package com.pa.manager.social;

import android.view.MotionEvent;
import android.view.View;

class MonthTouchListener
implements android.view.View.OnTouchListener
{

	final ScheduleMonthFragment monthFragment;

	MonthTouchListener(ScheduleMonthFragment fragment)
	{
		monthFragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return monthFragment.gestureDetector.onTouchEvent(event);
	}

}
