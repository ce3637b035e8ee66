package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.Analytics;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.NewbieState;
import com.pa.manager.application.Notifier;
import com.pa.manager.application.NotificationState;
import com.pa.manager.social.ActionSheet;
import com.pa.manager.social.ActionSheetItemColor;
import com.pa.manager.social.AddTodoTimeFragment;
import com.pa.manager.social.AlarmRepository;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.DurationFormatter;
import com.pa.manager.social.EventCache;
import com.pa.manager.social.EventCategory;
import com.pa.manager.social.EventModel;
import com.pa.manager.social.NoticeItem;
import com.pa.manager.social.R;
import com.pa.manager.social.ReminderOffset;
import com.pa.manager.social.Recurrence;
import com.pa.manager.social.ScheduleManagerActivity;
import com.pa.manager.social.SchedulerRunner;
import com.pa.manager.social.SchedulingFragment;
import com.pa.manager.social.OnSheetItemClickListener;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.Toaster;
import com.pa.manager.social.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日程编辑页面
 */

@ContentView(R.layout.new_todo_activity)
public class AddTodoActivity extends BaseActivity implements OnSheetItemClickListener {
    /**
     * Static, so it holds whichever event was loaded last by loadData, across instances.
     */
    public static boolean isOutlookEvent = false;
    @ViewInject(R.id.tv_schedule) private TextView scheduleTab;
    @ViewInject(R.id.tyle) private LinearLayout typeContainer;
    /**
     * Reminder JSON taken from the item in loadData; it is sent to MoreRemindActivity together
     * with remind_type.
     */
    String remindJson;
    EventModel todoItem;
    /**
     * Receives the new duration in minutes after the duration picker returns; it may be null,
     * which is checked before each call.
     */
    OnIndexSelectedListener durationListener;
    /**
     * NEW when the intent has no "id" extra, otherwise VIEW; the edit branch of saveItem sets it
     * back to VIEW before refreshing.
     */
    EditMode mode;
    /**
     * True shows the scheduled layout and false shows the to-do layout in updateTabState; for
     * existing items it is derived from flexibility rather than the intent.
     */
    private boolean isScheduleMode;
    @ViewInject(R.id.title) private EditText titleInput;
    @ViewInject(R.id.other_image) private ImageView otherImage;
    @ViewInject(R.id.health_image) private ImageView healthImage;
    @ViewInject(R.id.finance_image) private ImageView financeImage;
    @ViewInject(R.id.entertainment_image) private ImageView entertainmentImage;
    @ViewInject(R.id.learn_image) private ImageView learnImage;
    @ViewInject(R.id.work_image) private ImageView workImage;
    @ViewInject(android.R.id.tabhost) private FragmentTabHost tabHost;
    @ViewInject(R.id.ettext_time) private TextView timeText;
    @ViewInject(R.id.text_remind) TextView remindText;
    /*---------添加日程------*/
    @ViewInject(R.id.date_title) private TextView dateTitle;
    @ViewInject(R.id.ll_top_button) private View topButtons;
    @ViewInject(R.id.address) private TextView addressText;             //地址
    @ViewInject(R.id.daiban_address) private TextView todoAddressText;    //代办事项地址
    @ViewInject(R.id.daiban_comment) private TextView todoCommentText;    //代办事项 备注
    @ViewInject(R.id.comment) private TextView commentText;             //备注
    /**
     * Shows the repeat label; the repeat picker can be opened from it only for new items.
     */
    @ViewInject(R.id.cycle) TextView cycleText;            //循环周期
    @ViewInject(R.id.schedule_important) private ImageView scheduleImportant;    //添加日程的重要紧急程度
    @ViewInject(R.id.todo_important) private ImageView todoImportant;        //调度里面重要紧急程度
    @ViewInject(R.id.tv_todo) private TextView todoTab;
    @ViewInject(R.id.add) private Button addButton;
    /*-----------代办----------*/
    @ViewInject(R.id.linear_diaban) private LinearLayout todoLayout;
    @ViewInject(R.id.linear_richeng) private LinearLayout scheduleLayout;
    @ViewInject(R.id.show_but) private LinearLayout bottomButtons;
    /*-------------编辑日程模式下有------------*/
    @ViewInject(R.id.delate) private Button deleteButton;                     //删除
    @ViewInject(R.id.complete) private TextView completeText;              //完成TextView
    @ViewInject(R.id.image_finsh) private ImageView finishImage;          //完成button

    /**
     * Visible and opened only for new to-do items; hidden in every other case loadData handles.
     */
    @ViewInject(R.id.slidingdrawer) SlidingDrawer slidingDrawer;

