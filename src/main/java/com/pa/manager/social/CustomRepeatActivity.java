/*
 * Lets the user build a custom repeat setting and returns it to the caller as a result Intent. The
 * setting is a frequency, an interval with its unit, and then either weekdays, days of the month,
 * or a monthly pair of ordinal and day type. initContent restores the screen from the incoming
 * extras "itemList", "date", "repeat", "frequency" and "isPeckeWeek". submitResult writes those
 * same keys back, plus a "rule" string built by toRule, when either the back view or the back key
 * is pressed. Picker fragments are added or hidden on alternating clicks. loadWeekItems and
 * loadMonthItems fill the selection lists from the saved items or, when there are none, from
 * today's date.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.ui.widget.NoScrollGridView;
import com.pa.manager.view.OptionPickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

/**
 * 自定义重复界面
 */
@ContentView(R.layout.activity_custom_repeat)
public class CustomRepeatActivity extends BaseActivity {
    /**
     * Grid of weekday or month-day cells; both load methods give it a new ChooseGridAdapter each
     * time they run.
     */
    @ViewInject(R.id.choose_grid)
    private NoScrollGridView chooseGrid;
    @ViewInject(R.id.frequency)
    TextView frequencyText;
    @ViewInject(R.id.repeat_count)
    TextView repeatCountText;
    @ViewInject(R.id.tv_date)
    TextView dateText;
    @ViewInject(R.id.tv_repeat)
    TextView repeatText;
    @ViewInject(R.id.choose)
    private ImageView chooseImage;
    @ViewInject(R.id.choose_img)
    private ImageView chooseIcon;
    @ViewInject(R.id.layout_date_item)
    RelativeLayout dateLayout;
    @ViewInject(R.id.layout_week_item)
    RelativeLayout weekLayout;
    
    /**
     * Unit offered by the count picker; initContent replaces it with the last character of the
     * incoming date, e.g. "2周" gives "周".
     */
    String dayUnit = "天";
    private ChooseGridAdapter adapter;
    private android.support.v4.app.FragmentTransaction transaction;
    
    /**
     * Checked weekday items, shared with the week grid's adapter and returned as "itemList" when
     * the frequency is 每周.
     */
    ArrayList selectedWeekdays = new ArrayList();
    /**
     * Checked month-day items, shared with the month grid's adapter; in by-weekday mode
     * submitResult replaces this list with the two picker names.
     */
    ArrayList selectedDates = new ArrayList();
    /**
     * The incoming "itemList" for each mode; when non-empty it decides which cells start selected,
     * otherwise today is preselected.
     */
    private ArrayList weekItems = null;
    private ArrayList dateItems = null;
    
    private OptionPickerFragment frequencyFragment = null;
    private OptionPickerFragment dateFragment = null;
    private OptionPickerFragment weekFragment = null;
    /**
     * Preset for the frequency picker, set from the incoming frequency or from the last character
     * of the count text.
     */
    private String frequencyValue = "";
    String countValue = "";
    
    /**
     * True when a monthly repeat uses an ordinal and a day type instead of day numbers; it is
     * returned as "isPeckeWeek".
     */
    private boolean byWeekday =false;
    /**
     * Names picked in the ordinal and day-type picker; they preset showWeekFragment and toRule
     * maps them back to rule codes.
     */
    String firstItemName = "";
    String secondItemName = "";
    /**
     * Click counters whose parity decides whether the next click shows or hides a picker; they
     * only ever grow.
     */
    int frequencyClicks = 0;
    int countClicks = 0;
    private DurationResultListener optionListener = new RepeatOptionListener(this);
    private SelectionListener itemSelectListener = new RepeatDaysListener(this);
    
    /**
     * Null-safe, so initContent can pass findViewById results directly.
     */
    void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
    
