/*
 * A full-screen dialog with a transparent background that offers a set of quick choices plus a
 * wheel for picking a duration. onCreate inflates the layout, finds the views, wires every
 * clickable one to onClick and fills the wheel from DurationFormatter.labels. Wheel changes update
 * selectedIndex through onChanged. The duration text opens the wheel panel, and its two buttons
 * close the panel, one of them first writing the formatted duration. Any other wired view reports
 * the selected index to the item listener and closes the dialog.
 */
package com.pa.manager.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.DurationFormatter;
import com.pa.manager.social.R;
import com.pa.manager.ui.widget.wheel.widget.ArrayWheelAdapter;
import com.pa.manager.ui.widget.wheel.widget.OnWheelChangedListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

public class WheelDialog extends Dialog implements android.view.View.OnClickListener, OnWheelChangedListener {
	View rootView;
	View wheelLayout;
	Context context;
	private FrameLayout nextMonthLayout, endMonthLayout, nextWeekLayout, nextMondayLayout,weekendLayout, workdayLayout;
	private FrameLayout nextWorkingDayLayout, tomorrowLayout, todayLayout, nowLayout, beforeWorkLayout;
	//选中item的监听
	private OnWheelSelectListener itemListener;
	/**
	 * Starts at 1 to match setCurrentItem(1) in onCreate. The change listener is added after that
	 * call, so the initial value does not come through onChanged.
	 */
	int selectedIndex = 1;
	String[] wheelItems;
	WheelView wheelView;
	Button confirmButton,cancelButton;
	TextView durationText;
	/**
	 * The context must be a BaseActivity, because onCreate casts it to inflate the layout.
	 */
	public WheelDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// The lookups need the content view to exist, so this runs from onCreate after
		// setContentView.
		wheelLayout = findViewById(R.id.wheellview);
		wheelView= (WheelView) wheelLayout.findViewById( R.id.id_whell);
		wheelView.setWheelBackground(R.color.white);
		wheelView.setWheelBackground(R.drawable.white_button_bg);
		confirmButton = (Button) wheelLayout.findViewById(R.id.quding);
		cancelButton = (Button) wheelLayout.findViewById(R.id.quxiao);
		durationText = (TextView) findViewById(R.id.but_time);
		nextMonthLayout = (FrameLayout) this.findViewById(R.id.next_month);
		endMonthLayout = (FrameLayout) this.findViewById(R.id.end_month);
		nextWeekLayout = (FrameLayout) this.findViewById(R.id.next_week);
		nextMondayLayout = (FrameLayout) this.findViewById(R.id.next_Monday);
		weekendLayout = (FrameLayout) this.findViewById(R.id.weekend);
		workdayLayout = (FrameLayout) this.findViewById(R.id.work_day);
		nextWorkingDayLayout = (FrameLayout) this.findViewById(R.id.next_working_day);
		tomorrowLayout = (FrameLayout) this.findViewById(R.id.frg_tomorrow);
		todayLayout = (FrameLayout) this.findViewById(R.id.frg_today);
		nowLayout = (FrameLayout) this.findViewById(R.id.fgm_now);
		beforeWorkLayout = (FrameLayout) this.findViewById(R.id.frg_before_work);
	}

	/**
	 * 设置监听
	 */
	private void setClickListeners() {
		nextMonthLayout.setOnClickListener(this);
		endMonthLayout.setOnClickListener(this);
		nextWeekLayout.setOnClickListener(this);
		nextMondayLayout.setOnClickListener(this);
		weekendLayout.setOnClickListener(this);
		nextWorkingDayLayout.setOnClickListener(this);
		workdayLayout.setOnClickListener(this);
		tomorrowLayout.setOnClickListener(this);
		todayLayout.setOnClickListener(this);
		nowLayout.setOnClickListener(this);
		beforeWorkLayout.setOnClickListener(this);
		durationText.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		wheelView.setOnClickListener(this);
	}

	public void setItemListener(OnWheelSelectListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		selectedIndex=newValue;
	}
	/**
	 *  各种各样的点击触发
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_time:
			wheelLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.quding:
			// The shown duration comes from the index the wheel last reported, passed through
			// DurationFormatter.getMinutes and then formatDuration.
			durationText.setText("预计持续时间为：" + DurationFormatter.formatDuration(DurationFormatter.getMinutes(selectedIndex)));
			wheelLayout.setVisibility(View.GONE);
			break;
		case R.id.quxiao:
			wheelLayout.setVisibility(View.GONE);
			break;
		default:
			// Every other wired view, the date shortcuts and the wheel itself, ends up here, so
			// setItemListener must be called before the dialog can be clicked.
			itemListener.onItemClick(v, selectedIndex);
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the window throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The layout is inflated without a parent, and the window is then stretched to fill the
		// screen so the transparent background covers it.
		rootView = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.todopop_layout, null);
		setContentView(rootView);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		initViews();
		setClickListeners();
		wheelItems = DurationFormatter.labels;
		wheelView.setViewAdapter(new ArrayWheelAdapter(context, wheelItems));
		// 默认选中第二项
		wheelView.setCurrentItem(1);
		wheelView.addChangingListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dialog.onTouchEvent only receives touches that no view inside the dialog handled, so a
		// tap on empty space dismisses the dialog.
		dismiss();
		return super.onTouchEvent(event);
	}

}