    @ViewInject(R.id.schedule_view) private LinearLayout scheduleView;              //tabhost视图
    @ViewInject(R.id.relat_remind) private LinearLayout remindLayout;                //提醒view;

    /**
     * Raw end-of-repeat label from the repeat picker: either "永不" (never) or a date in the
     * yyyy年MM月dd日 pattern.
     */
    private String endRepeat;
    private String finishTime;

    public String startTime;                 //循环周期开始时间

    public String endTime;

    public int lastTime;

    /**
     * Overwritten for each tab, so after setupTabs it holds the last indicator created.
     */
    private View tabIndicatorView;

    /**
     * Action sheet for deleting a recurring event; its item clicks come back through onClick(int).
     */
    private ActionSheet dialog;

    /**
     * Clears all six category icons before selecting the given one, so only one icon shows as
     * selected.
     */
    public void selectTypeIcon(ImageView image) {
        workImage.setSelected(false);
        learnImage.setSelected(false);
        entertainmentImage.setSelected(false);
        healthImage.setSelected(false);
        financeImage.setSelected(false);
        otherImage.setSelected(false);
        image.setSelected(true);
    }

    public void setDurationListener(OnIndexSelectedListener durationListener) {
        this.durationListener = durationListener;
    }

    /**
     * 删除前弹出确认对话框
     */
    public void confirmDelete() {
        // Used when the event does not repeat; recurring events get the two-choice sheet from
        // showDeleteDialog instead.
        UiUtils.showConfirmDialog(this, "确认要删除么？", new TodoDialogDismissListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            // Result codes 1114, 1115 and 1116 all carry the edited text in "Title", and the
            // request code picks the target field. Request 2212 comes from the comment rows and
            // 1213 from the address rows. Remarks and address are written to both text views, so
            // the schedule and to-do layouts show the same value.
            if (resultCode == 1114 || resultCode == 1115 || resultCode == 1116) {
                String content = data.getStringExtra("Title");
                if (requestCode == 1211) {
                    titleInput.setText(todoItem.title = content);
                } else if (requestCode == 2212) {
                    commentText.setText(todoItem.remarks = content);
                    todoCommentText.setText(todoItem.remarks);
                } else if (requestCode == 1213) {
                    addressText.setText(todoItem.address = content);
                    todoAddressText.setText(todoItem.address);
                }
            } else if (resultCode == RESULT_CANCELED) {
                Bundle extras = data.getExtras();
                String result = extras.getString("result");
                String type = extras.getString("type");
                endRepeat = extras.getString("endrepeat");
                extras.getInt("position", -1);
                // -2 marks a missing "timedata" extra, and each branch then falls back to its own
                // named extra.
                int timeData = extras.getInt("timedata", -2);

                AppLog.logInfo("endrepeat:" + endRepeat + "->result:" + result);
                if (type.equals("提醒")) {
                    if (timeData != -2) {
                        todoItem.remind_type = timeData;

                    } else {
                        todoItem.remind_type = extras.getInt("remind_type");

                    }

                    remindText.setText(ReminderOffset.offsetLabel(todoItem.remind_type));

                } else if (type.equals("循环周期")) {
                    // "永不" (never) clears the repeat end. Otherwise the label is parsed,
                    // reformatted as yyyy-MM-dd, and moved to 23:59 so the last day is fully
                    // included. For example, a label for the 5th of a month becomes the 5th at
                    // 23:59.
                    if (endRepeat.equals("永不")) {
                        todoItem.end_time = endTime = "";

                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                        Date endDate;
                        try {
                            endDate = format.parse(endRepeat);
                            TimeUtil.fromDate(endDate);
                            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");

                            CalendarDate
                                    end_time_str =
                                    TimeUtil.parseDateTime(format2.format(endDate));
                            end_time_str.hour = 23;
                            end_time_str.minute = 59;
                            end_time_str.normalize();
                            todoItem.end_time = endTime = TimeUtil.formatDateTime(end_time_str);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // An explicit rule string takes priority; without one, the display label is
                    // mapped back to a Recurrence.
                    String rule = extras.getString("rule");
                    todoItem.cycle = rule != null ? Recurrence.parse(rule) : Recurrence.fromDisplayName(result);
                    cycleText.setText(result);
                } else if (type.equals("持续时间")) {
                    if (timeData != -2) {
                        // A timedata of 0 is treated as 30 minutes; any other value is used as
                        // minutes directly, so 45 gives last_time 45 and lastTime 45.
                        if (timeData == 0) {

                            todoItem.last_time = 30;
                            lastTime = 30;
                        } else {
                            todoItem.last_time = timeData;
                            lastTime = timeData;

                        }
                    } else {

                        todoItem.last_time = extras.getInt("last_time");
                        lastTime = todoItem.last_time;
                    }

                    // The label and the listener both use the stored minutes, so they agree even
                    // when 0 was replaced by 30.
                    timeText.setText(DurationFormatter.formatDuration(todoItem.last_time));
                    if (durationListener != null) {
                        durationListener.onIndexSelected(todoItem.last_time);
                    }
                }

            }

        }
    }

    @Override
    public void onBackPressed() {

        // Resets the stored end-repeat choice in the "RepeatResult" preferences to "永不" (never);
        // the back button in setOnclick does the same reset.
        super.onBackPressed();
        getSharedPreferences("RepeatResult", Activity.MODE_PRIVATE).edit().
                putString("end_repeatresult", "永不").commit();
        finish();

    }

    /**
     * 构造tabhost上的tab
     */
    String[] tabTitles = { "固定计划", "智能排程" };
    /**
     * The fragment class at each index belongs to the title at the same index in tabTitles.
     */
    private Class[] tabClasses = { SchedulingFragment.class, AddTodoTimeFragment.class };

    //为tabHost添加一次tab
    private View createTabView(String tabText, int id) {
        // Inflates the given layout and writes the label into its tabText view; each tab gets a
        // fresh view.
        View view = getLayoutInflater().inflate(id, null);
        TextView tv = (TextView) view.findViewById(R.id.tabText);
        tv.setText(tabText);
        return view;
    }

    /**
     * Sets the selected flag on both tab labels, then switches layouts. The to-do layout also
     * hides the schedule view and the reminder row, which come back in schedule mode.
     */
    private void updateTabState(TextView selectedTab, TextView unSelectedTab) {
        selectedTab.setSelected(true);
        unSelectedTab.setSelected(false);
        if (!isScheduleMode) {
            todoLayout.setVisibility(View.VISIBLE);
            scheduleLayout.setVisibility(View.GONE);

            scheduleView.setVisibility(View.GONE);
            remindLayout.setVisibility(View.GONE);
        } else {
            todoLayout.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.VISIBLE);

            scheduleView.setVisibility(View.VISIBLE);

            remindLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isFieldFilled(TextView field) {
        // Whitespace-only input counts as empty; the field's own hint is shown as the toast text.
        String field_value = field.getText().toString().trim();
        if (field_value.length() == 0) {
            Toast.makeText(this, field.getHint(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * checkRate enables the three-month warning; onSaveClicked passes true. A return before
     * storing leaves the screen open with the item partly updated.
     */
    void saveItem(boolean checkRate) {
        if (!isFieldFilled(titleInput)) {
            return;
        }

        todoItem.title = titleInput.getText().toString();
        CalendarDate current = TimeUtil.currentDateTime(true);
        todoItem.start_time = startTime;
        todoItem.end_time = endTime;
        /*-------增加的验证，防止时间无效的注册*/
        if (todoItem.flexibility != 2) {
            if (StringUtils.isEmpty(todoItem.start_time)) {
                Toast.makeText(this, "请输入开始时间", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (todoItem.flexibility == 1) {
            if (StringUtils.isEmpty(todoItem.end_time)) {
                Toast.makeText(this, "请输入最晚截止时间", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        /*
         * ----------对安排的时间进行测试
         */
        if (checkRate && todoItem.flexibility != 2) {
            int currentTotal = current.year * 12 + current.month;

            int currentDay = current.day;
            String test_time =
                    todoItem.flexibility == 1 ? todoItem.end_time : todoItem.start_time;
            CalendarDate end_time_str = TimeUtil.parseDateTime(test_time);

            int endTotal = end_time_str.year * 12 + end_time_str.month;

            int endDay = end_time_str.day;

            if (endTotal > currentTotal + 3 || endTotal == currentTotal + 3
                    && endDay >= currentDay) {
                UiUtils.showConfirmDialog(
                        this,
                        "你选择的时间超过了3个月, 是否继续?",
                        new TodoCancelListener(this));
                return;
            }
        }

        /*--------------------
        --------设置地址---*/

        todoItem.address = addressText.getText().toString();


        /*-----------*/
        AppLog.logInfo("cycle->" + todoItem.cycle);
        // Fills the scheme and end fields differently per flexibility before storing.
        switch (todoItem.flexibility) {
            case 0:
                NewbieState.markStepDone(2);
                // For a single fixed event without an end, the end becomes start plus duration; a
                // 09:00 start with 30 minutes gives 09:30. scheme_end is set only in that case.
                // Recurring items take endTime, the repeat end, instead.
                if (!todoItem.isRecurring()) {
                    todoItem.scheme_start = todoItem.start_time;
                    if (StringUtils.isEmpty(todoItem.end_time)) {
                        todoItem.end_time =
                                TimeUtil.formatAddedMinutes(todoItem.last_time,
                                        TimeUtil.parseDateTime(todoItem.start_time));
                        todoItem.scheme_end = todoItem.end_time;
                    }
                } else {
                    todoItem.end_time = endTime;
                    todoItem.scheme_end = todoItem.end_time;
                }
                break;
            case 1:
                // Start plus duration must not pass the deadline. For example, a 09:00 start with
                // 60 minutes against a 09:30 deadline gives 10:00, which is after 09:30. end_time
                // is then reset to 10:00, a toast is shown, and nothing is saved.
                CalendarDate
                        currentDate =
                        TimeUtil.parseDateTime(TimeUtil.formatAddedMinutes(todoItem.last_time,
                                TimeUtil.parseDateTime(todoItem.start_time)));
                if (currentDate.isAfter(TimeUtil.parseDateTime(todoItem.end_time))) {
                    todoItem.end_time =
                            TimeUtil.formatAddedMinutes(todoItem.last_time,
                                    TimeUtil.parseDateTime(todoItem.start_time));
                    Toaster.showToast("截止时间需大于最早开始时间加上持续时间");
                    return;
                } else {
                    NewbieState.markStepDone(3);
                    // Clearing the scheme fields and forcing a single occurrence leaves placement
                    // to the scheduler.
                    todoItem.scheme_end = todoItem.scheme_start = null;
                    todoItem.cycle = Recurrence.ONCE;
                }
                break;
            case 2:
                // To-do items carry no times at all and never repeat.
                todoItem.scheme_start = todoItem.end_time = todoItem.scheme_end = todoItem.start_time =
                        null;
                todoItem.cycle = Recurrence.ONCE;
                break;
        }
        // Only the "工作" (work) category counts as work.
        todoItem.is_work = todoItem.type.equals("工作") ? 1 : 0;

        // needsFix gates the schedule rerun and the alarm rebuild; to-do items need neither.
        todoItem.will_schedule = todoItem.flexibility == 2 ? 0 : 1;
        boolean needsFix = todoItem.flexibility != 2;

        if (mode == EditMode.NEW) {
            // The input time is stamped in the same yyyy-MM-dd HH:mm:ss pattern used for
            // finish_time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            todoItem.input_time = format.format(System.currentTimeMillis());
            EventCache.insertEvent(todoItem);
            if (needsFix) {
                SchedulerRunner.runDefaultSchedule();
            }
            finish();
            if (needsFix) {
                AlarmRepository.rebuildAlarms();
            }
            // New to-do items broadcast a "new" action with their id and mark today's to-do
            // reminder as given.
            if (todoItem.flexibility == 2) {
                Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.new", "" + todoItem.id);
                NotificationState.markTodoRemindedToday();
            }
            finish();
        } else {
            // Status "n" means not finished, so any finish time is dropped; otherwise the
            // remembered finishTime is kept.
            if (todoItem.status.equals("n")) {
                todoItem.finish_time = finishTime = null;
            } else {
                todoItem.finish_time = finishTime;
            }
            // next_remind_time is cleared before updating, so it is not carried over from before
            // the edit.
            todoItem.next_remind_time = null;

            EventCache.updateEvent(todoItem);

            // 已完成的日程不需要重新排程
            needsFix = needsFix && !todoItem.isFinished();
            if (needsFix) {
                SchedulerRunner.runDefaultSchedule();
            }
            // Switching to VIEW before refreshViewState shows the delete and complete buttons for
            // the saved item.
            mode = EditMode.VIEW;

            refreshViewState();
            if (needsFix) {
                AlarmRepository.rebuildAlarms();
            }

            // A to-do opened from a list position sends an update action with "position&id". Any
            // other item sends a remove action for that position and reopens
            // ScheduleManagerActivity with CLEAR_TOP. initPage is 0 for scheduled items and 3 for
            // to-do items.
            if (todoItem.flexibility == 2 && getIntent().getStringExtra("position") != null) {
                Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.update", getIntent().getStringExtra("position")
                        + "&" + todoItem.id);
            } else {
                Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.remove", getIntent().getStringExtra("position"));
                Intent intent = new Intent();
                if (todoItem.flexibility != 2) {
                    intent.putExtra("initPage", 0);
                } else {
                    intent.putExtra("initPage", 3);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, ScheduleManagerActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Must run before loadData, which selects a tab by flexibility; it adds one tab per title,
     * paired with the fragment class at the same index.
     */
    private void setupTabs() {
        addButton.setBackgroundDrawable(null);
        cycleText.setVisibility(View.VISIBLE);
        topButtons.setVisibility(View.VISIBLE);
        addButton.setText("完成");
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        int length = tabTitles.length;
        for (int index = 0; index < length; index++) {
            tabIndicatorView = createTabView(tabTitles[index],
                    R.layout.addtodo_tabhost_time_items);
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[index]).setIndicator(
                    tabIndicatorView);

            tabHost.addTab(spec, tabClasses[index], null);
        }

    }

    private void setupListeners() {
        tabHost.setOnTabChangedListener(new TodoTabChangeListener(this));

        if (todoItem.isFromOutlook()) {
            tabHost.getTabWidget().setEnabled(false);

        }

        // Runs after loadData in initContent, so these drawer listeners replace the ones loadData
        // registers.
        slidingDrawer.setOnClickListener(new TodoNoOpClickListener(this));
        slidingDrawer.setOnDrawerCloseListener(new TodoDrawerCloseListener(this));
        slidingDrawer.setOnDrawerOpenListener(new TodoDrawerOpenListener(this));
        slidingDrawer.setOnDrawerScrollListener(new TodoDrawerScrollListener(this));
    }

    private void loadData() {
        // Defaults to schedule mode when the intent does not say otherwise.
        isScheduleMode = getIntent().getBooleanExtra("isSchedule", true);
        String itemId = getIntent().getStringExtra("id");

        if (getIntent().hasExtra("type")) {
            getIntent().getStringExtra("type");
        }

        // Without an id, a new EventModel is created with flexibility 0 for schedule mode or 2 for
        // to-do mode. With an id, the item comes from EventCache, and its flexibility decides the
        // layout.
        if (StringUtils.isEmpty(itemId)) {
            todoItem = new EventModel();

            if (isScheduleMode) {
                todoItem.flexibility = 0;
            } else {
                todoItem.flexibility = 2;
            }

            mode = EditMode.NEW;
        } else {
            todoItem = EventCache.getEvent(itemId);
            mode = EditMode.VIEW;

            isScheduleMode = todoItem.flexibility != 2;
            cycleText.setText(todoItem.cycle.toString());

            // For recurring events, the cycle type from EventCache replaces the item's own cycle
            // label.
            if (EventCache.isCycleEvent(todoItem)) {
                cycleText.setText(EventCache.getCycleType(todoItem).toString());
            }
        }
        isOutlookEvent = todoItem.isFromOutlook();
        // Outlook events keep their category: all six category rows stop taking clicks.
        if (isOutlookEvent) {
            findView(R.id.work).setClickable(false);
            findView(R.id.learn).setClickable(false);
            findView(R.id.entertainment).setClickable(false);
            findView(R.id.health).setClickable(false);
            findView(R.id.finance).setClickable(false);
            findView(R.id.other).setClickable(false);
        }
        if (isScheduleMode) {
            updateTabState(scheduleTab, todoTab);
            titleInput.setHint("新的事项");

        } else {
            updateTabState(todoTab, scheduleTab);
            titleInput.setHint("新的事项，备忘，目标或心愿");
        }

        startTime = getIntent().getStringExtra("startTime");

        // Without a "startTime" extra, the item's start is used, or the current time rounded up to
        // five minutes. A given extra overwrites the item's start time.
        if (StringUtils.isEmpty(startTime)) {

            startTime =
                    todoItem.start_time == null ? TimeUtil.formatDateTime(TimeUtil
                            .roundUpToFiveMinutes(TimeUtil.currentDateTime(false))) : todoItem.start_time;
            endTime = todoItem.end_time;
        } else {
            todoItem.start_time = startTime;
            endTime = todoItem.end_time;
        }
        finishTime = todoItem.finish_time;
        //设置进入时如果有类型，设置成所传值

        String todotypeid = getIntent().getStringExtra("typeid");

        // A "typeid" extra overrides the stored category.
        if (!StringUtils.isEmpty(todotypeid)) {
            todoItem.type = todotypeid;
        }

        // Picks the category row (the first row when no type is set), then selects the first child
        // of that row, its icon.
        LinearLayout types = StringUtils.isEmpty(todoItem.type)
                             ? (LinearLayout) typeContainer.getChildAt(0)
                             : (LinearLayout) typeContainer.getChildAt(EventCategory
                        .indexOfCategory(todoItem.type));

        ImageView imageView = (ImageView) types.getChildAt(0);
        selectTypeIcon(imageView);
        /*-----------解决光标总是在首部的情况------*/
        titleInput.setText(todoItem.title);
        // Places the cursor after the trimmed title instead of at the start.
        titleInput.setSelection(titleInput.getText().toString().trim().length());
        // Flexibility 0 and 1 select the matching tab and hide the drawer; the repeat row shows
        // only for 0. To-do items show and open the drawer only when new.
        if (todoItem.flexibility < 2) {
            tabHost.setCurrentTab(todoItem.flexibility);

            if (todoItem.flexibility == 0) {
                slidingDrawer.setVisibility(View.GONE);
                cycleText.setVisibility(View.VISIBLE);
            } else {
                cycleText.setVisibility(View.GONE);
            }
            slidingDrawer.setVisibility(View.GONE);

        } else {
            if (mode == EditMode.NEW) {
                slidingDrawer.setVisibility(View.VISIBLE);
                slidingDrawer.open();
            } else {
                slidingDrawer.setVisibility(View.GONE);
            }
        }
        timeText.setText(DurationFormatter.formatDuration(todoItem.last_time));
        lastTime = todoItem.last_time;
        addressText.setText(todoItem.address);

        addressText.setText(todoItem.address);
        todoAddressText.setText(todoItem.address);

        todoAddressText.setText(todoItem.address);

        if (todoItem.isEmergency()) {
            scheduleImportant.setSelected(true);
            scheduleImportant.setSelected(true);
            todoImportant.setSelected(true);
            todoImportant.setSelected(true);
        } else {
            scheduleImportant.setSelected(false);

            scheduleImportant.setSelected(false);
            todoImportant.setSelected(false);
            todoImportant.setSelected(false);

        }

        /*--------------*/
        List<NoticeItem> noticeItems = NoticeItem.fromJson(NoticeItem.jsonOrBuild(todoItem.remind_type, todoItem.remind_json));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < noticeItems.size(); i++) {
            builder.append(noticeItems.get(i).getTitle()).append("，");
        }
        if (noticeItems.size() > 0) {
            remindText.setText(builder.substring(0, builder.length() - 1));
        } else {
            remindText.setText("无");
        }
        remindJson = todoItem.remind_json;

        /*---------------*/
        commentText.setText(todoItem.remarks);
        todoCommentText.setText(todoItem.remarks);
        /*-----侧滑布局的监听和事件----*/
        // 关闭监听
        slidingDrawer.setOnDrawerCloseListener(new AddTodoDrawerCloseListener(this));
        // 打开监听
        slidingDrawer.setOnDrawerOpenListener(new AddTodoDrawerOpenListener(this));
        // 处理拉动中的下拉事件
        slidingDrawer.setOnDrawerScrollListener(new AddTodoDrawerScrollListener(this));
        /*----------------*/

    }

    /**
     * 根据日程来源和编辑模式刷新界面
     */
    final void refreshViewState() {

        boolean isOutlook = todoItem.isFromOutlook();

        addButton.setBackgroundDrawable(null);
        if (isOutlook) {
            tabHost.setSelected(false);
            addButton.setVisibility(View.GONE);
            addButton.setText("");
            dateTitle.setText("Outlook日程");
            slidingDrawer.setVisibility(View.GONE);
            topButtons.setVisibility(View.GONE);
            dateTitle.setVisibility(View.VISIBLE);
            titleInput.setFocusable(false);
            titleInput.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            bottomButtons.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            dateTitle.setVisibility(View.GONE);
            topButtons.setVisibility(View.VISIBLE);
            if (mode == EditMode.VIEW) {
                tabHost.setSelected(false);
                tabHost.setFocusable(false);
            }

            finishTime = todoItem.finish_time;
            addButton.setText("保存");

            if (mode == EditMode.VIEW) {
                bottomButtons.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);

                if (todoItem.isFinished()) {
                    completeText.setTextColor(getResources().getColor(R.color.text_remind_gray_color));
                    finishImage.setBackgroundResource(R.drawable.todo_finish_click);

                    if (todoItem.flexibility == 2) {
                        completeText.setText("恢复待办");
                    } else {
                        completeText.setText("恢复没做完");
                    }
                } else {
                    completeText.setText("做完了");
                    completeText.setTextColor(getResources().getColor(R.color.black));
                    finishImage.setBackgroundResource(R.drawable.todo_finished);
                }
            } else {
                deleteButton.setVisibility(View.GONE);

                bottomButtons.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always sets flexibility 0 and closes the drawer.
     */
    private void selectScheduleMode() {
        titleInput.setHint("新的事项");
        todoItem.flexibility = 0;
        isScheduleMode = true;
        updateTabState(scheduleTab, todoTab);
        slidingDrawer.close();
    }

    /**
     * Sets flexibility 2 and opens the drawer only for new items, matching loadData.
     */
    private void selectTodoMode() {
        titleInput.setHint("新的事项，备忘，目标或心愿");
        todoItem.flexibility = 2;
        isScheduleMode = false;
        updateTabState(todoTab, scheduleTab);

        if (mode == EditMode.NEW) {
            slidingDrawer.open();
        }
    }

    /**
     * Analytics are recorded only when adding; saving always runs with the three-month check.
     */
    private void onSaveClicked() {
        if (mode == EditMode.NEW) {
            Analytics.onEvent("添加日程_保存");
        }

        saveItem(true);
    }

    private void showDeleteDialog() {
        // onClick(int) maps 1 to deleting this occurrence and 2 to deleting all, following the
        // order the items are added here.
        dialog = new ActionSheet(AddTodoActivity.this).create()
                .setCanceledOnTouchOutside(false).setCancelable(false)
                .addItem("仅删除今天的日程", ActionSheetItemColor.Blue, AddTodoActivity.this)
                .addItem("全部删除", ActionSheetItemColor.Blue, AddTodoActivity.this);
        dialog.show();

    }

    /**
     * Marks the item deleted, tells the list to remove its position and closes, then deletes the
     * item and its alarms.
     */
    final void deleteThisInstance() {
        todoItem.status = "d";

        Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.remove", getIntent().getStringExtra("position"));
        finish();
        EventCache.deleteEvent(todoItem);
        AlarmRepository.deleteAlarms(todoItem);
    }

    /**
     * Deletes every occurrence of the cycle and rebuilds all alarms, rather than deleting this
     * item's alarms alone.
     */
    private void deleteAllInstances() {
        todoItem.status = "d";

        Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.remove", getIntent().getStringExtra("position"));
        finish();

        EventCache.deleteCycleEvents(todoItem);
        AlarmRepository.rebuildAlarms();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The order matters: tabs exist before loadData selects one, and mode is set before
        // refreshViewState and the page name read it.
        setupTabs();
        loadData();
        refreshViewState();
        if (mode == EditMode.NEW) {
            setPageName("添加日程");
        } else {
            setPageName("查看日程");
        }
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabHost = null;
    }

    /**
     * The ids listed here are the views this method receives; the switch cases below refer to them
     * through R.id names.
     */
    @OnClick( { 2131362083, 2131362018, 2131362532, 2131362533, 2131362440, 2131362152, 2131362412, 2131362414,
            2131362416, 2131362418, 2131362420, 2131362422, 2131362430, 2131362194, 2131361856, 2131361878, 2131362437,
            2131362431, 2131362429, 2131362435, 2131362436, R.id.relat_remark })
    public void setOnclick(View view) {

        boolean isOutlook = todoItem.isFromOutlook();

        // Outlook events allow only closing and read-only views of address and remark.
        if (isOutlook) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.address:
                    MessageActivity.start(this, getString(R.string.addtodo_tvaddress), todoItem.address);
                    break;
                case R.id.relat_remark:
                    MessageActivity.start(this, getString(R.string.addtodo_tvremark), todoItem.remarks);
                    break;
            }

        } else {
            switch (view.getId()) {
                // Passes the current minutes; the result comes back in the duration branch of
                // onActivityResult with request code 0.
                case R.id.Relative_time: {
                    Intent intent = new Intent();
                    intent.setClass(this, DurationTypeActivity.class);
                    intent.putExtra("item_name", todoItem.last_time);
                    intent.putExtra("type", "持续时间");
                    startActivityForResult(intent, 0);
                    break;
                }

                // Reminder results return through RemindResultCallback, not onActivityResult.
                case R.id.relat_remind: {
                    Intent intent = new Intent();
                    intent.setClass(this, MoreRemindActivity.class);
                    intent.putExtra("key_remind_select_list",
                            NoticeItem.jsonOrBuild(todoItem.remind_type, remindJson));
                    startActivityWithCallback(intent, new RemindResultCallback(this));
                    break;
                }
                case R.id.back: {
                    getSharedPreferences("RepeatResult", Activity.MODE_PRIVATE).edit().
                            putString("end_repeatresult", "永不").commit();
                    // A to-do viewed from a list position tells the list to refresh that entry on
                    // leaving.
                    if (todoItem.flexibility == 2 && mode == EditMode.VIEW) {
                        Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.update", getIntent().getStringExtra("position")
                                + "&" + todoItem.id);
                    }

                    finish();
                }
                break;

                case R.id.add:
                    onSaveClicked();
                    break;
                case R.id.delate:
                    // Recurring events get the choice between this occurrence and all; single
                    // events get a plain confirmation.
                    if (EventCache.isCycleEvent(todoItem)) {

                        showDeleteDialog();

                    } else {

                        confirmDelete();
                    }
                    break;
                case R.id.daiban_comment:
                // Both comment rows use request code 2212, so onActivityResult updates both remark
                // views.
                case R.id.comment: {
                    Intent intent2 = new Intent();
                    intent2.putExtra("schedule_remark", true);
                    intent2.putExtra("tvremark", commentText.getText().toString().trim());
                    intent2.setClass(this, OtherActivity.class);
                    startActivityForResult(intent2, 2212);
                }

                break;

                // Each category click selects its icon and sets the stored type string; "工作" later
                // sets is_work to 1.
                case R.id.work:

                    selectTypeIcon(workImage);
                    todoItem.type = "工作";
                    break;
                case R.id.learn:
                    selectTypeIcon(learnImage);
                    todoItem.type = "学习";
                    break;
                case R.id.entertainment:
                    selectTypeIcon(entertainmentImage);
                    todoItem.type = "娱乐";

                    break;
                case R.id.finance:
                    selectTypeIcon(financeImage);
                    todoItem.type = "理财";
                    break;
                case R.id.health:
                    selectTypeIcon(healthImage);
                    todoItem.type = "健康";
                    break;
                case R.id.other:
                    selectTypeIcon(otherImage);
                    todoItem.type = "其它";
                    break;
                case R.id.cycle: {
                    // The repeat cycle can be chosen only for new items. The current label is
                    // sent, or "不重复" (no repeat) when empty, together with the end of the first
                    // occurrence (start plus duration).
                    if (mode == EditMode.NEW) {
                        Intent intent = new Intent();
                        intent.setClass(this, RepeatCycleActivity.class);
                        String cycle = cycleText.getText().toString().trim();
                        intent.putExtra("item_name", StringUtils.isEmpty(cycle) ? "不重复" : cycle);
                        intent.putExtra("start_time", TimeUtil.formatAddedMinutes(todoItem.last_time,
                                TimeUtil.parseDateTime(startTime)));
                        intent.putExtra("type", "循环周期");
                        startActivityForResult(intent, 0);
                    }
                }
                break;
                case R.id.address:
                // Both address rows use request code 1213 and prefill from the schedule address
                // view.
                case R.id.daiban_address: {
                    Intent intentAddress = new Intent();
                    intentAddress.putExtra("isplace", true);
                    intentAddress.putExtra("tvplace", addressText.getText().toString().trim());
                    intentAddress.setClass(this, OtherActivity.class);
                    startActivityForResult(intentAddress, 1213);
                }
                break;

                case R.id.important:
                case R.id.daiban_important:
                    // Toggles emergency between "h" and "l" and keeps both importance icons in
                    // step.
                    if (!todoItem.isEmergency()) {

                        scheduleImportant.setSelected(true);
                        todoImportant.setSelected(true);
                        todoItem.emergency = "h";
                    } else {
                        scheduleImportant.setSelected(false);
                        todoImportant.setSelected(false);
                        todoItem.emergency = "l";
                    }
                    break;
                case R.id.but_linear_finsh: {
                    // Toggling completion stores the item at once without going through saveItem;
                    // finishing stamps the current time and un-finishing clears it. Alarms are
                    // updated only when remind_type is 0 or more.
                    if (todoItem.isFinished()) {
                        todoItem.status = "n";
                        todoItem.finish_time = finishTime = null;

                    } else {
                        todoItem.status = "y";
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        todoItem.finish_time = finishTime = format.format(System.currentTimeMillis());

                    }
                    EventCache.updateEvent(todoItem);
                    refreshViewState();
                    if (todoItem.remind_type >= 0) {
                        AlarmRepository.updateAlarms(todoItem);
                    }
                }
                break;
                case R.id.tv_schedule:
                    selectScheduleMode();
                    break;
                case R.id.tv_todo:
                    selectTodoMode();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(int which) {
        // Called by the delete action sheet; 1 deletes this occurrence, 2 deletes the whole cycle,
        // and other values do nothing.
        switch (which) {
            case 1: {
                deleteThisInstance();
            }
            break;
            case 2: {
                deleteAllInstances();
            }
            break;

        }
    }

}