    private void showViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * xUtils routes clicks on these five views here; each branch handles one view id.
     */
    @OnClick({R.id.frequency_layout, R.id.count_layout, R.id.back, R.id.layout_week_item, R.id.layout_date_item})
    private void setListener(View view) {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        switch(view.getId()) {
        case R.id.back:
            // Back returns the current choice to the caller and finishes, the same path as the
            // back key.
            submitResult();
            break;
        case R.id.frequency_layout:
            transaction = fm.beginTransaction();
            // 每点击两次为一个显示/隐藏周期
            if (frequencyClicks % 2 == 0) {
                // Hiding the count picker first keeps only one picker visible at a time.
                if (dateFragment != null) {
                    transaction.hide(dateFragment);
                }
                // The last character of the count text becomes the preset, e.g. "3天" gives "天".
                if (!TextUtils.isEmpty(dateText.getText())) {
                    String countString = dateText.getText().toString().trim();
                    frequencyValue = countString.substring(countString.length() - 1);
                }
                // Each even click adds a fresh picker to the container; pickers from earlier
                // rounds are hidden, not removed.
                frequencyFragment = new OptionPickerFragment();
                frequencyFragment.setup(this, optionListener, frequencyOptions(), null, view.getId(), frequencyValue, null);
                transaction.add(R.id.choose_frequency_layout, frequencyFragment);
            } else {
                // On an odd count the preceding even click has already assigned frequencyFragment.
                transaction.hide(frequencyFragment);
            }
            // The commit is skipped once the manager is destroyed, but the counter below still
            // advances.
            if (!fm.isDestroyed()) {
                transaction.commit();
            }
            frequencyClicks++;
            break;
        case R.id.count_layout:
            transaction = fm.beginTransaction();
            // Same parity rule as the frequency picker. Even counts build a new count/unit picker
            // preset to countValue, and odd counts hide it.
            if (countClicks % 2 == 0) {
                if (frequencyFragment != null) {
                    transaction.hide(frequencyFragment);
                }
                dateFragment = new OptionPickerFragment();
                // Offers counts 1 to 99 beside the single unit from dayOptions, preset to
                // countValue.
                dateFragment.setup(this, optionListener, countOptions(), dayOptions(), view.getId(), countValue, null);
                transaction.add(R.id.choose_date_layout, dateFragment);
            } else {
                if (dateFragment != null) {
                    transaction.hide(dateFragment);
                }
            }
            if (!fm.isDestroyed()) {
                transaction.commit();
            }
            countClicks++;
            break;
        case R.id.layout_date_item:
            // Switches to day-number mode; after the grid is rebuilt the header lists the picked
            // days, e.g. 3 and 15 give "的3、15日".
            byWeekday = false;
            loadMonthItems();
            repeatText.setText(String.format("的%s日", joinNames(selectedDates)));
            break;
        case R.id.layout_week_item:
            // Switches to ordinal mode; loadMonthItems shows the picker instead of the grid and
            // leaves repeatText as it is.
            byWeekday = true;
            loadMonthItems();
            break;
        }
    }
    /**加载周选项*/
    final void loadWeekItems() {
        // hideGrid and then setGridColumns, which makes the grid visible again with the new column
        // count.
        hideGrid();
        setGridColumns(4);  //设置为4列
        ArrayList allItems = weekdayOptions();
        // The list is cleared because the new adapter built below shares it.
        selectedWeekdays.clear();
        ChoiceItem item = null;
        for (Iterator iterator = allItems.iterator(); iterator.hasNext(); ) {
            item = (ChoiceItem)iterator.next();
            // Values are Calendar day-of-week numbers ("1" Sunday to "7" Saturday), so a saved
            // item marks the option with the same value.
            if (weekItems != null && weekItems.size() > 0) {
                for (int i = 0; i < weekItems.size(); i++) {
                    if (((ChoiceItem) weekItems.get(i)).getValue().equals(item.getValue())) {
                        item.setSelected(true);
                        selectedWeekdays.add(item);
                    }
                }
            } else {
                // With no saved weekdays only today is marked, e.g. on a Wednesday the option with
                // value "4".
                if (currentWeekday().getValue().equals(item.getValue())) {
                    if (!item.isSelected()) {
                        item.setSelected(true);
                        selectedWeekdays.add(item);
                    }
                }
            }
        }
        // E.g. Monday and Wednesday show as "的周一、周三".
        repeatText.setText("的" + joinNames(selectedWeekdays));
        adapter = new ChooseGridAdapter(this, allItems, selectedWeekdays);
        // The week grid registers its listener under R.id.frequency_layout, the month grid under
        // R.id.tv_repeat.
        adapter.setSelectionListener(R.id.frequency_layout, itemSelectListener);
        chooseGrid.setAdapter(adapter);
    }
    /** 加载月选项*/
    final void loadMonthItems() {
        hideGrid();
        // Cleared in both modes, so entering ordinal mode leaves no day numbers selected.
        selectedDates.clear();
        // Day-number mode: hides chooseIcon and the ordinal picker, uses a 7-column grid and shows
        // chooseImage.
        if (!byWeekday) {
            hideViews(chooseIcon);
            removeWeekFragment();
            setGridColumns(7);
            showViews(dateLayout, weekLayout, chooseImage);
            // Today's day of month as text, so it can match the cell values "1" to "31".
            String currentDate = "" + currentDayOfMonth();
            ArrayList monthItems = buildMonthDays();
            for (Iterator iterator = monthItems.iterator(); iterator.hasNext(); ) {
                ChoiceItem item = (ChoiceItem) iterator.next();
                if (dateItems != null && dateItems.size() > 0 ) {
                    for (int i = 0; i < dateItems.size(); i++) {
                        if (((ChoiceItem) dateItems.get(i)).getValue().equals(item.getValue())) {
                            item.setSelected(true);
                            selectedDates.add(item);
                        }
                    }
                } else {
                    // Without saved dates only today is selected, and the loop stops at that
                    // match.
                    if (currentDate.equals(item.getValue())) {
                        if (!item.isSelected()) {
                            item.setSelected(true);
                            selectedDates.add(item);
                            break;
                        }
                    }
                }
            }
            adapter = new ChooseGridAdapter(this, monthItems, selectedDates);
            adapter.setSelectionListener(R.id.tv_repeat, itemSelectListener);
            chooseGrid.setAdapter(adapter);
        } else {
            // Ordinal mode: the grid stays hidden from hideGrid, and chooseIcon and the picker are
            // shown instead.
            showViews(dateLayout, weekLayout, chooseIcon);
            hideViews(chooseImage);
            showWeekFragment();
        }
    }
    /**显示月周布局*/
    private void showWeekFragment() {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentManager = fm.beginTransaction();
        weekFragment = new OptionPickerFragment();
        weekFragment.setup(this, optionListener, weekOrdinalOptions(), dayTypeOptions(), R.id.layout_week_item, firstItemName, secondItemName);
        fragmentManager.add(R.id.month_week_layout, weekFragment);
        if (!fm.isDestroyed()) {
            fragmentManager.commit();
        }
    }
    /**移除月周布局*/
    final void removeWeekFragment() {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentManager = fm.beginTransaction();
        if (weekFragment != null) {
            fragmentManager.hide(weekFragment);
        }
        if (!fm.isDestroyed()) {
            fragmentManager.commit();
        }
    }
    /**隐藏网格视图*/
    final void hideGrid() {
        if (chooseGrid != null) {
            // Only a visible grid is changed; a null or already hidden grid is left as it is.
            if (chooseGrid.getVisibility() == View.VISIBLE) {
                chooseGrid.setVisibility(View.GONE);
            }
        }
    }
    
