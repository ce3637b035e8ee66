/*
 * Lists days, one SortableItem each, showing a status icon, a name/description label and an
 * embedded ListView of that day's events. getView inflates a new row on every call. It picks one
 * of four icons from two tests: whether the name equals today's date in %y-%m-%d format, and
 * whether the item is enabled.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDaysAdapter extends BaseAdapter{

	private List items = new ArrayList();
	private Context context;
	private LayoutInflater inflater;

	public ScheduleDaysAdapter(Context context, List items) {
		this.items=items;
		this.context = context;
		this.inflater= LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewgroup) {
		view=inflater.inflate(R.layout.schedule_days_item, null);
		ImageView img_days = (ImageView)view.findViewById(R.id.img_days);
		// Item names must use the same %y-%m-%d format for today's icons to appear. The current
		// date is read again for each row.
		if (((SortableItem) items.get(index)).getName().equals(TimeUtil.currentDateTime(true).format("%y-%m-%d"))) {
				if (((SortableItem)items.get(index)).isEnabled()) {
					img_days.setBackgroundResource(R.drawable.img_today_done);
				}else {
					img_days.setBackgroundResource(R.drawable.img_today_blank);
				}
		}else {
			if (((SortableItem)items.get(index)).isEnabled()) {
				img_days.setBackgroundResource(R.drawable.img_point_done);
			}else {
				img_days.setBackgroundResource(R.drawable.img_point_blank);
			}
		}
		TextView tv_date = (TextView)view.findViewById(R.id.tv_date);
		tv_date.setText(((SortableItem)items.get(index)).getName()+"/"+((SortableItem)items.get(index)).getDescription());
		ListView lv_days = (ListView)view.findViewById(R.id.lv_days);
		// A null event list leaves the inner ListView without an adapter. The height fit uses the
		// screen width minus 80 dp, and the cast requires the adapter's context to be an Activity.
		if (((SortableItem) items.get(index)).getItems() != null) {
			lv_days.setAdapter(new EventListAdapter(context, (((SortableItem) items.get(index)).getItems())));
			ListViewUtil.fitHeight(lv_days, UiUtils.getScreenWidth((Activity) context) - UiUtils.dpToPx(context, 80.0F));
		}
		return view;
	}

}
