/*
 * Month schedule screen: a floating week grid of the month above a list of the selected day's
 * events, with a calendar page in the calendar_grid container. The selected moment lives in
 * ScheduleManagerActivity.selectedTime. Every navigation path ends in selectDate: gestures, taps,
 * the month and week steps, resume and update broadcasts. selectDate stores the date, replaces the
 * calendar page when the month changes or no date is given, rebinds the grid and reloads the day
 * list. onActivityCreated gives the list its header and adapter before resume calls
 * selectDate(null). The update actions are registered on resume and unregistered on pause.
 */
package com.pa.manager.social;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.ui.widget.CalendarGridXuanFuView;
import com.pa.manager.ui.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ScheduleMonthFragment extends BaseFragment {

	/**
	 * The yyyy-MM-dd format that createDayFragment writes the page date with and
	 * CalendarDayFragment parses it back with.
	 */
	static final SimpleDateFormat dateFormat;
	/**
	 * 底部区域list数据
	 */
	List items = Lists.newArrayList();


	/**
	 * Maps "attack" to the list index of the flagged event; cleared at the end of every
	 * selectDate.
	 */
	HashMap selectionMap = Maps.newHashMap();

	private View headerView;
	GestureDetector gestureDetector;
	/**
	 * True while the list sits at its top with the full grid visible. It starts true, is set by
	 * MonthScrollListener, and is read by MonthGestureListener.
	 */
	boolean atTop;

	@ViewInject(R.id.list)
	ListView listView;
	CalendarGridXuanFuView calendarGrid;
	CalendarWeekAdapter gridAdapter;
	MonthEventAdapter listAdapter;
	private TextView todayText;
	private TextView dateText;
	private TextView monthText;
	TextView weekText;
	TextView countText;
	private int screenHeight;
	/**
	 * Space left under the event rows, computed by ensureReceiver; only a positive value becomes a
	 * blank footer.
	 */
	private int footerHeight;
	private View footerView;
	EventModel selectedTodo;

	Integer selectedIndex;

	String dateKey;
	String monthKey;
	String weekdayName;
	int selectedDay;
	/**
	 * Done events of the day; selectDate zeroes it because loadItems only adds to it.
	 */
	int finishedCount;
	String totalCount;
	String remindJson;

	SharedPreferences preferences;
	Resources resources;
	SharedPreferences.Editor editor;
	/**
	 * Index into items, read from the RepeatResult preferences when a result arrives.
	 */
	private int selectedPosition;

	/**
	 * Broadcast actions that make the fragment reload the current date.
	 */
	private static final List updateActions;

	static
	{
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		updateActions = Arrays.asList(new String[] {
				"com.pa.manager.ACTION_SCHEDULE_UPDATE", "com.pa.manager.ACTION_APPOINTMENT_UPDATE",
				"com.pa.manager.ACTION_APPOINTMENT_LEAVE"
		});
	}

	public ScheduleMonthFragment()
	{
		gestureDetector = null;
		atTop = true;
		remindJson = "";
	}

	/**
	 * Calendar.add clamps the day, so 31 January becomes the last day of February.
	 */
	final void nextMonth() {
		Calendar calendar = AppHelper.toCalendar(ScheduleManagerActivity.selectedTime);
		calendar.add(Calendar.MONTH, 1);
		selectDate(calendar.getTime());
	}

	final void previousMonth() {
		Calendar calendar = AppHelper.toCalendar(ScheduleManagerActivity.selectedTime);
		calendar.add(Calendar.MONTH, -1);
		selectDate(calendar.getTime());
	}

	final void nextWeek() {
		Calendar calendar = AppHelper.toCalendar(ScheduleManagerActivity.selectedTime);
		// Adding 7 to DAY_OF_WEEK moves the date by seven days, rolling over into the next month
		// or year.
		calendar.add(Calendar.DAY_OF_WEEK, 7);
		selectDate(calendar.getTime());
	}

	final void previousWeek() {
		Calendar calendar = AppHelper.toCalendar(ScheduleManagerActivity.selectedTime);
		calendar.add(Calendar.DAY_OF_WEEK, -7);
		selectDate(calendar.getTime());
	}

	/**
	 * The inflated header carries the date, count and today views; onActivityCreated adds it to
	 * the list, and getHeaderScrollY measures its offset.
	 */
	private void bindMonthHeader(FragmentActivity activity, LayoutInflater inflater)
	{
		headerView = inflater.inflate(R.layout.social_month_header, null);
		dateText = (TextView)headerView.findViewById(R.id.txt_date);
		countText = (TextView)headerView.findViewById(R.id.txt_count);
		todayText = (TextView)headerView.findViewById(R.id.txt_today);
	}

	void reselectDate(Date date)
	{
		selectDate(date);
	}

	/**
	 * Rebuilds the day's list for calendar. It merges cached and session events, sorts them, wraps
	 * each one in an EventHolder, and sets the done/total counter. It then reattaches the list
	 * listeners, resizes the filler footer and fills the date labels. It reads gridAdapter, so
	 * bindGrid must run first.
	 */
	private ArrayList loadItems(Calendar calendar) {
		//=====================今日/总计 渲染-begin======================
		ArrayList datas = EventCache.getEventsOfDay(calendar);
		datas.addAll(UserSession.getInstance().getEventsInDay(calendar));
		EventCache.sortEvents(datas);
		listAdapter.replaceAll(datas);
		totalCount = String.valueOf(datas.size());
		items.clear();
		for (Iterator iterator = datas.iterator(); iterator.hasNext(); items.add(new EventHolder((EventModel)iterator.next())));
		// For example, four events with three marked "y" show 3/4, and an empty day shows 0/0.
		if (items.size() == 0)
			countText.setText(items.size() + "/" + totalCount);
		else
			for (int i = 0; i < items.size(); i++)
			{
				if (((EventHolder)items.get(i)).getEvent().status.equals("y"))
					finishedCount++;
				countText.setText(finishedCount + "/" + totalCount);
			}
		listAdapter.replaceAll(datas);
		//=====================今日/总计 渲染-end======================

		listView.setOnItemClickListener(new MonthItemClickListener(this));
		listView.setOnScrollListener(new MonthScrollListener(this));

		// The old footer is removed first, so repeated reloads do not stack footers.
		if (footerView != null)
			listView.removeFooterView(footerView);
		ensureReceiver();
		if (footerHeight > 0)
		{
			footerView = AppHelper.createSizedView(getActivity(), -1, footerHeight);
			AppLog.logInfo((new StringBuilder("add_length->")).append(footerHeight).toString());
			listView.addFooterView(footerView, null, false);
		}

		dateKey = TimeUtil.now().setFromCalendar(calendar).format("%y-%m-%d");
		// 7 is Calendar.DAY_OF_WEEK.
		weekdayName = DateFormatUtil.getChineseWeekday(calendar.get(7));
		monthKey = LunarDate.fromCalendar(calendar).format("%m月%d");
		String text = TimeUtil.now().setFromCalendar(calendar).format("%y年%m月");
		monthText.setText(text);
		// Week labels are 1-based, so weekOffset 0 shows 第1周.
		weekText.setText((new StringBuilder("第")).append(gridAdapter.weekOffset + 1).append("周").toString());
		dateText.setText(String.format("%s %s %s", new Object[] {
				dateKey, weekdayName, monthKey
		}));
		CalendarDate calendardate = new CalendarDate();
		calendardate.setToNow();
		int year = calendardate.year;
		int month = calendardate.month;
		int day = calendardate.day;
		// The today marker shows only when the string form of the current date contains dateKey.
		if (String.valueOf(calendardate.setToNow()).contains(dateKey))
			todayText.setVisibility(TextView.VISIBLE);
		else
			todayText.setVisibility(TextView.GONE);
		return datas;
	}

	/**
	 * Returns the number of months from the selected time to date, counting year changes; 1 and 2
	 * are Calendar.YEAR and MONTH. For example, selected March 2020 (month 2) and date January
	 * 2021 (month 0) give 12*1 + 0 - 2 = 10.
	 */
	private int monthOffset(Date date) {
		Calendar calendar = AppHelper.toCalendar(ScheduleManagerActivity.selectedTime);
		int year = calendar.get(1);
		int month = calendar.get(2);
		Calendar other = CalendarFactory.createCalendar();
		other.setTime(date);
		int otherYear = other.get(1);
		int otherMonth = other.get(2);
		return (12 * (otherYear - year) + otherMonth) - month;
	}

	/**
	 * The page reads its date back from the "date" argument, so the page and this method must
	 * agree on dateFormat.
	 */
	private CalendarDayFragment createDayFragment(Calendar calendar) {
		String s = dateFormat.format(calendar.getTime());
		CalendarDayFragment dayFragment = new CalendarDayFragment(this);
		Bundle bundle = new Bundle();
		bundle.putString("date", s);
		dayFragment.setArguments(bundle);
		return dayFragment;
	}

	/**
	 * Adds the fixed bars, 50dp per event row and 0.5dp per divider, and keeps what remains of
	 * screenHeight as footerHeight. The result is zero or negative when the events fill the
	 * screen.
	 */
	public void ensureReceiver() {
		FragmentActivity activity = getActivity();
		int rowsHeight = UiUtils.dpToPx(activity, 44F) + UiUtils.dpToPx(activity, 40F) + UiUtils.dpToPx(activity, 35F)
				+ UiUtils.dpToPx(activity, 0.5F) + UiUtils.dpToPx(activity, 45F) + UiUtils.dpToPx(activity, 40F)
				+ UiUtils.dpToPx(activity, 50F) * items.size();
		int contentHeight = UiUtils.dpToPx(activity, 0.5F) * items.size() + rowsHeight + 1;
		footerHeight = screenHeight - contentHeight;
	}

	public void reloadSelectedDate() {
		selectDate((Date)null);
	}

	/**
	 * Returns how far the header has scrolled above the list's top, as the negative of its top.
	 * When the header is not a visible child or the lookup throws, it returns Integer.MAX_VALUE,
	 * which MonthScrollListener treats as fully scrolled.
	 */
	public int getHeaderScrollY() {
		int position;
		try
		{
			position = listView.getPositionForView(headerView);
		}
		catch (NullPointerException e)
		{
			position = -1;
		}
		if (position == -1)
			return 0x7fffffff;
		View view = headerView;
		AppLog.logInfo((new StringBuilder("getTop->")).append(view.getTop()).toString());
		int top = view.getTop();
		return -top;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.socialmonthfragment_layout, null);

		calendarGrid = (CalendarGridXuanFuView)view.findViewById(R.id.calendar_view);
		//选择的日期
		monthText = (TextView)view.findViewById(R.id.txt_date_month);
		//第几周
		weekText = (TextView)view.findViewById(R.id.txt_week);
		//周的标示
		NoScrollGridView titleGrid = (NoScrollGridView)view.findViewById(R.id.calender_title);
		FragmentActivity activity = getActivity();
		titleGrid.setAdapter(new WeekTitleAdapter(activity));
		titleGrid.setHorizontalSpacing(1);
		// Splits the width left over by seven columns; for example, width 1080 leaves 1080 % 7 =
		// 2, giving 1px of left padding.
		titleGrid.setPadding(UiUtils.getScreenWidth(activity) % 7 / 2 ,0, 0, 0);

		listAdapter = new MonthEventAdapter(this,activity);
		// Injection fills listView, which is left untouched until onActivityCreated.
		ViewInjector.inject(this, view);
		bindMonthHeader(getActivity(), inflater);

		resources = getActivity().getResources();
		preferences = getActivity().getSharedPreferences("RepeatResult", Context.MODE_PRIVATE);
		// A stored screen_height takes precedence over the measured height.
		screenHeight = preferences.getInt("screen_height", UiUtils.getScreenHeight(getActivity()));

		return view;
	}

	@Override
	protected void onFragmentPause()
	{
		super.onFragmentPause();
		// Stops listening for updates while paused; onFragmentResume registers again.
		unregisterActions(updateActions);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		preferences = getActivity().getSharedPreferences("RepeatResult", Context.MODE_PRIVATE);
		// The target row comes from preferences rather than the intent and must be a valid index
		// into items.
		selectedPosition = preferences.getInt("position", -1);

		AppLog.logInfo((new StringBuilder("position->")).append(selectedPosition).toString());

		if(intent == null) return;
		switch (requestCode)
		{
			default:
				return;

			// Request 1234 returns a reminder selection. The event at selectedPosition gets
			// remind_type -1 and the returned JSON, is saved to the cache and is passed to
			// AlarmRepository.
			case 1234:
				remindJson = intent.getStringExtra("key_remind_select_list");

				EventHolder holder = (EventHolder)items.get(selectedPosition);
				holder.getEvent().remind_type = -1;
				holder.getEvent().remind_json = remindJson;
				EventCache.updateEvent(holder.getEvent());
				AlarmRepository.updateAlarms(holder.getEvent());
				break;
		}
	}

	@Override
	protected void onActionReceived(String s, Intent intent)
	{
		// Each of the update actions reloads the current date.
		onFragmentCreate();
	}

	/**
	 * Rebuilds the week grid for calendar's month from cached and session events, with the date
	 * selected. The grid's top margin is set to the rows above the selected week, 45dp plus 1px
	 * each. A new gesture detector is created, and gestureDetector stays null until this runs.
	 */
	public void bindGrid(Calendar calendar) {
		ArrayList eventList = Lists.newArrayList(EventCache.getEventsOfMonth(calendar));
		eventList.addAll(UserSession.getInstance().getEventsInMonth(calendar));
		gridAdapter = new CalendarWeekAdapter(getActivity(),(Calendar)calendar.clone(), eventList);
		gridAdapter.setSelectedDate(calendar);
		calendarGrid.setAdapter(gridAdapter);
		calendarGrid.setVerticalSpacing(0);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)calendarGrid.getLayoutParams();
		layoutParams.topMargin = UiUtils.dpToPx(getActivity(), 45F) * gridAdapter.weekOffset + gridAdapter.weekOffset;
		calendarGrid.setLayoutParams(layoutParams);
		gestureDetector = new GestureDetector(getActivity(), new MonthGestureListener(this));
		calendarGrid.setOnTouchListener(new MonthTouchListener(this));
	}

	/**
	 * A null date redraws the current selection and always replaces the calendar page. A date in
	 * the same month as the current selection only moves the selection on the existing page.
	 */
	protected void selectDate(Date date) {
		boolean reload = true;
		int offset = 0;
		//ScheduleManagerActivity.selectedTime --> 当前选择时间毫秒级
		Calendar calendar = AppHelper.toCalendar(ScheduleManagerActivity.selectedTime);
		//如果日期不为空
		if (date != null)
		{
			// For example, moving from 10 May to 3 June gives offset 1, so the new page slides in
			// from the right.
			offset = monthOffset(date);
			if (offset == 0)
				reload = false;
			else
				reload = true;
			//重新设置时间 再次转换为日历
			calendar.setTime(date);
			//日历转换为毫秒级
			ScheduleManagerActivity.selectedTime.set(calendar.getTimeInMillis());
		}
		FragmentManager fragmentManager = getFragmentManager();
		CalendarDayFragment dayFragment = (CalendarDayFragment)fragmentManager.findFragmentByTag("CalendarViewFragment");
		ScheduleManagerActivity scheduleMainActivity = (ScheduleManagerActivity)getActivity();

		//时间有改变
		scheduleMainActivity.setTimeMillis(calendar.getTimeInMillis());

		if (reload)
		{
			boolean addFragment;
			// With no page under the tag yet, the new page is added instead of replacing one.
			if (dayFragment == null)
				addFragment = reload;
			else
				addFragment = false;
			CalendarDayFragment fragment = createDayFragment(calendar);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (addFragment)
				transaction.add(R.id.calendar_grid, fragment, "CalendarViewFragment");
			else
			if (offset > 0)
			{
				transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
				transaction.replace(R.id.calendar_grid, fragment, "CalendarViewFragment");
			} else
			if (offset < 0)
			{
				transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
				transaction.replace(R.id.calendar_grid, fragment, "CalendarViewFragment");
			} else
			{
				transaction.replace(R.id.calendar_grid, fragment, "CalendarViewFragment");
			}
			transaction.commit();
		} else
		{
			// For the same month the existing page is reused, which requires a page to be present
			// under the tag.
			dayFragment.dayAdapter.setSelectedDate(calendar);
			dayFragment.dayAdapter.notifyDataSetChanged();
		}
		selectedDay = TimeUtil.now().setFromCalendar(calendar).daysSince1900();

		// 绑定事件
		bindGrid(calendar);
		// Reset here because loadItems only adds to the count.
		finishedCount = 0;
		loadItems(calendar);

		// The flagged index belongs to the old items, so it is dropped.
		selectionMap.clear();
	}

	@Override
	protected void onFragmentResume()
	{
		super.onFragmentResume();
		onFragmentCreate();
		registerActions(updateActions);
	}

	@Override
	protected void onFragmentCreate() {
		selectDate((Date)null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle bundle) {
		super.onActivityCreated(bundle);
		// On older Android versions, addHeaderView has to come before setAdapter.
		listView.addHeaderView(headerView);
		listView.setAdapter(listAdapter);
		listView.setDividerHeight(0);
	}

}