    private void submitResult() {
        // The values are read from the displayed texts, so the result matches what the screen
        // shows.
        String frequencyValue = frequencyText.getText().toString().trim();
        String countValue = dateText.getText().toString().trim();
        String repeatValue = repeatText.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("date", countValue);
        bundle.putString("repeat", repeatValue);
        // "itemList" is written only for 每周 and 每月; any other frequency returns no item list.
        if ("每周".equals(frequencyValue)) {
            bundle.putSerializable("itemList", selectedWeekdays);
        } else if ("每月".equals(frequencyValue)) {
            // In ordinal mode the ordinal and day-type names are returned as two items at indexes
            // 0 and 1, where initContent reads them back.
            if(byWeekday) {
                selectedDates.clear();
                selectedDates = new ArrayList();
                selectedDates.add(new ChoiceItem(firstItemName, "1"));
                selectedDates.add(new ChoiceItem(secondItemName, "2"));
            }
            bundle.putSerializable("itemList", selectedDates);
        }
        // E.g. frequency "每周" with count "2周" gives a weekly rule with interval 2.
        bundle.putString("rule", toRule(frequencyValue, countValue));
        bundle.putString("frequency", frequencyValue);// 频率
        bundle.putBoolean("isPeckeWeek", byWeekday); // 是否是周
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // RESULT_OK is set whenever this runs, from both back paths.
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * The choice as the rule Recurrence.parse reads, e.g. 每周, "2周" and 周一、周三 give
     * FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE; 每月 by weekday, 最后一个 and 工作日 give BYDAY=-1WORKDAY.
     */
    private String toRule(String frequency, String count) {
        // Any frequency other than 每周 or 每月, including an empty one, yields DAILY.
        boolean weekly = "每周".equals(frequency);
        boolean monthly = "每月".equals(frequency);
        RecurrenceBuilder builder = Recurrence.newBuilder().setFreq(weekly ? "WEEKLY" : monthly ? "MONTHLY" : "DAILY");
        try {
            // The count minus its unit character is the interval, e.g. "2周" gives 2; an empty or
            // non-numeric count throws and leaves the interval unset.
            builder.setInterval(Integer.parseInt(count.substring(0, count.length() - 1)));
        } catch (Exception ignored) {
        }
        if (monthly && byWeekday) {
            // Names map back to option values, e.g. 第二个 and 周一 give "2" and "2", so BYDAY becomes
            // "2MO"; ordinal "6" (最后一个) becomes "-1".
            String nth = valueOf(weekOrdinalOptions(), firstItemName);
            String dayType = valueOf(dayTypeOptions(), secondItemName);
            // If either name matches no option, e.g. when empty, no BYDAY is set.
            if (nth != null && dayType != null) {
                builder.setByDay(("6".equals(nth) ? "-1" : nth) + DAY_TYPE_CODES[Integer.parseInt(dayType) - 1]);
            }
        } else if (weekly || monthly) {
            StringBuilder days = new StringBuilder();
            // Weekly values map to codes, e.g. "2" and "4" give "MO,WE"; monthly day numbers pass
            // through, e.g. "1,15" as BYMONTHDAY.
            for (Object item : weekly ? selectedWeekdays : selectedDates) {
                String value = ((ChoiceItem) item).getValue();
                days.append(days.length() > 0 ? "," : "").append(weekly ? DAY_TYPE_CODES[Integer.parseInt(value) - 1] : value);
            }
            if (weekly) {
                builder.setByDay(days.toString());
            } else {
                builder.setByMonthDay(days.toString());
            }
        }
        return builder.build().label;
    }

    /** Rule codes of the values 1 to 10 of dayTypeOptions(); 1 to 7 are also weekdayOptions(). */
    private static final String[] DAY_TYPE_CODES = { "SU", "MO", "TU", "WE", "TH", "FR", "SA", "DAY", "WORKDAY", "WEEKEND" };

    /**
     * Returns the value of the first option with that exact name, or null if none matches.
     */
    private static String valueOf(ArrayList options, String name) {
        for (Object option : options) {
            if (((ChoiceItem) option).getName().equals(name)) {
                return ((ChoiceItem) option).getValue();
            }
        }
        return null;
    }

    private ArrayList buildMonthDays() {
        ArrayList dateList = new ArrayList();
        // Always 31 cells, "1" to "31", with name equal to value, whatever the current month's
        // length.
        for (int i = 1; i < 32; i++) {
            String date = i + "";
            ChoiceItem item = new ChoiceItem(date, date);
            dateList.add(item);
        }
        return dateList;
    }
    /**获取当前周*/
    private ChoiceItem currentWeekday() {
        Calendar cale = Calendar.getInstance();
        ChoiceItem item = new ChoiceItem();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), the same values used by
        // weekdayOptions.
        int weekNo = cale.get(Calendar.DAY_OF_WEEK);
        String weekDay = "";
        switch (weekNo) {
            case Calendar.SUNDAY:
                weekDay = "周日";
                break;
            case Calendar.MONDAY:
                weekDay = "周一";
                break;
            case Calendar.TUESDAY:
                weekDay = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekDay = "周三";
                break;
            case Calendar.THURSDAY:
                weekDay = "周四";
                break;
            case Calendar.FRIDAY:
                weekDay = "周五";
                break;
            case Calendar.SATURDAY:
                weekDay = "周六";
                break;
        }
        item.setValue("" + weekNo);
        item.setName(weekDay);
        return item;
    }
    /** 获得今天是当月几号 */
    final int currentDayOfMonth() {
        Calendar cale = Calendar.getInstance();
        // Today's day of month, 1 to 31, from the default calendar.
        return cale.get(Calendar.DATE);
    }
    /** 选项拼接*/
    public String joinNames(ArrayList names) {
        if (names != null) {
            StringBuilder sb = new StringBuilder();
            // Sorts the caller's list in place, so the selection lists keep the sorted order
            // afterwards.
            Collections.sort(names, new WeekOrderComparator(this));
            for (Iterator iterator = names.iterator(); iterator.hasNext();) {
                ChoiceItem name = (ChoiceItem) iterator.next();
                sb.append(name.getName()).append("、");
            }
            // Drops the trailing "、", e.g. 周一 and 周三 give "周一、周三"; a null list gives null.
            return sb.substring(0, sb.length() - 1);
        }
        return null;
    }
    /** 设置网格列数*/
    public void setGridColumns(int columns) {
        if (chooseGrid != null) {
            // Making the grid visible here lets each load method call hideGrid first and rely on
            // this to show it again.
            chooseGrid.setVisibility(View.VISIBLE);
            chooseGrid.setNumColumns(columns);
        }
    }
    @Override
    protected void initContent(Bundle savedInstanceState) {
        // 初始化控件
        TextView title = (TextView)findViewById(R.id.date_title);
        title.setText("自定义重复");
        hideViews(findViewById(R.id.ll_top_button), findViewById(R.id.add));
        chooseGrid.setVerticalSpacing(1);
        chooseGrid.setHorizontalSpacing(1);
        chooseGrid.setDrawSelectorOnTop(true);
        
        // The launching Intent must carry extras; a missing bundle fails on the next line.
        Bundle bundle = getIntent().getExtras();
        ArrayList items = (ArrayList)bundle.getSerializable("itemList");
        String date = bundle.getString("date");
        String repeat = bundle.getString("repeat");
        String frequency = bundle.getString("frequency");
        byWeekday = bundle.getBoolean("isPeckeWeek");
        // E.g. date "2周" sets countValue to "2" and dayUnit to "周"; without a date, dateText
        // copies repeatCountText's current text.
        if (!TextUtils.isEmpty(date)) {
            dateText.setText(date);
            repeatCountText.setText(date);
            countValue = date.substring(0, date.length() - 1);
            dayUnit = date.substring(date.length() - 1);
        } else {
            dateText.setText(repeatCountText.getText().toString().trim());
        }
        if(!TextUtils.isEmpty(repeat)) {
            repeatText.setText(repeat);
        }
        // A null frequency loads neither grid nor picker.
        if (frequency != null) {
            frequencyValue = frequency;
            frequencyText.setText(frequency);
            if ("每周".equals(frequency)) {
                weekItems = items;
                loadWeekItems();
            } else if ("每月".equals(frequency)) {
                dateItems = items;
                if (byWeekday) {
                    // Restores the two names submitResult wrote for ordinal mode; fewer than two
                    // items leave them empty.
                    if (dateItems != null && dateItems.size() > 1) {
                        firstItemName = ((ChoiceItem) dateItems.get(0)).getName();
                        secondItemName = ((ChoiceItem) dateItems.get(1)).getName();
                    }
                }
                loadMonthItems();
            }
        }
        
    }
    
