package com.pa.manager.social;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pa.manager.ui.widget.WheelDialog;

public class TodoViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder{
	/**
	 * Stored by setPosition and sent as "Position" when a row is removed; the click listeners use
	 * getPosition() instead.
	 */
	int position;
	/** 待办标题 */
	private TextView titleView;
	/** 点击展开的layout */
	private FrameLayout textFrame;
	/** 向下展开图片 */
	ImageView spreadImage;
	/** 展开后布局 容器 */
	private LinearLayout dataLayout;
	/** 待办尽早做，周末做等布局 */
	private LinearLayout actionLayout;
	/**事件组成部分*/
	private LinearLayout eventLayout;
	/**待办标题*/
	private TextView todoTitleView;
	/**待办创建时间*/
	private TextView inputTimeView;
	/**待办状态*/
	private TextView statesView;
	/** 待办图片*/
	private ImageView todoImageView;
	/**代表待办的子代办*/
	private TextView childCountView;
	/**保存*/
	private ImageView saveImage;
	/**排期*/
	private ImageView scheduleImage;
	/**代表修改页面*/
	private ImageView detailsImage;
	/**代表删除待办*/
	private ImageView deleteImage;
	//显示全部已完成待办的提示
	private TextView emptyHintView;
	final TodoAdapter adapter;

	public TodoViewHolder(TodoAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		titleView = (TextView) view.findViewById(R.id.frame_title);

		textFrame = (FrameLayout) view.findViewById(R.id.frame_text);
		spreadImage = (ImageView) view.findViewById(R.id.imag_Spread);
		dataLayout = (LinearLayout) view.findViewById(R.id.data_linear);
		actionLayout = (LinearLayout) view.findViewById(R.id.daiban_caozuo);
		eventLayout = (LinearLayout) view.findViewById(R.id.line_event);
		todoTitleView = (TextView) view.findViewById(R.id.daiban_title);
		inputTimeView = (TextView) view.findViewById(R.id.daiban_inputTime);
		statesView = (TextView) view.findViewById(R.id.daiban_states);
		todoImageView = (ImageView) view.findViewById(R.id.daiban_image);
		childCountView = (TextView) view.findViewById(R.id.chhild_count);
		saveImage = (ImageView) view.findViewById(R.id.image_save);
		scheduleImage = (ImageView) view.findViewById(R.id.image_shedule);
		detailsImage = (ImageView) view.findViewById(R.id.image_details);
		deleteImage = (ImageView) view.findViewById(R.id.image_delete);
		emptyHintView = (TextView) view.findViewById(R.id.todo_show);

		if (actionLayout != null) {
			saveImage.setOnClickListener(createActionClickListener());
			detailsImage.setOnClickListener(createActionClickListener());
			scheduleImage.setOnClickListener(createActionClickListener());
			deleteImage.setOnClickListener(createActionClickListener());
		}

		if (view != null) {
			view.setOnClickListener(new TodoClickListener(this, adapter));
			view.setOnLongClickListener(new TodoLongClickListener(this, adapter));
		}
	}

