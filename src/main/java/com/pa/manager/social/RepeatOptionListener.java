/*
 * Applies single-choice picker results to CustomRepeatActivity's custom repeat form, choosing a
 * branch by the id of the picker that answered. A frequency choice sets dayUnit, rewrites the
 * repeat-count and date labels as countValue plus that unit, and switches which week, month or
 * grid controls are shown. A count choice stores countValue and rewrites the same labels with the
 * current dayUnit. A week-item choice builds an ordinal weekday phrase for the repeat summary.
 */
package com.pa.manager.social;

import android.text.TextUtils;
import android.view.View;

class RepeatOptionListener implements DurationResultListener {

    final CustomRepeatActivity activity;

    RepeatOptionListener(CustomRepeatActivity customrepeatactivity) {
        super();
        activity = customrepeatactivity;
    }

    @Override
    public void onResult(int id, ChoiceItem... aitem) {
        switch (id) {
            default:
                return;

            // Only aitem[0] is read. Its text is compared with two fixed strings, and any other
            // text falls through to the last branch.
            case R.id.frequency_layout:
                String s2 = aitem[0].text;
                activity.frequencyText.setText(s2);
                if ("\u6BCF\u5468".equals(s2)) {
                    // The first frequency choice hides both the date and week layouts and removes
                    // the week fragment before the week items are reloaded.
                    activity.hideViews(new View[]{
                        activity.dateLayout, activity.weekLayout
                    });
                    activity.removeWeekFragment();
                    activity.dayUnit = "\u5468";
                    // Both inner branches give the same label, because countValue "1" becomes "1"
                    // plus the unit either way. A null or empty countValue also falls back to "1".
                    if (!TextUtils.isEmpty(activity.countValue)) {
                        if ("1".equals(activity.countValue)) {
                            activity.repeatCountText.setText("1\u5468");
                            activity.dateText.setText("1\u5468");
                        } else {
                            activity.repeatCountText.setText((new StringBuilder()).append(activity.countValue).append("\u5468").toString());
                            activity.dateText.setText((new StringBuilder()).append(activity.countValue).append("\u5468").toString());
                        }
                    } else {
                        activity.repeatCountText.setText("1\u5468");
                        activity.dateText.setText("1\u5468");
                    }
                    activity.loadWeekItems();
                    return;
                }
                if ("\u6BCF\u6708".equals(s2)) {
                    activity.dayUnit = "\u6708";
                    if (!TextUtils.isEmpty(activity.countValue)) {
                        if ("1".equals(activity.countValue)) {
                            activity.repeatCountText.setText("1\u6708");
                            activity.dateText.setText("1\u6708");
                        } else {
                            activity.repeatCountText.setText((new StringBuilder()).append(activity.countValue).append("\u6708").toString());
                            activity.dateText.setText((new StringBuilder()).append(activity.countValue).append("\u6708").toString());
                        }
                    } else {
                        activity.repeatCountText.setText("1\u6708");
                        activity.dateText.setText("1\u6708");
                    }
                    // Unlike the other two branches, this one leaves the date and week layouts as
                    // they are. It loads the month items and fills the summary's %d slot with
                    // currentDayOfMonth().
                    activity.loadMonthItems();
                    activity.repeatText.setText(String.format("\u7684%d\u65E5", new Object[]{
                        Integer.valueOf(activity.currentDayOfMonth())
                    }));
                    return;
                }
                activity.dayUnit = "\u5929";
                activity.removeWeekFragment();
                activity.hideViews(new View[]{
                    activity.dateLayout, activity.weekLayout
                });
                if (!TextUtils.isEmpty(activity.countValue)) {
                    if ("1".equals(activity.countValue)) {
                        activity.repeatCountText.setText("1\u5929");
                        activity.dateText.setText("1\u5929");
                    } else {
                        activity.repeatCountText.setText((new StringBuilder()).append(activity.countValue).append("\u5929").toString());
                        activity.dateText.setText((new StringBuilder()).append(activity.countValue).append("\u5929").toString());
                    }
                } else {
                    activity.repeatCountText.setText("1\u5929");
                    activity.dateText.setText("1\u5929");
                }
                // The remaining choice also hides the grid and empties the summary text.
                activity.hideGrid();
                activity.repeatText.setText("");
                return;

            case R.id.count_layout:
                // The label joins the picked text and the current dayUnit. For example, a count of
                // "3" reads "3" followed by whatever unit the last frequency choice set.
                String s1 = (new StringBuilder()).append(aitem[0].text).append(activity.dayUnit).toString();
                activity.countValue = aitem[0].text;
                activity.repeatCountText.setText(s1);
                activity.dateText.setText(s1);
                // The summary is rebuilt from selectedWeekdays or selectedDates only when dayUnit
                // equals one of these two constants. Otherwise the branch breaks and the summary
                // is left unchanged.
                if ("\u6BCF\u5468".equals(activity.dayUnit)) {
                    activity.repeatText.setText(String.format("\u7684%s", new Object[]{
                        activity.joinNames(activity.selectedWeekdays)
                    }));
                    return;
                }
                if ("\u6BCF\u6708".equals(activity.dayUnit)) {
                    activity.repeatText.setText(String.format("\u7684%s\u65E5", new Object[]{
                        activity.joinNames(activity.selectedDates)
                    }));
                    return;
                }
                break;

            case R.id.layout_week_item:
                // Two items are read here, so the result must carry at least two entries or this
                // throws ArrayIndexOutOfBoundsException.
                String s = aitem[0].getName();
                String s3 = aitem[0].getIndex();
                String s4 = aitem[1].getName();
                activity.firstItemName = s;
                activity.secondItemName = s4;
                // Both names are saved on the activity before this null check. If either name is
                // null, the summary keeps its old text.
                if (s != null && s4 != null) {
                    // When the first name equals this constant, the phrase uses that name
                    // directly. Otherwise the phrase is built from aitem[0]'s index wrapped in
                    // fixed strings, followed by the second name.
                    if ("\u6700\u540E\u4E00\u4E2A".equals(s)) {
                        String s5 = (new StringBuilder()).append(s).append("\u661F\u671F").append(s4).toString();
                        activity.repeatText.setText(String.format("\u7684%s", new Object[]{
                            s5
                        }));
                        return;
                    } else {
                        String s6 = (new StringBuilder()).append("\u7B2C").append(s3).append("\u4E2A").append("\u661F\u671F").append(s4).toString();
                        activity.repeatText.setText(String.format("\u7684%s", new Object[]{
                            s6
                        }));
                        return;
                    }
                }
                break;
        }
    }
}