    /**
     * 重复频率
     */
    public ArrayList frequencyOptions() {
        ArrayList timeRepeat = new ArrayList();
        // Names are the frequencies that submitResult and toRule compare against; the values run
        // from "01" to "03".
        timeRepeat.add(new OptionItem("每天", "01"));
        timeRepeat.add(new OptionItem("每周", "02"));
        timeRepeat.add(new OptionItem("每月", "03"));
        return timeRepeat;
    }
    /**
     * 重复频率次数
     */
    public ArrayList countOptions() {
        ArrayList countList = new ArrayList();
        // Counts 1 to 99, with name equal to value.
        for (int i = 1; i < 100; i++) {
            OptionItem item = new OptionItem(i + "", i + "");
            countList.add(item);
        }
        return countList;
    }
    /**
     * 次数单位
     */
    public ArrayList dayOptions() {
        ArrayList dayUnits = new ArrayList();
        // One entry whose name is the current dayUnit, so the count picker only offers that unit.
        OptionItem item = new OptionItem(dayUnit, "101");
        dayUnits.add(item);
        return dayUnits;
    }
    /**
     * 周选项
     */
    public ArrayList weekdayOptions() {
        ArrayList dayUnits = new ArrayList();
        dayUnits.add(new ChoiceItem("周日", "1"));
        dayUnits.add(new ChoiceItem("周一", "2"));
        dayUnits.add(new ChoiceItem("周二", "3"));
        dayUnits.add(new ChoiceItem("周三", "4"));
        dayUnits.add(new ChoiceItem("周四", "5"));
        dayUnits.add(new ChoiceItem("周五", "6"));
        dayUnits.add(new ChoiceItem("周六", "7"));
        return dayUnits;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back submits the result and consumes the key; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Ordinals first to fifth, then "6" for the last, which toRule turns into "-1".
     */
    public ArrayList weekOrdinalOptions() {
        ArrayList dayRepeat = new ArrayList();
        dayRepeat.add(new OptionItem("第一个", "1"));
        dayRepeat.add(new OptionItem("第二个", "2"));
        dayRepeat.add(new OptionItem("第三个", "3"));
        dayRepeat.add(new OptionItem("第四个", "4"));
        dayRepeat.add(new OptionItem("第五个", "5"));
        dayRepeat.add(new OptionItem("最后一个", "6"));
        return dayRepeat;
    }
    /*** 星期及日期类型选项*/
    public ArrayList dayTypeOptions() {
        ArrayList dayRepeat = new ArrayList();
        dayRepeat.add(new OptionItem("周日", "1"));
        dayRepeat.add(new OptionItem("周一", "2"));
        dayRepeat.add(new OptionItem("周二", "3"));
        dayRepeat.add(new OptionItem("周三", "4"));
        dayRepeat.add(new OptionItem("周四", "5"));
        dayRepeat.add(new OptionItem("周五", "6"));
        dayRepeat.add(new OptionItem("周六", "7"));
        dayRepeat.add(new OptionItem("自然日", "8"));
        dayRepeat.add(new OptionItem("工作日", "9"));
        dayRepeat.add(new OptionItem("周末", "10"));
        return dayRepeat;
    }
}
