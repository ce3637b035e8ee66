/*
 * Lets the user view and edit a daily schedule: work days, and time ranges for work, meals, sleep
 * and optional overtime. On start, values are copied from the UserSession singleton into fields.
 * They are edited in memory through a multi-choice day dialog and a time-range picker, whose
 * results come back through saveWorkDays and onTimeSet. Only onSaveClicked writes them back to the
 * session, then reconfigures push quiet time and finishes. Both back paths save first. Ranges are
 * kept as "HH:mm-HH:mm" and work days as a string of digits 0 to 6, where 0 is Sunday.
 */
package com.pa.manager.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.push.jpush.PushInitializer;
import com.pa.manager.social.R;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.slideswitch.SlideListener;
import com.pa.manager.ui.widget.slideswitch.SlideSwitch;
import com.pa.manager.widget.PickerDialogs;

public class TimeConfigActivity extends BaseActivity implements View.OnClickListener, SlideListener {

	private TextView workDayView;
	private TextView workTimeView;
	private TextView breakfastTimeView;
	private TextView lunchTimeView;
	private TextView dinnerTimeView;
	private TextView overtimeView;

	/**
	 * Digit characters '0' to '6', Sunday being '0'. saveWorkDays builds them in ascending order,
	 * e.g. "12345" for Monday to Friday.
	 */
	private String workDays;
	/**
	 * Each range field must hold both halves of "HH:mm-HH:mm", because showTimePicker and
	 * setTimeRangeText split on '-' and read index 1.
	 */
	private String workTimeRange;
	private String breakfastTimeRange;
	private String lunchTimeRange;
	private String dinnerTimeRange;
	private String overtimeRange;
	private String sleepTimeRange;
	/**
	 * Drives both the switch position and whether the overtime row is shown.
	 */
	private boolean overtimeEnabled;
	private SlideSwitch overtimeSwitch;
	private TextView sleepTimeView;

