/*
 * Couples the event list's scrolling to the month fragment's floating calendar grid. While the
 * list scrolls, the grid is shifted up by the header's scroll distance, capped at the height of
 * the rows above the selected week. The week label is shown whenever that distance is not zero.
 * When scrolling stops, a partly collapsed list is snapped to one end, and atTop records the state
 * for MonthGestureListener's choice of month or week steps.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.AbsListView;

class MonthScrollListener
implements android.widget.AbsListView.OnScrollListener
{

	final ScheduleMonthFragment monthFragment;

	MonthScrollListener(ScheduleMonthFragment fragment)
	{
		monthFragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (monthFragment.gridAdapter == null)
		{
			return;
		} else
		{
			int scrollY = monthFragment.getHeaderScrollY();
				// getHeaderScrollY returns Integer.MAX_VALUE once the header leaves the screen, so
				// the label shows and the shift reaches its cap.
				if (scrollY == 0)
					monthFragment.weekText.setVisibility(View.GONE);
				else
					monthFragment.weekText.setVisibility(View.VISIBLE);
				// Each row is 45dp plus a 1px gap. For example, with 45dp = 90px and weekOffset 2,
				// the cap is 2*90 + 2 = 182px.
				int height = UiUtils.dpToPx(monthFragment.getActivity(), 45F) * monthFragment.gridAdapter.weekOffset + monthFragment.gridAdapter.weekOffset;
				AppLog.logInfo((new StringBuilder("onScroll->scrollY->")).append(scrollY).toString());

				int translation = Math.min(scrollY, height);
				AppLog.logInfo((new StringBuilder("onScroll->i->")).append(height).toString());
				monthFragment.calendarGrid.setTranslationY(-translation);
				return;

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				int scrollY = monthFragment.getHeaderScrollY();
				// The full collapse distance is rowsFilled - 1 rows; with 5 rows of 90px it is
				// 4*90 + 4 = 364px.
				int height = UiUtils.dpToPx(monthFragment.getActivity(), 45F) * (monthFragment.gridAdapter.rowsFilled - 1) + monthFragment.gridAdapter.rowsFilled - 1;
				AppLog.logInfoFormat("maxScrollY: %d",  height);
				AppLog.logInfoFormat("scrollY: %d", scrollY);
				if (scrollY == 0)
				{
					monthFragment.atTop = true;
				}
				else if (scrollY >= height)
				{
					monthFragment.atTop = false;
				}
				else if (scrollY > 0 && scrollY < height)
				{
					// Between the two ends, the list snaps away from the state it started in: from
					// the top it moves to an offset of -height (collapsed), otherwise back to 0.
					if (monthFragment.atTop)
						monthFragment.listView.smoothScrollToPositionFromTop(0, -height);
					else
						monthFragment.listView.smoothScrollToPositionFromTop(0, 0);
				}
				break;
			default:
				break;
		}
	}

}
