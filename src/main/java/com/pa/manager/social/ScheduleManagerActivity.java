/*
 * Hosts the schedule screen: month, week, day and to-do pages chosen through a radio group, under
 * a title showing the selected date. The static selectedTime is the shared selection. initContent
 * and jump2Today reset it to now, and setTimeMillis sets it. Each change is followed by
 * updateHeader, which picks the title and the today-button visibility by comparing currentPage
 * with the page fields. Back clears two RepeatResult preferences before finishing.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.ui.AddTodoActivity;

@ContentView(R.layout.social_schedule_layout)
public class ScheduleManagerActivity extends BaseActivity {

    /** 当前选中的时间 */
    public static Time selectedTime = new Time();

    String[] tabTitles = { "月", "周", "日", "待办" };
    /** Page names by the tab listener's index: day, week, month, to-do. */
    String[] pageNames = { "日", "周", "月", "待办" };
    DayViewPage dayPage;
    ScheduleMonthFragment monthPage;
    WeekTab weekPage;
    BaseFragment todoPage;
    /**
     * currentPage is compared by identity with the four page fields. In updateHeader, any other
     * value gives an empty title and a hidden today button.
     */
    BaseFragment currentPage;

    /**
     * xUtils view injection fills these fields, and initContent relies on them being set before it
     * runs.
     */
    @ViewInject(R.id.date_title)
    private TextView dateTitle;

    @ViewInject(R.id.title_mulit_group)
    private RadioGroup switchGroup;

    @ViewInject(R.id.tv_day_social)
    RadioButton dayButton;

    @ViewInject(R.id.tv_week_social)
    RadioButton weekButton;

    @ViewInject(R.id.tv_month_social)
    RadioButton monthButton;

    @ViewInject(R.id.tv_todo_social)
    RadioButton todoButton;

    @ViewInject(R.id.btn_today)
    private ImageButton todayButton;
    private int initPage = 0;

    /**
     * The day page uses the month-day-weekday pattern and the month page the year-month pattern.
     * The week page leaves result null, and the to-do page sets an empty string.
     */
    final void updateHeader() {
        String result = null;
        CalendarDate selected = AppHelper.timeToLunar(selectedTime);
        if (currentPage == dayPage) {
            result = selected.format("%m月%d日 星期%w");
            dayPage.ensureReceiver();
        } else if (currentPage == weekPage) {
            weekPage.ensureReceiver();
        } else if (currentPage == monthPage) {
            result = selected.format("%y年%m月");
        } else {
            result = "";
        }
        dateTitle.setText(result);

        // 选中时间不在今天所在的日、周或月时显示回到今天按钮
        int visible = View.GONE;
        CalendarDate today = TimeUtil.currentDateTime(true);
        // Visibility starts at GONE, so the to-do page never shows the today button. The week page
        // compares with sameDay, while the day and month pages use sameDateTime.
        if (currentPage == dayPage) {
            // The button is hidden when the selection equals today.
            visible = TimeUtil.sameDateTime(today, selected) ? View.GONE : View.VISIBLE;
        } else if (currentPage == weekPage) {
            visible = TimeUtil.sameDay(today, selected) ? View.GONE : View.VISIBLE;
        } else if (currentPage == monthPage) {
            visible = TimeUtil.sameDateTime(today, selected) ? View.GONE : View.VISIBLE;
        }
        todayButton.setVisibility(visible);
    }

    private RadioGroup.OnCheckedChangeListener tabListener = new ScheduleTabListener(this);

    public void setTimeMillis(long timeMillis) {
        selectedTime.set(timeMillis);
        updateHeader();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

        // selectedTime is static, so each start resets to now any value left by an earlier
        // instance.
        selectedTime.setToNow();
        Intent intent = this.getIntent();
        initPage = intent.getIntExtra("initPage", 0);

        // The listener is attached before a button is checked, so the setChecked call below
        // reaches it through the RadioGroup.
        switchGroup.setOnCheckedChangeListener(tabListener);

        findViewById(R.id.ll_top_button).setVisibility(View.GONE);
        findViewById(R.id.multi_switch_button).setVisibility(View.VISIBLE);

        // initPage maps 0 to month, 1 to week, 2 to day and 3 to to-do, matching the tabTitles
        // order. Any other value checks no tab and lies outside tabTitles.
        switch (initPage) {
            case 0:
                monthButton.setChecked(true);
                break;
            case 1:
                weekButton.setChecked(true);
                break;
            case 2:
                dayButton.setChecked(true);
                break;
            case 3:
                todoButton.setChecked(true);
                break;
            default:
                break;
        }
        this.setPageTag(tabTitles[initPage]);
    }

    @OnClick({ R.id.back, R.id.add })
    public void addEvent(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back button and onBackPressed both commit isOpen false and rember_position
                // -1 to RepeatResult before finishing.
                SharedPreferences preferences = getSharedPreferences("RepeatResult", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isOpen", false);
                editor.putInt("rember_position", -1);
                editor.commit();
                finish();
                break;
            case R.id.add:
                // A repeated tap returns here before a second AddTodoActivity is started.
                if (AppHelper.isDoubleClick(null)) {
                    return;
                }
                Intent intent = (new Intent(ScheduleManagerActivity.this, AddTodoActivity.class));
                if (currentPage == todoPage) {
                    intent.putExtra("isSchedule", false);
                    intent.putExtra("todoFragment", true);
                }
                startActivity(intent);
                break;
        }
    }

    @OnClick(R.id.btn_today)
    public void jump2Today(View view) {
        selectedTime.setToNow();
        // updateHeader already calls ensureReceiver for the day and week pages; the month page is
        // refreshed only by the reloadSelectedDate call below.
        updateHeader();
        if (currentPage == dayPage) {
            dayPage.ensureReceiver();
        } else if (currentPage == weekPage) {
            weekPage.ensureReceiver();
        } else if (currentPage == monthPage) {
            monthPage.reloadSelectedDate();
        }
    }

    public long getNormalizedMillis() {
        // Time.normalize(true) recomputes the fields while ignoring the DST flag and returns epoch
        // milliseconds; it also normalizes selectedTime in place.
        return selectedTime.normalize(true);
    }

    @Override
    public void onBackPressed() {
        SharedPreferences preferences = getSharedPreferences("RepeatResult", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isOpen", false);
        editor.putInt("rember_position", -1);
        editor.commit();
        finish();
    }
}