	private UserSession config;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_time_config);

		// initView must run before loadConfig, since loadConfig writes into the views it looks up.
		initView();

		loadConfig();
	}

	private void initView() {
		// Each row is an included layout whose text view has the id content, so the row is found
		// first and the child is looked up inside it.
		workDayView = (TextView) findViewById(R.id.workday).findViewById(
				R.id.content);
		workTimeView = (TextView) findViewById(R.id.worktime).findViewById(
				R.id.content);
		breakfastTimeView = (TextView) findViewById(R.id.breakfasttime)
				.findViewById(R.id.content);
		lunchTimeView = (TextView) findViewById(R.id.lunchtime).findViewById(
				R.id.content);
		dinnerTimeView = (TextView) findViewById(R.id.dinnertime).findViewById(
				R.id.content);
		overtimeSwitch = (SlideSwitch) findViewById(R.id.overtimeSwitch)
				.findViewById(R.id.content).findViewById(R.id.mSwitch);
		overtimeView = (TextView) findViewById(R.id.overtime).findViewById(
				R.id.content);
		sleepTimeView = (TextView) findViewById(R.id.sleeptime).findViewById(
				R.id.content);

		overtimeSwitch.setSlideListener(this);

		// Listeners go on whole rows, so onClick receives the row view and switches on the row id.
		findView(R.id.workday).setOnClickListener(this);
		findView(R.id.worktime).setOnClickListener(this);
		findView(R.id.breakfasttime).setOnClickListener(this);
		findView(R.id.lunchtime).setOnClickListener(this);
		findView(R.id.dinnertime).setOnClickListener(this);
		findView(R.id.overtime).setOnClickListener(this);
		findView(R.id.sleeptime).setOnClickListener(this);

		setViewVisibility(R.id.ll_top_button, View.GONE);
		setViewVisibility(R.id.add, View.GONE);
		setViewClickListener(R.id.back, this);
		setDateTitle("我的作息");
	}

	private void loadConfig() {
		// The fields hold copies of the session values, and edits do not reach the session until
		// onSaveClicked.
		config = UserSession.getInstance();

		workTimeRange = config.worktime;
		workDays = config.workday;
		breakfastTimeRange = config.breakfastTime;
		lunchTimeRange = config.lunchTime;
		dinnerTimeRange = config.dinnerTime;
		sleepTimeRange = config.sleepTime;
		overtimeRange = config.overtime;
		overtimeEnabled = config.overtimeFlag;

		showWorkDays(workDays);

		// 字符串格式: HH:mm-HH:mm
		setTimeRangeText(workTimeView, workTimeRange);
		setTimeRangeText(breakfastTimeView, breakfastTimeRange);
		setTimeRangeText(lunchTimeView, lunchTimeRange);
		setTimeRangeText(dinnerTimeView, dinnerTimeRange);
		setTimeRangeText(sleepTimeView, sleepTimeRange);
		setTimeRangeText(overtimeView, overtimeRange);

		// Puts the switch in the stored state and hides the overtime row when overtime is off.
		setOvertimeVisible(overtimeEnabled);
	}

	@Override
	public void onBackPressed() {
		// This saves before the super call. onSaveClicked already calls finish, so the activity is
		// finishing when the default back handling runs.
		onSaveClicked(null);
		super.onBackPressed();
	}

	public void onBackPressed(View view) {
		// Routes this entry point through the same save-then-close path.
		onBackPressed();
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.workday:
			showWorkDayDialog();
			break;
		case R.id.worktime:
			// The row view is passed along so that onTimeSet can tell which row the chosen range
			// belongs to.
			showTimePicker(view, workTimeRange);
			break;
		case R.id.breakfasttime:
			showTimePicker(view, breakfastTimeRange);
			break;
		case R.id.lunchtime:
			showTimePicker(view, lunchTimeRange);
			break;
		case R.id.dinnertime:
			showTimePicker(view, dinnerTimeRange);
			break;
		case R.id.sleeptime:
			showTimePicker(view, sleepTimeRange);
			break;
		case R.id.overtime:
			showTimePicker(view, overtimeRange);
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void showWorkDayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择工作日");

		int length = 7;
		String[] arrayDayOfWeek = new String[] { "周日", "周一", "周二", "周三", "周四",
				"周五", "周六" };
		boolean[] checkListEnum = new boolean[length];
		for (int i = 0; i < checkListEnum.length; i++) {
			// '0' + i is an int, and indexOf treats it as a character code, so for i = 1 it looks
			// for '1'. Day i is checked when its digit appears in workDays.
			checkListEnum[i] = workDays.indexOf('0' + i) >= 0;
		}

		// TimeChoiceListener receives this activity together with the same array that sets the
		// dialog's initial checks.
		builder.setMultiChoiceItems(arrayDayOfWeek, checkListEnum,
				new TimeChoiceListener(this, checkListEnum));

		builder.create().show();
	}

	/**
	 * 解析时间
	 */
	private int[] parseTimeParts(String hhmm) {
		// Turns "08:30" into {8, 30}. trim allows spaces around the parts, and a non-numeric part
		// throws NumberFormatException.
		String[] ss = hhmm.split(":");

		int[] a = new int[ss.length];
		for (int i = 0; i < ss.length; i++) {
			a[i] = Integer.parseInt(ss[i].trim());
		}

		return a;
	}

	private void showTimePicker(final View view, String timeRangeText) {
		// For "09:00-18:00" the picker opens at 9:00 to 18:00. Both halves must carry an hour and
		// a minute, because start[1] and end[1] are read.
		String[] ss = timeRangeText.split("-");
		int[] start = parseTimeParts(ss[0]);
		int[] end = parseTimeParts(ss[1]);
		PickerDialogs.showTimeRangeDialog(this, new TimePickerListener(this, view), start[0],
				start[1], end[0], end[1]);
	}

	private void setTimeRangeText(TextView view, String text) {
		String[] time = text.split("-");

		// Each half becomes a minute count that is split back into hours and minutes, e.g. 510
		// gives 08:30. The displayed text uses 至 between the two times instead of the stored '-'.
		int value1 = TimeUtil.parseMinutes(time[0]);
		int value2 = TimeUtil.parseMinutes(time[1]);

		int hour1 = value1 / 60;
		int min1 = value1 % 60;
		int hour2 = value2 / 60;
		int min2 = value2 % 60;

		String string = String.format("%02d:%02d至%02d:%02d", hour1, min1, hour2,
				min2);
		view.setText(string);
	}

	/**
	 * Called with the row view that opened the picker. It rebuilds the stored range and refreshes
	 * only the matching row; an unknown id leaves every field untouched.
	 */
	final void onTimeSet(View view, int hour1, int min1, int hour2, int min2) {
		// 格式为12:30-13:45
		String time = String.format("%02d:%02d-%02d:%02d", hour1, min1, hour2,
				min2);

		switch (view.getId()) {
		case R.id.worktime:
			workTimeRange = time;
			setTimeRangeText(workTimeView, workTimeRange);
			break;
		case R.id.breakfasttime:
			breakfastTimeRange = time;
			setTimeRangeText(breakfastTimeView, breakfastTimeRange);
			break;
		case R.id.lunchtime:
			lunchTimeRange = time;
			setTimeRangeText(lunchTimeView, lunchTimeRange);
			break;
		case R.id.dinnertime:
			dinnerTimeRange = time;
			setTimeRangeText(dinnerTimeView, dinnerTimeRange);
			break;
		case R.id.sleeptime:
			sleepTimeRange = time;
			setTimeRangeText(sleepTimeView, sleepTimeRange);
			break;
		case R.id.overtime:
			overtimeRange = time;
			setTimeRangeText(overtimeView, overtimeRange);
			break;
		default:
			break;
		}
	}

	/**
	 * The view argument is not read, so onBackPressed can pass null. Every field is written back,
	 * including overtimeRange when overtime is off. The order is: fields, then session save, then
	 * quiet-time setup, then finish.
	 */
	public void onSaveClicked(View view) {
		UserSession session = UserSession.getInstance();
		session.workday = workDays;
		session.worktime = workTimeRange;
		session.breakfastTime = breakfastTimeRange;
		session.lunchTime = lunchTimeRange;
		session.dinnerTime = dinnerTimeRange;
		session.overtimeFlag = overtimeEnabled;
		session.overtime = overtimeRange;
		session.sleepTime = sleepTimeRange;
		session.save();

		PushInitializer.configureQuietTime();

		finish();
	}

	/**
	 * Reads the first seven flags in Sunday-first order. Flags for Monday and Wednesday give "13".
	 */
	void saveWorkDays(boolean[] days) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			if (days[i]) {
				builder.append((char) ('0' + i));
			}
		}
		workDays = builder.toString();
		showWorkDays(workDays);
	}

	private void setOvertimeVisible(boolean visible) {
		overtimeSwitch.setOpen(visible);
		findView(R.id.overtime).setVisibility(
				visible ? View.VISIBLE : View.GONE);
	}

	private void showWorkDays(String workDays) {
		String value;

		// The presets match only these exact strings. saveWorkDays always produces ascending
		// digits, so any Monday-to-Friday selection yields "12345".
		if (workDays.equals("")) {
			value = "无";
		} else if (workDays.equals("12345")) {
			value = "周一至周五";
		} else if (workDays.equals("123456")) {
			value = "周一至周六";
		} else if (workDays.equals("0123456")) {
			value = "每天";
		} else {
			StringBuilder builder = new StringBuilder("周");
			// i runs from 1 to 7 and i % 7 maps 7 back to Sunday's 0, so names come Monday first
			// with Sunday last. For "03" the text is 周三日.
			for (int i = 1; i <= 7; i++) {
				if (workDays.indexOf('0' + (i % 7)) > -1) {
					builder.append("日一二三四五六日".charAt(i % 7));
				}
			}
			value = builder.toString();
		}

		workDayView.setText(value);
	}

	@Override
	public void onSwitchOn() {
		// Each switch callback updates the flag and the row visibility together, so the two stay
		// in step.
		overtimeEnabled = true;
		setOvertimeVisible(true);
	}

	@Override
	public void onSwitchOff() {
		overtimeEnabled = false;
		setOvertimeVisible(false);
	}
}
