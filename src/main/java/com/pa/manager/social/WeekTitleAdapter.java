/*
 * Supplies the seven weekday titles for a calendar header row, Sunday first, as string resource
 * ids that bindWeekTitle sets on each cell's TextView.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.pa.manager.widget.InflatingArrayAdapter;

import java.util.List;

public class WeekTitleAdapter extends InflatingArrayAdapter {

    public WeekTitleAdapter(Activity activity) {
        super(activity, R.layout.calendar_title_item);
        addWeekTitles();
    }

    private void addWeekTitles() {
        List<Integer> weeks = Lists.newArrayList();
        weeks.add(R.string.Sun);
        weeks.add(R.string.Mon);
        weeks.add(R.string.Tue);
        weeks.add(R.string.Wed);
        weeks.add(R.string.Thu);
        weeks.add(R.string.Fri);
        weeks.add(R.string.Sat);
        addAll(weeks);
    }

    protected void bindWeekTitle(int position, Integer item, View view) {
        TextView weekView = (TextView) view.findViewById(R.id.calendar_week);
        // intValue() selects TextView.setText(int), which looks the id up as a string resource
        // rather than showing the number.
        weekView.setText(item.intValue());

    }

    @Override
    protected void bindView(int position, Object item, View view) {
        bindWeekTitle(position, (Integer) item, view);
    }

}
