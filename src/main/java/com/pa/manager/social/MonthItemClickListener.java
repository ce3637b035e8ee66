/*
 * Handles taps on the month fragment's event list. Position 0 is the list header, so list position
 * p maps to index p - 1 in both the fragment's items and its list adapter. Invitations open their
 * details. An unfinished event not from Outlook toggles a flag on its holder, and any other event
 * opens the editor.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.ui.AddTodoActivity;
import com.pa.manager.ui.DetailsActivity;

class MonthItemClickListener
implements android.widget.AdapterView.OnItemClickListener
{

	final ScheduleMonthFragment monthFragment;

	MonthItemClickListener(ScheduleMonthFragment fragment)
	{
		monthFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (position == 0)
			return;
		EventHolder holder = (EventHolder)monthFragment.items.get(position - 1);
		monthFragment.selectedTodo = (EventModel)monthFragment.listAdapter.getItem(position - 1);

		if (monthFragment.selectedTodo instanceof Invitation)
		{
			DetailsActivity.open(monthFragment.getActivity(), monthFragment.selectedTodo.id);
		}
		else if ((monthFragment.selectedTodo instanceof EventModel))
		{
			// Tapping a holder that is already flagged only clears its flag; the "attack" entry
			// keeps its index.
			if (holder.isFlag())
			{
				holder.setFlag(false);
			} else
			{
				if (!monthFragment.selectedTodo.isFinished() && !monthFragment.selectedTodo.isFromOutlook())
				{
					// selectionMap keeps the last flagged index under "attack". Because selectDate
					// empties it, the first flag after a reload has nothing to clear.
					monthFragment.selectedIndex = (Integer)monthFragment.selectionMap.get("attack");
					if (monthFragment.selectedIndex != null)
						((EventHolder)monthFragment.items.get(monthFragment.selectedIndex)).setFlag(false);
					// holder is unflagged on this path, so the flag becomes true.
					holder.setFlag(!holder.isFlag());
					monthFragment.selectionMap.put("attack", position - 1);
				} else
				{
					Intent intent = new Intent(monthFragment.getActivity(), AddTodoActivity.class);
					// An editor already on top is reused.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// The event id is passed as a string, and type carries the fixed value
					// social_month.
					intent.putExtra("id", (new StringBuilder()).append(monthFragment.selectedTodo.id).toString());
					intent.putExtra("type", "social_month");
					monthFragment.getActivity().startActivity(intent);
					// Leaves without refreshing the list, since no flag changed.
					return;
				}

			}
		}
		// Redraws the rows so that flag changes become visible.
		monthFragment.listAdapter.notifyDataSetChanged();
	}

}
