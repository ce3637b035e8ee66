package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.ui.AddTodoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The schedule screens, from the 日程 tab, on events put in through the app's EventCache. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleViewsTest {

    /**
     * Runs before every test. Clearing EventCache makes counts such as the three rows or "1/2"
     * start from an empty schedule.
     */
    @Before
    public void setUp() {
        AppDriver.useStandIn();
        // The app's clock (Time, System.currentTimeMillis) follows the real date, as Calendar does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        EventCache.clearCache();
    }

    /** "yyyy-MM-dd HH:mm:00" of today plus the given days, at the given time. */
    static String at(int days, int hour, int minute) {
        // The date comes from TimeUtil, and the requested day offset is added to the day field
        // before setWithTime is called. For example, today 2027-03-05 and at(1, 9, 0) give
        // "2027-03-06 09:00:00". At a month end the day passed in exceeds the month's length, and
        // the rollover is left to setWithTime.
        CalendarDate d = TimeUtil.currentDateTime(true);
        d.setWithTime(d.year, d.month, d.day + days, hour, minute);
        return TimeUtil.formatDateTime(d);
    }

    /**
     * The end is derived from start plus minutes, so event("开会", at(1, 9, 0), 60) ends at 10:00
     * tomorrow. The input time is midnight today, and the event is inserted before it is returned.
     */
    static EventModel event(String title, String start, int minutes) {
        EventModel e = new EventModel();
        e.title = title;
        e.start_time = start;
        e.last_time = minutes;
        e.end_time = TimeUtil.addMinutesToString(minutes, start);
        e.input_time = at(0, 0, 0);
        EventCache.insertEvent(e);
        return e;
    }

    /**
     * No start time, flexibility 2 and a list order. The to-do page lists these under 未计划, sorted
     * by order.
     */
    static EventModel todo(String title, int order) {
        EventModel e = new EventModel();
        e.title = title;
        e.flexibility = 2;
        e.todo_list_order = order;
        e.input_time = at(0, 0, 0);
        EventCache.insertEvent(e);
        return e;
    }

    /**
     * The initPage extra picks the first page: these tests use 0 for month, 1 for week and 3 for
     * to-do. The 200 ms run lets the page load.
     */
    static ScheduleManagerActivity manager(int page) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScheduleManagerActivity.class);
        i.putExtra("initPage", page);
        ScheduleManagerActivity a = Robolectric.buildActivity(ScheduleManagerActivity.class, i).setup().get();
        AppDriver.run(200);
        return a;
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scheduleTabShowsTheCardAndRowsAndOpensThem() {
        todo("读书", 1);
        event("开会", at(1, 9, 0), 60);
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        AppDriver.run(300);
        ListView list = findList(home);
        // Three rows in all. Row 1 holds the pending to-do count and row 2 the next event.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("还有1项待办要做，加油", rowText(list, 1, R.id.tv_invitaion_description));
        assertEquals("开会", rowText(list, 2, R.id.tv_invitaion_description));
        assertTrue(rowText(list, 2, R.id.tv_invitaion_type).startsWith("下一个日程："));

        // The pending row's action opens the to-do page of the schedule screen.
        row(list, 1).findViewById(R.id.tv_invitaion_accepts).performClick();
        Intent todoPage = shadowOf(home).getNextStartedActivity();
        assertEquals(ScheduleManagerActivity.class.getName(), todoPage.getComponent().getClassName());
        // The pending row opens the schedule screen on page 3, the same page that manager(3)
        // opens.
        assertEquals(3, todoPage.getIntExtra("initPage", 0));

        // The next event's action opens it in the editor.
        row(list, 2).findViewById(R.id.tv_invitaion_accepts).performClick();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(AddTodoActivity.class.getName(), editor.getComponent().getClassName());

        // The card opens the schedule screen.
        home.findViewById(R.id.relativeLayout_manin).performClick();
        assertTrue(AppDriver.next() instanceof ScheduleManagerActivity);
    }

    /**
     * Asks the adapter for a new view each call, not the one on screen. Clicks therefore run
     * through the adapter's listeners, and each call returns a different view.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String rowText(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static ListView findList(Activity a) {
        return (ListView) find(a.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Depth-first. It returns the first match that is itself VISIBLE; a match that is not visible
     * is skipped, but its children are still searched. The visibility of parents is not checked.
     * Returns null if nothing matches.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void headerShowsPlannedHoursPercentAndRank() {
        // Six hours from midnight, 360 minutes, is 6/24 of the day, which is the 25% in the
        // header.
        event("写报告", at(0, 0, 0), 360);
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        AppDriver.run(300);
        // Six hours of today's 24 are planned.
        List<String> texts = AppDriver.texts(home);
        assertTrue(texts.toString(), texts.contains("6"));
        assertTrue(texts.toString(), texts.contains("本日规划"));
        assertTrue(texts.toString(), texts.contains("你的时间规划率25%\n超过了0%的用户"));
    }

    @Test
    public void managerSwitchesPagesShowsTheDateAndGoesBackToToday() {
        CalendarDate today = TimeUtil.currentDateTime(true);
        ScheduleManagerActivity a = manager(0);
        assertTrue(a.currentPage instanceof ScheduleMonthFragment);
        assertEquals(today.format("%y年%m月"), text(a, R.id.date_title));
        // On the current month the 今天 button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_today).getVisibility());

        // nextMonth moves the title to the first of next month and shows the button. The click
        // brings back today's month and hides it again.
        a.monthPage.nextMonth();
        CalendarDate next = today.firstOfNextMonth();
        assertEquals(next.format("%y年%m月"), text(a, R.id.date_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_today).getVisibility());
        a.findViewById(R.id.btn_today).performClick();
        assertEquals(today.format("%y年%m月"), text(a, R.id.date_title));
        assertEquals(View.GONE, a.findViewById(R.id.btn_today).getVisibility());

        // Each page button swaps currentPage. The 100 ms run lets the fragment change finish
        // before the check.
        a.dayButton.performClick();
        AppDriver.run(100);
        assertTrue(a.currentPage instanceof DayViewPage);
        assertEquals(today.format("%m月%d日 星期%w"), text(a, R.id.date_title));
        a.weekButton.performClick();
        AppDriver.run(100);
        assertTrue(a.currentPage instanceof WeekTab);

        a.todoButton.performClick();
        AppDriver.run(100);
        assertTrue(a.currentPage instanceof TodoListFragment);
        a.findViewById(R.id.add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddTodoActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("todoFragment", false));
        assertFalse(add.getBooleanExtra("isSchedule", true));
    }

    /** Taps the grid cell of the given day on the month page's day grid, through its touch listener. */
    static void tapDay(ScheduleMonthFragment month, CalendarDate day) {
        // Cells are matched by day of month and by month from their holder's date; Date.getMonth
        // counts from 0, hence the +1. The year is not compared.
        CalendarDayFragment page = (CalendarDayFragment) month.getFragmentManager().findFragmentByTag("CalendarViewFragment");
        android.widget.GridView grid = page.dayView;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            java.util.Date date = ((CalendarCellHolder) cell.getTag()).getDate();
            if (date.getDate() == day.day && date.getMonth() + 1 == day.month) {
                // The tap lands at the cell's centre, a down followed by an up 50 ms later, so the
                // grid's touch listener sees a tap.
                float x = cell.getLeft() + cell.getWidth() / 2f;
                float y = cell.getTop() + cell.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // Fails the test when no cell on the grid shows that day.
        throw new AssertionError("no cell for " + day);
    }

    /** A quick horizontal swipe over the view, leftwards for dx < 0. */
    static void swipe(View v, float dx) {
        // The stroke is centred on the view: for width 480 and dx -300 it runs 390, 240, 90 in 20
        // ms at a fixed y of 20.
        float x = v.getWidth() / 2f - dx / 2, y = 20;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void monthPageShowsADaysEventsAndTheirActions() {
        CalendarDate today = TimeUtil.currentDateTime(true);
        // Tomorrow before the 28th, yesterday from the 28th on. Either way the chosen day stays in
        // the current month's grid.
        int shift = today.day < 28 ? 1 : -1;
        CalendarDate day = today.copy();
        day.day += shift;
        day.normalize();
        EventModel run = event("晨跑", at(shift, 8, 0), 30);
        EventModel lunch = event("午饭", at(shift, 12, 0), 60);
        // Lunch is finished beforehand, so the counter starts at 1 finished of 2.
        EventCache.finishEvent(lunch);
        ScheduleManagerActivity a = manager(0);
        ScheduleMonthFragment month = a.monthPage;

        tapDay(month, day);
        assertEquals("1/2", month.countText.getText().toString());
        assertEquals(2, month.listAdapter.getCount());
        // The lunar month and day for the chosen date are appended to the date label.
        String lunar = LunarDate.fromCalendarDate(day).format("%m月%d");
        assertEquals(day.format("%y-%m-%d 周%w ") + lunar, text(a, R.id.txt_date));

        // Done on the unfinished row.
        View first = month.listAdapter.getView(0, null, month.listView);
        assertEquals("晨跑", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        // Marking 晨跑 done takes the counter from 1/2 to 2/2 and stores the event as finished.
        first.findViewById(R.id.linear_finish).performClick();
        assertEquals("2/2", month.countText.getText().toString());
        assertTrue(EventCache.getEvent(run.id).isFinished());

        // Edit opens the editor on the event; reminders come back from their picker onto it.
        month.listAdapter.getView(0, null, month.listView).findViewById(R.id.linear_detail).performClick();
        // The editor receives the event id as a string extra.
        assertEquals(String.valueOf(run.id), shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        month.listAdapter.getView(0, null, month.listView).findViewById(R.id.linear_remind).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(com.pa.manager.ui.MoreRemindActivity.class.getName(), picker.getComponent().getClassName());
        String reminders = picker.getStringExtra("key_remind_select_list");
        // Returning the same selection from the picker sets remind_type to -1 and stores the JSON
        // as it came.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("key_remind_select_list", reminders));
        assertEquals(-1, EventCache.getEvent(run.id).remind_type);
        assertEquals(reminders, EventCache.getEvent(run.id).remind_json);

        // Delete asks first, and the list reloads.
        month.listAdapter.getView(1, null, month.listView).findViewById(R.id.linear_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Here the negative button is the one that goes on with the delete, as the checks below
        // show.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.run(100);
        assertTrue(EventCache.getEvent(lunch.id).isDeleted());
        assertEquals(1, month.listAdapter.getCount());
        assertEquals("1/1", month.countText.getText().toString());

        // A leftward swipe on the grid shows the next month.
        CalendarDayFragment page = (CalendarDayFragment) month.getFragmentManager().findFragmentByTag("CalendarViewFragment");
        // A leftward swipe of 300 px on the day grid moves to the next month.
        swipe(page.dayView, -300);
        AppDriver.run(100);
        CalendarDate next = day.copy();
        next.month++;
        next.normalize();
        assertEquals(next.format("%y年%m月"), text(a, R.id.date_title));
    }

    @Test
    public void monthPageWorksAfterTheScreenIsRecreated() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScheduleManagerActivity.class);
        org.robolectric.android.controller.ActivityController<ScheduleManagerActivity> c =
                Robolectric.buildActivity(ScheduleManagerActivity.class, i).setup();
        AppDriver.run(200);
        // As on a rotation: the system rebuilds the screen with its fragments.
        c.recreate();
        AppDriver.run(200);
        ScheduleMonthFragment month = c.get().monthPage;
        swipe(((CalendarDayFragment) month.getFragmentManager().findFragmentByTag("CalendarViewFragment")).dayView, -300);
        AppDriver.run(100);
        CalendarDate next = TimeUtil.currentDateTime(true);
        // The day is set to 1 before month++, so the 31st does not roll into the month after next:
        // January 31 would become February 31.
        next.day = 1;
        next.month++;
        next.normalize();
        assertEquals(next.format("%y年%m月"), text(c.get(), R.id.date_title));
    }

    @Test
    public void monthPageShowsAllDayOnAMiddleDayOfAnEventAcrossAMonthEnd() {
        // From 8:00 on the last day of the previous month to 8:00 on the 3rd of this one.
        CalendarDate first = TimeUtil.currentDateTime(true).firstOfMonth();
        // Day 0 of this month is the last day of the previous one. Adding 3 × 24 × 60 = 4320
        // minutes ends at 8:00 on the 3rd, so the 2nd is covered from start to end.
        event("出差", TimeUtil.formatDateTime(new CalendarDate(first.year, first.month, 0, 8, 0)), 3 * 24 * 60);
        ScheduleMonthFragment month = manager(0).monthPage;
        tapDay(month, new CalendarDate(first.year, first.month, 2));
        View row = month.listAdapter.getView(0, null, month.listView);
        assertEquals("全天", ((TextView) row.findViewById(R.id.txt_start_time)).getText().toString());
    }

    /** Draws the screen, which places the timeline's events, and returns them in start order. */
    static List<EventLayout> drawn(ScheduleManagerActivity a, SocialDayFragment page) {
        // Drawing through shot makes the DayView compute its layouts. These are read from the
        // switcher's current view.
        AppDriver.shot(a, page.getClass().getSimpleName());
        return ((DayView) page.switcher.getCurrentView()).layouts;
    }

    @Test
    public void weekAndDayTimelinesPlaceEventsByTimeAndSideBySide() {
        CalendarDate today = TimeUtil.currentDateTime(true);
        // 设计 (9–11) and 评审 (10–12) overlap. 午休 (13–14) overlaps neither.
        event("设计", at(0, 9, 0), 120);
        event("评审", at(0, 10, 0), 120);
        event("午休", at(0, 13, 0), 60);

        ScheduleManagerActivity a = manager(1);
        assertEquals(today.format("%y年第%W周"), ((TextView) a.weekPage.getView().findViewById(R.id.this_year)).getText().toString());
        List<EventLayout> week = drawn(a, a.weekPage);
        assertEquals(3, week.size());
        // The first event starts on today's weekday.
        assertEquals(today.weekday, week.get(0).startDay);

        a.dayButton.performClick();
        AppDriver.run(100);
        List<EventLayout> day = drawn(a, a.dayPage);
        EventLayout design = day.get(0), review = day.get(1), rest = day.get(2);
        assertEquals("设计", design.title);
        // The two morning events overlap and share the width; the afternoon one has it alone.
        assertEquals(2, design.getColumnCount());
        assertEquals(0, design.getColumn());
        assertEquals(1, review.getColumn());
        assertEquals(1, rest.getColumnCount());
        assertTrue(design.right <= review.left);
        assertEquals(design.left, rest.left, 0.01);
        assertTrue(rest.right > review.left);
        // Tops follow the start times: 9:00, 10:00 and 13:00.
        float hour = review.top - design.top;
        assertTrue(hour > 0);
        assertEquals(design.top + 4 * hour, rest.top, 2);
        assertEquals(design.top + 2 * hour, design.bottom, 2);

        // A leftward fling shows the next day.
        swipe(a.dayPage.switcher.getCurrentView(), -200);
        CalendarDate tomorrow = today.copy();
        tomorrow.day++;
        tomorrow.normalize();
        assertEquals(tomorrow.format("%m月%d日 星期%w"), text(a, R.id.date_title));
        assertTrue(drawn(a, a.dayPage).isEmpty());
    }

    /**
     * A to-do with order 0 and status "y", finished at 8:00 the given number of days ago, then
     * written back with updateEvent.
     */
    static EventModel done(String title, int daysAgo) {
        EventModel e = todo(title, 0);
        e.status = "y";
        e.finish_time = at(-daysAgo, 8, 0);
        EventCache.updateEvent(e);
        return e;
    }

    /**
     * Group and more rows have names, while item rows fall back to their event's title. All are
     * joined by single spaces.
     */
    static String names(List<TaskItem> items) {
        StringBuilder b = new StringBuilder();
        for (TaskItem item : items) {
            b.append(item.getName() != null ? item.getName() : item.getEvent().title).append(' ');
        }
        return b.toString().trim();
    }

    /**
     * Measures and lays out the list at 480 × 4000 so that view holders exist for the positions
     * asked for. Without a layout, findViewHolderForAdapterPosition returns null.
     */
    static TodoViewHolder holder(TodoListFragment page, int position) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) page.getView().findViewById(R.id.lv_todo);
        AppDriver.run(50);
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return (TodoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void todoListGroupsPagesReordersFinishesAndSchedules() {
        EventModel a = todo("买菜", 1);
        EventModel b = todo("洗车", 2);
        todo("修灯", 3);
        done("交费", 1);
        done("体检", 20);
        ScheduleManagerActivity activity = manager(3);
        TodoListFragment page = (TodoListFragment) activity.todoPage;
        // The completed group starts folded, so only its header shows.
        assertEquals("未计划 买菜 洗车 修灯 已完成", names(page.displayItems));

        // Completed ones open a week at a time, then all through the "more" row; the header's one arrow follows.
        AppDriver.assertShowsOnly(R.drawable.todo_down, holder(page, 4).itemView.findViewById(R.id.imag_Spread));
        // Opening it shows 交费, done one day ago, and a 更多 row. 体检, done 20 days ago, appears only
        // after 更多 is tapped.
        holder(page, 4).itemView.performClick();
        AppDriver.assertShowsOnly(R.drawable.todo_up, holder(page, 4).itemView.findViewById(R.id.imag_Spread));
        assertEquals("未计划 买菜 洗车 修灯 已完成 交费 更多", names(page.displayItems));
        holder(page, 6).itemView.performClick();
        assertEquals("未计划 买菜 洗车 修灯 已完成 交费 体检", names(page.displayItems));

        // Dragging 洗车 above 买菜 saves the new order.
        assertTrue(new TodoSwipeCallback(page, 3, 0).onMove(null, holder(page, 2), holder(page, 1)));
        assertEquals("未计划 洗车 买菜 修灯", names(page.displayItems.subList(0, 4)));
        assertEquals(1, EventCache.getEvent(b.id).todo_list_order);
        assertEquals(2, EventCache.getEvent(a.id).todo_list_order);

        // Done moves 买菜 to the completed group.
        holder(page, 2).itemView.performClick();
        holder(page, 2).itemView.findViewById(R.id.image_save).performClick();
        assertTrue(EventCache.getEvent(a.id).isFinished());
        assertEquals("未计划 洗车 修灯 已完成 买菜 交费 体检", names(page.displayItems));

        // Quick scheduling: 明天做 gives 洗车 a window from tomorrow and takes it off the list.
        holder(page, 1).itemView.findViewById(R.id.image_shedule).performClick();
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        wheel.findViewById(R.id.frg_tomorrow).performClick();
        EventModel washed = EventCache.getEvent(b.id);
        assertEquals(1, washed.flexibility);
        assertTrue(washed.start_time, washed.start_time.startsWith(at(1, 0, 0).substring(0, 10)));
        assertEquals("未计划 修灯 已完成 买菜 交费 体检", names(page.displayItems));

        // Details open the editor on the to-do.
        holder(page, 1).itemView.findViewById(R.id.image_details).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTodoActivity.class.getName(), details.getComponent().getClassName());

        // A to-do saved by the editor joins the top of the unplanned group on its notice.
        EventModel added = todo("取快递", 0);
        // The notice carries the new to-do's id as text. On it, the page puts the to-do first in
        // 未计划.
        com.pa.manager.application.Notifier.notifyActionWithParam(" com.pa.manager.social.fragment.new", "" + added.id);
        AppDriver.run(50);
        assertEquals("未计划 取快递 修灯 已完成", names(page.displayItems.subList(0, 4)));
    }

    @Test
    public void anOpenToDoRowIsClosedByTheNextTapAfterItsGroupIsFolded() {
        todo("买菜", 1);
        todo("洗车", 2);
        todo("修灯", 3);
        done("交费", 1);
        TodoListFragment page = (TodoListFragment) manager(3).todoPage;
        holder(page, 4).itemView.performClick();
        assertEquals("未计划 买菜 洗车 修灯 已完成 交费", names(page.displayItems));

        // 修灯 is opened, its group folded, and 交费 tapped; 修灯 shows closed when the group opens again.
        holder(page, 3).itemView.performClick();
        assertEquals(View.VISIBLE, holder(page, 3).itemView.findViewById(R.id.daiban_caozuo).getVisibility());
        holder(page, 0).itemView.performClick();
        holder(page, 2).itemView.performClick();
        holder(page, 0).itemView.performClick();
        assertEquals(View.GONE, holder(page, 3).itemView.findViewById(R.id.daiban_caozuo).getVisibility());
    }

    @Test
    public void syncSendsTheScheduleUpdateThatThePagesReloadOn() {
        AppDriver.register("小林");
        ScheduleManagerActivity manager = manager(0);
        ScheduleMonthFragment month = manager.monthPage;
        event("跑步", at(0, 23, 0), 30);
        // An event added after the page loaded is not listed until a reload.
        assertEquals(0, month.listAdapter.getCount());

        // Logged in with an event not yet on the server, the card offers to sync.
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        AppDriver.run(100);
        View sync = home.findViewById(R.id.schedule_sync);
        assertEquals(View.VISIBLE, sync.getVisibility());

        sync.performClick();
        // The month page reloads only on the schedule update that the sync sends. The wait ends
        // when that reload lists the event.
        AppDriver.runUntil(() -> month.listAdapter.getCount() == 1);
        assertEquals("0/1", month.countText.getText().toString());
        assertEquals(View.GONE, sync.getVisibility());
        assertFalse(EventCache.hasUnsyncedEvents());
    }

    @Test
    public void anInvitationWaitingForMyAnswerIsAcceptedFromItsRow() {
        // 小王's id is read before 小张 registers, so that 小张's invitation requires 小王.
        String guest = AppDriver.register("小王");
        long guestId = UserSession.getInstance().id;
        AppDriver.register("小张");
        Invitation game = new Invitation();
        game.title = "打球";
        game.start_time = at(1, 18, 0);
        game.last_time = 60;
        game.setAdminUser(UserSession.getInstance());
        game.addRequiredPerson(guestId);
        assertEquals(1, AppDriver.call(cb -> Api.submitCreateAppointment(game, new java.util.ArrayList(), cb)).result);

        AppDriver.login(guest);
        // After logging in as 小王, refreshAll pulls the invitation so the home rows can list it.
        AppDriver.call(cb -> Api.submitRefreshAll(cb));
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        AppDriver.run(100);
        ListView list = findList(home);
        int row = 0;
        // Scans for the row typed 新的邀约. If there is none, row equals the count and rowText fails
        // below.
        while (row < list.getAdapter().getCount() && !"新的邀约".equals(rowText(list, row, R.id.tv_invitaion_type))) {
            row++;
        }
        assertEquals("打球", rowText(list, row, R.id.tv_invitaion_description));
        View accept = row(list, row).findViewById(R.id.tv_invitaion_accepts);
        assertEquals("接受", ((TextView) accept).getText().toString());
        accept.performClick();
        // Accepted, it comes back as my next event.
        AppDriver.runUntil(() -> rowText(list, 2, R.id.tv_invitaion_type).startsWith("下一个日程："));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("打球", rowText(list, 2, R.id.tv_invitaion_description));
        assertFalse(((Invitation) DataCenter.invitationCache.get(game.id)).needsMyReply());
    }

    @Test
    public void monthGridCollapsesToItsWeekWhichSwipesByWeeks() {
        ScheduleManagerActivity a = manager(0);
        ScheduleMonthFragment month = a.monthPage;
        CalendarDate today = TimeUtil.currentDateTime(true);
        // The day cells of the month grid and of the floating week rows are as tall as the offsets below count.
        CalendarDayFragment page = (CalendarDayFragment) month.getFragmentManager().findFragmentByTag("CalendarViewFragment");
        // Both grids' cells must be 45 dp tall for the translation offset computed below to match.
        assertEquals(UiUtils.dpToPx(a, 45F), page.dayView.getChildAt(0).getHeight());
        assertEquals(UiUtils.dpToPx(a, 45F), month.calendarGrid.getChildAt(0).getHeight());
        // Dragging the list up collapses the grid to the selected week.
        ListView list = month.listView;
        // A drag up from y 270 in 30 steps of 20 px, released at -330 after 1000 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 270, 0));
        for (int k = 1; k <= 30; k++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 30, android.view.MotionEvent.ACTION_MOVE, 100, 270 - k * 20, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, -330, 0));
        AppDriver.run(2000);
        assertFalse(month.atTop);
        // The selected week's row stays in sight at the top, with its number shown.
        int rowsAbove = month.gridAdapter.weekOffset;
        // Each row above the selected week counts its cell height plus 1 px. For example, with 45
        // dp at 68 px and two rows above, the value is -(136 + 2) = -138.
        assertEquals(-(UiUtils.dpToPx(a, 45F) * rowsAbove + rowsAbove), month.calendarGrid.getTranslationY(), 0.5);
        assertEquals(View.VISIBLE, month.weekText.getVisibility());

        // A leftward swipe on the collapsed grid moves the selection by one week, 7 days from
        // today.
        swipe(month.calendarGrid, -300);
        AppDriver.run(100);
        CalendarDate selected = AppHelper.timeToLunar(ScheduleManagerActivity.selectedTime);
        assertEquals(7, selected.daysBetween(today));
    }
}