	/**
	 * 待办任务排期
	 *
	 * @param view
	 *            按钮view
	 * @param event
	 */
	void applyQuickDate(View view, EventModel event) {
		// Each case writes start_time, end_time and flexibility. Flexibility 0 is a fixed slot,
		// and the scheme fields copy it; flexibility 1 is a window, and the scheme fields are
		// cleared. Times are stored as hour 0 plus a minute count, and day offsets are added
		// without normalizing; normalize() would carry these, turning minute 540 into 09:00 and
		// January day 32 into February 1.
		CalendarDate now = TimeUtil.roundUpToFiveMinutes(TimeUtil
				.currentDateTime(false));
		// worktime and sleepTime are expected as "start-end" strings; a missing '-' throws
		// ArrayIndexOutOfBoundsException.
		int workTiem = TimeUtil.parseMinutes(UserSession.getInstance().worktime
				.split("-")[0]);
		int offDuty = TimeUtil.parseMinutes(UserSession.getInstance().worktime
				.split("-")[1]);
		int beforeTime = TimeUtil
				.parseMinutes(UserSession.getInstance().sleepTime.split("-")[1]);

		// workTiem is the first part of worktime and offDuty the second; beforeTime is the second
		// part of sleepTime. Window starts use offDuty and window ends use workTiem, except
		// before-work, which ends at beforeTime.
		switch (view.getId()) {
		case R.id.fgm_now: // 现在做
			event.flexibility = 0;
			event.start_time = TimeUtil.formatDateTime(now);
			// End is now plus last_time minutes, computed by TimeUtil.
			event.end_time = TimeUtil.formatAddedMinutes(event.last_time, now);
			event.scheme_start = event.start_time;
			event.scheme_end = event.end_time;
			break;
		case R.id.frg_today: // 今天做
			event.flexibility = 1;
			// Start is formatted before now is changed, so later edits to now affect only the end.
			event.start_time = TimeUtil.formatDateTime(now);

			now.hour = 0;
			now.minute = workTiem;
			event.end_time = TimeUtil.formatDateTime(now);
			event.scheme_end = event.scheme_start = "";
			break;
		case R.id.frg_tomorrow: // 明天做
			event.flexibility = 1;
			now.day = now.day + 1;
			now.hour = 0;
			now.minute = offDuty;
			event.start_time = TimeUtil.formatDateTime(now);

			now.hour = 0;
			now.minute = workTiem;
			event.end_time = TimeUtil.formatDateTime(now);
			event.scheme_end = event.scheme_start = "";
			break;
		case R.id.frg_before_work: // 上班前做
			event.flexibility = 1;
			event.start_time = TimeUtil.formatDateTime(now);

			now.hour = 0;
			now.minute = beforeTime;
			event.end_time = TimeUtil.formatDateTime(now);
			event.scheme_end = event.scheme_start = "";
			break;
		case R.id.next_working_day: // 下个工作日（跳过非工作日）
			event.flexibility = 1;
			// Normalizing after each step lets isWorkday see valid dates across month and year
			// ends.
			now.day = now.day + 1;
			now.normalize();
			while (true) {
				if (UserSession.getInstance().isWorkday(now))
					break;
				now.day++;
				now.normalize();
			}

			now.hour = 0;
			now.minute = offDuty;
			event.start_time = TimeUtil.formatDateTime(now);

			now.hour = 0;
			now.minute = workTiem;
			event.end_time = TimeUtil.formatDateTime(now);
			event.scheme_end = event.scheme_start = "";
			break;
		case R.id.next_week: // 下周
			event.flexibility = 1;
			// A Sunday (weekday 0) keeps today; other days jump to nextWeekStart, which with
			// firstDayOfWeek 0 is the coming Sunday at 00:00. The +1 then lands on Monday, and the
			// +6 below on the Sunday after it.
			if (now.weekday != 0)
				now = now.nextWeekStart();

			now.day = now.day + 1;
			now.hour = 0;
			now.minute = offDuty;
			event.start_time = TimeUtil.formatDateTime(now);
			now.day = now.day + 6;
			now.hour = 0;
			now.minute = workTiem;
			event.end_time = TimeUtil.formatDateTime(now);
			event.scheme_end = event.scheme_start = "";
			break;
		case R.id.next_Monday: // 下周一
			event.flexibility = 1;
			event.start_time = TimeUtil.formatDateTime(now);

			if (now.weekday != 0) {
				now = now.nextWeekStart();
			}
			now.day = now.day + 1;
			now.hour = 0;
			now.minute = workTiem;
			event.end_time = TimeUtil.formatDateTime(now);
			event.scheme_end = event.scheme_start = "";
			break;
		case R.id.weekend: // 周末
			event.flexibility = 1;
			if (now.weekday != 0) {
				now = now.nextWeekStart();
			}
			// One day before that Sunday: the window runs from Saturday at offDuty to Sunday at
			// workTiem.
			now.day = now.day - 1;
			now.hour = 0;
			now.minute = offDuty;
			event.start_time = TimeUtil.formatDateTime(now);
			now.day = now.day + 1;
			now.hour = 0;
			now.minute = workTiem;
			event.end_time = TimeUtil.formatDateTime(now);
			event.scheme_end = event.scheme_start = "";
			break;
		case R.id.work_day: // 本周工作日
			event.flexibility = 1;
			// Sunday, Friday and Saturday are rejected here; the method returns before anything is
			// saved or removed.
			if (now.weekday == 0 || now.weekday >= 5) {
				Toast.makeText(view.getContext(), "本周没有工作日了", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			now.day = now.day + 1;
			now.hour = 0;
			now.minute = offDuty;
			event.start_time = TimeUtil.formatDateTime(now);
			// weekday is still today's, because the day bump was not normalized; on a Tuesday (2)
			// the start is Wednesday and the end falls three days after it.
			int daysLeft = 5 - now.weekday;
			now.day = now.day + daysLeft;
			now.hour = 0;
			now.minute = workTiem;
			event.end_time = TimeUtil.formatDateTime(now);
			event.scheme_end = event.scheme_start = "";
			break;

		case R.id.end_month: // 月末
			event.flexibility = 1;
			event.start_time = TimeUtil.formatDateTime(now);

			CalendarDate date = now.firstOfNextMonth();
			// Day 0 of next month, which normalize carries to the last day of this month.
			date.day = date.day - 1;
			date.hour = 0;
			date.minute = workTiem;
			event.end_time = TimeUtil.formatDateTime(date);
			event.scheme_end = event.scheme_start = "";
			break;
		case R.id.next_month: // 下个月
			event.flexibility = 1;
			CalendarDate date2 = now.firstOfNextMonth();
			date2.hour = 0;
			date2.minute = offDuty;
			event.start_time = TimeUtil.formatDateTime(date2);

			// Start is the first of next month; end is the day before the first of the month after
			// it.
			CalendarDate date3 = date2.firstOfNextMonth();
			date3.day = date3.day - 1;
			date3.hour = 0;
			date3.minute = workTiem;
			event.end_time = TimeUtil.formatDateTime(date3);
			event.scheme_end = event.scheme_start = "";
			break;
		// An unknown id changes no field, but the event is still saved, rescheduled and removed
		// from the list.
		default:
			break;
		}
		AppLog.logInfo(event.start_time + " ~ " + event.end_time);
		EventCache.updateEvent(event);
        SchedulerRunner.runDefaultSchedule();
		Bundle bundle = new Bundle();
		bundle.putInt("Position", position);
        adapter.listener.onItemAction("remove", bundle);
    }

    /**
     * 排期日期选择窗口
     */
    void showDatePicker(final EventModel event) {
        // The dialog's pick goes through DatePickListener, which sets last_time and calls
        // applyQuickDate with the picked view.
        WheelDialog wheelDialog = new WheelDialog(adapter.context);
        wheelDialog.setItemListener(new DatePickListener(this, event));
        wheelDialog.show();
    }


    private View.OnClickListener createActionClickListener() {
		return new TodoButtonClickListener(this);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

    public void setTitleWithRemind(String title ,boolean isRemind) {
		todoTitleView.setText(title);
		// setFlags replaces the whole flag set, so setting or removing the strike-through also
		// clears other paint flags such as anti-aliasing.
		if (isRemind){
			//有删除线
			todoTitleView.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
			todoTitleView.setTextColor(adapter.context.getResources().getColor(R.color.text_remind_gray_color));
		} else {
			//无删除线
			todoTitleView.getPaint().setFlags(0);
			todoTitleView.setTextColor(adapter.context.getResources().getColor(R.color.home_text_color));
		}
	}

	public void setEmptyHint(boolean emptyShow,boolean isEmpty){
		// Visibility and text are set independently; isEmpty picks the message saying the last 7
		// days have no data.
		this.emptyHintView.setVisibility(emptyShow ? View.VISIBLE : View.GONE);
		if (isEmpty){
			this.emptyHintView.setText("最近7天没有数据,点击显示全部已完成的待办");
		} else {
			this.emptyHintView.setText("点击显示全部已完成的待办");
		}
	}

    public void setStatesText(String states) {
		statesView.setText(states);
	}

    public void setActionVisible(boolean visible) {
        actionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPosition(int position) {
        this.position = position;
    }

	public void setInputTime(String inputTime) {
		inputTimeView.setText(inputTime);
	}

	public void setTextFrameVisible(boolean visible) {
		textFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setSpreadBackground(int resId) {
		spreadImage.setBackgroundResource(resId);
	}

	public void setEventVisible(boolean visible) {
		eventLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setImageBackground(int resId) {
		todoImageView.setBackgroundResource(resId);
	}

	public void setChildCount(int childCount) {
		// Concatenating with "" passes a String; setText with a bare int would be read as a
		// resource id.
		childCountView.setText(childCount +"");
	}
}
