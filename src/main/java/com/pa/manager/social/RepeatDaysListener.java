/*
 * Receives multi-select results for CustomRepeatActivity and writes them into its repeat summary.
 * The frequency_layout id stores the list as selectedWeekdays and puts one fixed string before the
 * joined names. The tv_repeat id stores it as selectedDates and puts a different fixed string
 * after the joined names. Any other id is ignored.
 */
package com.pa.manager.social;

import android.view.View;

import java.util.ArrayList;

class RepeatDaysListener implements SelectionListener {

    final CustomRepeatActivity activity;

    RepeatDaysListener(CustomRepeatActivity customrepeatactivity) {
        super();
        activity = customrepeatactivity;
    }

    @Override
    public void onSelectionChanged(int id, ArrayList arraylist) {
        switch (id) {
            default:
                return;

            case R.id.frequency_layout:
                activity.repeatText.setVisibility(View.VISIBLE);
                activity.selectedWeekdays = arraylist;
                activity.repeatText.setText((new StringBuilder()).append("\u7684").append(activity.joinNames(arraylist)).toString());
                return;

            case R.id.tv_repeat:
                break;
        }
        activity.repeatText.setVisibility(View.VISIBLE);
        activity.selectedDates = arraylist;
        activity.repeatText.setText((new StringBuilder()).append(activity.joinNames(arraylist)).append("\u65E5").toString());
    }
}
