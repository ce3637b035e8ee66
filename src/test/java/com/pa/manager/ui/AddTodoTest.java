/*
 * Robolectric tests drive the schedule item editor (AddTodoActivity) by clicks, typing and picker
 * results, then check what was written to EventCache or shown on screen. setUp registers a user
 * and empties the event table, so each test starts with no stored events. openAdd and openItem
 * build the editor the way the app opens it. The click helpers run AppDriver after every action. A
 * sub-screen started for a result is built by openPicker and answered by returnResult; both go
 * through the shared field pending. stored and storedOne read the events back by exact title.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.EventCache;
import com.pa.manager.social.EventModel;
import com.pa.manager.social.R;
import com.pa.manager.social.Recurrence;
import com.pa.manager.social.ScheduleManagerActivity;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.ui.widget.wheel.widget.WheelView;
import com.pa.manager.view.ItemPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Adding and editing schedule items and to-dos, opened from the schedule manager's "+". */
@RunWith(RobolectricTestRunner.class)
public class AddTodoTest {

    /**
     * Set by openPicker to the most recent started-for-result request; returnResult hands back
     * this request's intent, so it always refers to the picker opened last.
     */
    private ShadowActivity.IntentForResult pending;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        AppDriver.register("小红");
        // The database helper lives as long as the JVM while each test has new preferences (and
        // so new local ids): every test starts from an empty event table.
        EventCache.clearCache();
        EventCache.getEventsByOffset(0); // loaded again, as the app's start does
    }

    /** The add screen as the schedule manager's "+" opens it, on the given page (0 month, 3 to-dos). */
    static AddTodoActivity openAdd(int initPage) {
        // The manager reads "initPage" to choose its first page; per openAdd's doc, 0 is the month
        // page and 3 the to-do page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleManagerActivity.class)
                .putExtra("initPage", initPage);
        // setup() takes the manager through create, start and resume, so its "+" button exists and
        // can be clicked.
        ScheduleManagerActivity manager = Robolectric.buildActivity(ScheduleManagerActivity.class, intent).setup().get();
        manager.findViewById(R.id.add).performClick();
        // The cast fails with ClassCastException if the next screen the "+" starts is not the
        // editor.
        AddTodoActivity add = (AddTodoActivity) AppDriver.next();
        AppDriver.run(200);
        return add;
    }

    /** Opens a stored item as a row of the schedule lists does (extra "id" as text). */
    static AddTodoActivity openItem(long id) {
        // The id goes in as text, not as a long, because rows of the schedule lists pass it that
        // way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTodoActivity.class)
                .putExtra("id", String.valueOf(id));
        AddTodoActivity add = Robolectric.buildActivity(AddTodoActivity.class, intent).setup().get();
        AppDriver.run(200);
        return add;
    }

    /**
     * Every click is followed by AppDriver.run(100), so the tests never drive AppDriver themselves
     * after a click.
     */
    static void click(View view) {
        view.performClick();
        AppDriver.run(100);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Only sets the text; nothing is saved until the editor's add button is clicked.
     */
    static void type(Activity add, String title) {
        ((EditText) add.findViewById(R.id.title)).setText(title);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen the caller asked for with a result. */
    Activity openPicker(Activity caller) {
        // Takes the next intent started for a result; if the caller started none, pending is null
        // and the next line fails with NullPointerException.
        pending = shadowOf(caller).getNextStartedActivityForResult();
        try {
            // The picker class is resolved from the intent's component name; asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(pending.intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity picker = Robolectric.buildActivity(type, pending.intent).setup().get();
            AppDriver.run(200);
            return picker;
        } catch (ClassNotFoundException e) {
            // Turned into an AssertionError so the test fails without every caller declaring the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** Hands the finished picker's result back to its caller. */
    void returnResult(Activity caller, Activity picker) {
        // The picker must have called finish() before its result is read, or the test fails here.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent reach the caller's onActivityResult as if the system
        // had delivered them.
        shadowOf(caller).receiveResult(pending.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.run(100);
    }

    /** A text editor (OtherActivity) answers with its own result code; the test does the typing. */
    static void answerTextEditor(AddTodoActivity add, int request, int code, String text) {
        // Checks that OtherActivity was started with the expected request code, then answers it
        // with the given code and a "Title" extra. The code is used as given, e.g. 1116 for the
        // address request 1213, not RESULT_OK.
        ShadowActivity.IntentForResult next = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(OtherActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(request, next.requestCode);
        shadowOf(add).receiveResult(next.intent, code, new Intent().putExtra("Title", text));
    }

    static void tapRow(RecyclerView list, int position) {
        // Robolectric does not lay out views by itself, and findViewHolderForAdapterPosition
        // returns null for rows that were never bound. Measuring and laying out at 4000 px tall
        // binds the rows that the tests tap, down to the last one.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void tapText(Dialog dialog, String text) {
        List<View> found = new ArrayList<View>();
        // findViewsWithText needs an ArrayList<View>, so the List is cast through raw ArrayList.
        // Only the first match is clicked; if no view has the text, get(0) throws
        // IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (ArrayList) found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** Sets the date-time picker that is showing and presses OK. */
    static void pickDateTime(CalendarDate date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year)).setValue(date.year);
        ((NumberPicker) dialog.findViewById(R.id.month)).setValue(date.month);
        ((NumberPicker) dialog.findViewById(R.id.day)).setValue(date.day);
        ((NumberPicker) dialog.findViewById(R.id.hour)).setValue(date.hour);
        ((NumberPicker) dialog.findViewById(R.id.minute)).setValue(date.minute / 5);
        click(dialog.findViewById(R.id.btnOK));
    }

    static CalendarDate daysFromNow(int days, int hour, int minute) {
        CalendarDate date = TimeUtil.currentDateTime(false);
        // The day may go past the end of the month; normalize() is relied on to bring it back to a
        // valid date, and the hour and minute are set directly.
        date.day += days;
        date.hour = hour;
        date.minute = minute;
        return date.normalize();
    }

    static List<EventModel> stored(String title) {
        List<EventModel> found = new ArrayList<EventModel>();
        // Matches on the exact title. The order of the list is the order the cache returns, and
        // the repeat tests index into it, e.g. days.get(2).
        for (EventModel e : EventCache.getEventsByOffset(140)) {
            if (title.equals(e.title)) {
                found.add(e);
            }
        }
        return found;
    }

    static EventModel storedOne(String title) {
        List<EventModel> found = stored(title);
        // Fails the test unless exactly one stored event has the title.
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void createsAFixedItemWithCategoryAddressRemarkAndImportance() {
        AddTodoActivity add = openAdd(0);
        type(add, "读书");
        // The 学习 category button sets the type to 学习 and is_work to 0, as asserted below.
        click(add, R.id.learn);
        click(add, R.id.important);
        click(add, R.id.address);
        answerTextEditor(add, 1213, 1116, "图书馆");
        click(add, R.id.comment);
        answerTextEditor(add, 2212, 1115, "带笔记本");

        click(add, R.id.add);

        assertTrue(add.isFinishing());
        EventModel e = storedOne("读书");
        assertEquals("学习", e.type);
        // is_work stays 0 for this category, while important makes emergency "h".
        assertEquals(0, e.is_work);
        assertEquals("h", e.emergency);
        assertEquals("图书馆", e.address);
        assertEquals("带笔记本", e.remarks);
        assertEquals(0, e.flexibility);
        // A fixed item (flexibility 0) has scheme_start equal to its start_time.
        assertEquals(e.start_time, e.scheme_start);
        // No duration is picked, so the end is the start plus 30 minutes: a start of 10:00 gives
        // an end of 10:30.
        assertEquals(TimeUtil.formatAddedMinutes(30, TimeUtil.parseDateTime(e.start_time)), e.end_time);
    }

    @Test
    public void editsFinishesAndDeletesAStoredItem() {
        AddTodoActivity add = openAdd(0);
        type(add, "跑步");
        click(add, R.id.add);
        long id = storedOne("跑步").id;

        AddTodoActivity view = openItem(id);
        // The delete button is shown only when a stored item is opened; this opens the item saved
        // just above by its id.
        assertEquals(View.VISIBLE, view.findViewById(R.id.delate).getVisibility());
        type(view, "晨跑");
        click(view, R.id.health);
        click(view, R.id.add);
        assertEquals("晨跑", EventCache.getEvent(id).title);
        assertEquals("健康", EventCache.getEvent(id).type);

        view = openItem(id);
        // The finish button marks the stored event finished and changes its label to the undo text
        // asserted next.
        click(view, R.id.but_linear_finsh);
        assertTrue(EventCache.getEvent(id).isFinished());
        assertEquals("恢复没做完", text(view, R.id.complete));

        click(view, R.id.delate);
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2)); // 确定
        // Confirming the delete closes the editor and removes the event from the cache.
        assertTrue(view.isFinishing());
        assertTrue(stored("晨跑").isEmpty());
    }

    @Test
    public void aToDoFromTheHomeScheduleTabIsSavedWithoutTimes() {
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        AppDriver.run(500);
        List<View> add = new ArrayList<View>();
        home.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (ArrayList) add, "添加", View.FIND_VIEWS_WITH_TEXT);
        // Clicked after AppDriver.run(500) has let the home screen fill its tabs, so the last "添加"
        // view is the to-do row.
        click(add.get(add.size() - 1)); // 待办提醒 row: 没有待办？把它看作目标或是心愿 [添加]
        AddTodoActivity todo = (AddTodoActivity) AppDriver.next();
        AppDriver.run(200);
        // The to-do layout is shown and the schedule time section is hidden.
        assertEquals(View.VISIBLE, todo.findViewById(R.id.linear_diaban).getVisibility());
        assertEquals(View.GONE, todo.findViewById(R.id.schedule_view).getVisibility());
        type(todo, "买牛奶");
        click(todo, R.id.daiban_important);
        click(todo, R.id.add);

        EventModel e = storedOne("买牛奶");
        // A to-do is stored with flexibility 2, no start time and will_schedule 0.
        assertEquals(2, e.flexibility);
        assertEquals("h", e.emergency);
        assertNull(e.start_time);
        assertEquals(0, e.will_schedule);
    }

    @Test
    public void anOutlookItemIsReadOnly() {
        EventModel outlook = new EventModel();
        outlook.title = "周会";
        outlook.source = "outlook";
        outlook.remarks = "在三楼";
        outlook.start_time = TimeUtil.formatDateTime(daysFromNow(1, 10, 0));
        outlook.type = "工作";
        // insertEvent assigns outlook.id, which openItem then uses.
        EventCache.insertEvent(outlook);

        AddTodoActivity view = openItem(outlook.id);
        assertEquals("Outlook日程", text(view, R.id.date_title));
        assertEquals(View.GONE, view.findViewById(R.id.add).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.delate).getVisibility());
        assertFalse(view.findViewById(R.id.title).isEnabled());

        click(view, R.id.learn);
        // The category click changes nothing: the type stays 工作 because the item is read-only.
        assertEquals("工作", view.todoItem.type);
        // On a read-only item, the remark row shows the remark in MessageActivity instead of
        // opening the text editor.
        click(view, R.id.relat_remark);
        Intent shown = shadowOf(view).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void aTitleLeftEmptyIsNotSaved() {
        AddTodoActivity add = openAdd(0);
        ((EditText) add.findViewById(R.id.title)).setText("   ");
        click(add, R.id.add);
        assertFalse(add.isFinishing());
        // The save is refused and a toast with the text "新的事项" is shown, so the screen stays open.
        assertEquals("新的事项", ShadowToast.getTextOfLatestToast());
        // Checks that nothing was stored under an empty title.
        assertTrue(stored("").isEmpty());
    }

    @Test
    public void aStartMoreThanThreeMonthsAwayIsSavedOnlyOnceConfirmed() {
        AddTodoActivity add = openAdd(0);
        type(add, "体检");
        click(add, R.id.btnTime);
        pickDateTime(daysFromNow(130, 9, 0));
        click(add, R.id.add);
        // A start 130 days away is more than three months off, so saving stops at a prompt instead
        // of closing the editor.
        assertFalse(add.isFinishing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // Only the confirm button of the prompt goes on to store the item.
        click(prompt.findViewById(android.R.id.button2)); // 确定
        assertTrue(add.isFinishing());
        assertEquals(TimeUtil.formatDateTime(daysFromNow(130, 9, 0)), storedOne("体检").start_time);
    }

    @Test
    public void startPickerAndRemindersGiveAlarmsAtTheirOffsets() {
        AddTodoActivity add = openAdd(0);
        type(add, "开会");
        CalendarDate start = daysFromNow(2, 10, 0);
        click(add, R.id.btnTime);
        pickDateTime(start);
        assertEquals(start.format("%y-%m-%d %h:%M"), text(add, R.id.tvTime));

        click(add, R.id.relat_remind);
        Activity remind = openPicker(add);
        RecyclerView list = (RecyclerView) remind.findViewById(R.id.recyclerview);
        // The rows toggle on or off: row 3 was preselected and is turned off, and row 5 is turned
        // on.
        tapRow(list, 3); // 15分钟前 (preselected) off
        tapRow(list, 5); // 1小时前
        // The last row opens a wheel dialog; wheels 1, 2 and 3 are set to 1 day, 2 hours and 0.
        tapRow(list, list.getAdapter().getItemCount() - 1); // 自定义: 1 day 2 hours
        ItemPickerDialog dialog = (ItemPickerDialog) ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelpicker_1)).setCurrentItem(1);
        ((WheelView) dialog.findViewById(R.id.wheelpicker_2)).setCurrentItem(2);
        ((WheelView) dialog.findViewById(R.id.wheelpicker_3)).setCurrentItem(0);
        click(dialog.findViewById(R.id.wheelpicker_ok));
        click(remind, R.id.add);
        returnResult(add, remind);
        // Both chosen reminders are shown, joined by "，", in the order asserted here.
        assertEquals("1小时前，1天2小时前", text(add, R.id.text_remind));

        click(add, R.id.add);
        EventModel e = storedOne("开会");
        assertEquals(TimeUtil.formatDateTime(start), e.start_time);
        List reminders = e.computeReminders();
        assertEquals(2, reminders.size());
        // The first alarm is 60 minutes before the start. The second is 1 day 2 hours before it,
        // that is 1440 + 120 = 1560 minutes.
        assertEquals(TimeUtil.addMinutes(-60, start).toDate(), ((com.pa.manager.social.AlarmRecord) reminders.get(0)).getStartTime());
        assertEquals(TimeUtil.addMinutes(-1560, start).toDate(), ((com.pa.manager.social.AlarmRecord) reminders.get(1)).getStartTime());
    }

    @Test
    public void durationFromTheListAndFromTheWheels() {
        AddTodoActivity add = openAdd(0);
        click(add, R.id.Relative_time);
        Activity durations = openPicker(add);
        // Row 2 of the duration list is one hour: last_time becomes 60 and the label reads 1小时.
        tapRow((RecyclerView) durations.findViewById(R.id.duration_list_view), 2);
        returnResult(add, durations);
        assertEquals(60, add.todoItem.last_time);
        assertEquals("1小时", text(add, R.id.ettext_time));

        click(add, R.id.Relative_time);
        durations = openPicker(add);
        RecyclerView list = (RecyclerView) durations.findViewById(R.id.duration_list_view);
        tapRow(list, list.getAdapter().getItemCount() - 1);
        ItemPickerDialog dialog = (ItemPickerDialog) ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelpicker_1)).setCurrentItem(0);
        ((WheelView) dialog.findViewById(R.id.wheelpicker_2)).setCurrentItem(2);
        ((WheelView) dialog.findViewById(R.id.wheelpicker_3)).setCurrentItem(3);
        click(dialog.findViewById(R.id.wheelpicker_ok));
        returnResult(add, durations);
        assertEquals(135, add.todoItem.last_time);
        assertEquals("2小时15分钟", text(add, R.id.ettext_time));
    }

    /** The add screen with a title, starting tomorrow at 7:00. */
    AddTodoActivity openAddTomorrowAt7(String title) {
        AddTodoActivity add = openAdd(0);
        type(add, title);
        click(add, R.id.btnTime);
        pickDateTime(daysFromNow(1, 7, 0));
        return add;
    }

    /** The repeat picker, with the repeat ending the given number of days from now. */
    Activity openCycleEndingIn(AddTodoActivity add, int days) {
        // The repeat picker is started from the editor, and the end-date picker from the repeat
        // picker.
        click(add, R.id.cycle);
        Activity cycle = openPicker(add);
        click(cycle, R.id.rela_endrepeat);
        Activity end = openPicker(cycle);
        click(end, R.id.rela_date);
        pickDateTime(daysFromNow(days, 0, 0));
        // The end-date picker's result goes back to the repeat picker, which stays open; the
        // caller returns the repeat picker's result to the editor.
        returnResult(cycle, end);
        return cycle;
    }

    @Test
    public void aDailyRepeatUntilADateIsExpandedUpToThatDay() {
        AddTodoActivity add = openAddTomorrowAt7("晨读");

        Activity cycle = openCycleEndingIn(add, 3);
        // The end is day 3 at 0:00, and the start is tomorrow at 7:00.
        CalendarDate last = daysFromNow(3, 0, 0);
        assertEquals(last.format("%y年%m月%d日"), text(cycle, R.id.endrepeat_text));
        ListView options = (ListView) cycle.findViewById(R.id.repeat_list);
        options.performItemClick(null, 1, 1); // 每天
        returnResult(add, cycle);
        assertEquals("每天", text(add, R.id.cycle));

        click(add, R.id.add);
        List<EventModel> days = stored("晨读");
        // A daily repeat from day 1 gives occurrences on days 1, 2 and 3. The day-3 occurrence at
        // 7:00 is still stored although the end is set to 0:00 of that day.
        assertEquals(3, days.size());
        assertEquals(TimeUtil.formatDateTime(daysFromNow(3, 7, 0)), days.get(2).start_time);
    }

    /** The repeat picker's "自定义" row opens the custom rule screen; its frequency wheel goes to the given row. */
    Activity openCustomRule(Activity cycle, int frequencyRow) {
        ((ListView) cycle.findViewById(R.id.repeat_list)).performItemClick(null, 6, 6); // 自定义
        // The custom rule screen is started for a result by the repeat picker.
        Activity custom = openPicker(cycle);
        click(custom, R.id.frequency_layout);
        ((WheelView) custom.findViewById(R.id.choose_frequency_layout).findViewById(R.id.wheelpicker_1)).scroll(frequencyRow, 100);
        // A long run lets the scrolled wheel settle before the screen is read.
        AppDriver.run(2000);
        return custom;
    }

    @Test
    public void aCustomWeeklyRuleRepeatsOnItsWeekday() {
        AddTodoActivity add = openAddTomorrowAt7("游泳");
        Activity cycle = openCycleEndingIn(add, 14);
        Activity custom = openCustomRule(cycle, 1); // 每周, on today's weekday
        click(custom, R.id.back);
        returnResult(cycle, custom);
        returnResult(add, cycle);
        assertTrue(text(add, R.id.cycle).startsWith("每1周的"));

        click(add, R.id.add);
        List<EventModel> days = stored("游泳");
        // The weekly rule repeats on today's weekday, which falls first on day 7 and again on day
        // 14. With the start tomorrow and the end on day 14, that gives 2 occurrences.
        assertEquals(2, days.size());
        for (EventModel day : days) {
            assertEquals(daysFromNow(0, 0, 0).weekday, TimeUtil.parseDateTime(day.start_time).weekday);
        }
        assertEquals(TimeUtil.formatDateTime(daysFromNow(14, 7, 0)), days.get(1).start_time);
    }

    @Test
    public void aCustomMonthlyRuleTakesTheNthDayTypeOfTheMonth() {
        AddTodoActivity add = openAdd(0);
        click(add, R.id.cycle);
        Activity cycle = openPicker(add);
        Activity custom = openCustomRule(cycle, 2); // 每月
        click(custom, R.id.layout_week_item);
        View byWeekday = custom.findViewById(R.id.month_week_layout);
        ((WheelView) byWeekday.findViewById(R.id.wheelpicker_1)).scroll(5, 100); // 最后一个
        AppDriver.run(2000); // the first wheel settles before the second turns
        ((WheelView) byWeekday.findViewById(R.id.wheelpicker_2)).scroll(8, 100); // 工作日
        AppDriver.run(2000);
        click(custom, R.id.back);
        returnResult(cycle, custom);
        returnResult(add, cycle);
        assertEquals("FREQ=MONTHLY;BYDAY=-1WORKDAY", add.todoItem.cycle.label);
    }

    @Test
    public void aCustomRuleTurnedBackToTheFirstFrequencyIsDaily() {
        AddTodoActivity add = openAdd(0);
        click(add, R.id.cycle);
        Activity cycle = openPicker(add);
        Activity custom = openCustomRule(cycle, 1); // 每周
        ((WheelView) custom.findViewById(R.id.choose_frequency_layout).findViewById(R.id.wheelpicker_1)).scroll(-1, 100); // 每天
        AppDriver.run(2000);
        click(custom, R.id.back);
        returnResult(cycle, custom);
        returnResult(add, cycle);
        assertEquals("FREQ=DAILY", add.todoItem.cycle.label);
    }

    @Test
    public void deletesOneOccurrenceOrTheWholeSeries() {
        EventModel series = new EventModel();
        series.title = "站会";
        series.type = "工作";
        series.start_time = series.scheme_start = TimeUtil.formatDateTime(daysFromNow(1, 9, 30));
        series.last_time = 15;
        series.cycle = Recurrence.DAILY;
        // A daily series from day 1 at 9:30 to day 5 at 23:59 is expanded into 5 stored events
        // when it is inserted.
        series.end_time = TimeUtil.formatDateTime(daysFromNow(5, 23, 59));
        EventCache.insertEvent(series);
        List<EventModel> days = stored("站会");
        assertEquals(5, days.size());

        AddTodoActivity view = openItem(days.get(1).id);
        click(view, R.id.delate);
        // Removes only the opened occurrence: 5 events become 4.
        tapText(ShadowDialog.getLatestDialog(), "仅删除今天的日程");
        assertEquals(4, stored("站会").size());

        // Index 2 of the list read before the first delete still holds an occurrence that was not
        // deleted.
        view = openItem(days.get(2).id);
        click(view, R.id.delate);
        // Removes every occurrence of the series.
        tapText(ShadowDialog.getLatestDialog(), "全部删除");
        assertTrue(stored("站会").isEmpty());
    }

    @Test
    public void aSmartItemIsPlannedIntoWorkTimeAroundBusyTime() {
        // Fixed items fill the next workday but for one hour at 10:00.
        int d = 1;
        // The loop moves forward until the day's weekday is between 1 and 5.
        while (daysFromNow(d, 0, 0).weekday < 1 || daysFromNow(d, 0, 0).weekday > 5) {
            d++;
        }
        EventModel busy = new EventModel();
        busy.title = "培训";
        busy.type = "工作";
        busy.start_time = busy.scheme_start = TimeUtil.formatDateTime(daysFromNow(d, 0, 0));
        busy.last_time = 600;
        // The two busy items cover 0:00 to 10:00 and 11:00 to 23:59, so only 10:00 to 11:00 is
        // free that day.
        busy.end_time = busy.scheme_end = TimeUtil.formatDateTime(daysFromNow(d, 10, 0));
        EventCache.insertEvent(busy);
        EventModel busy2 = busy.copy();
        busy2.start_time = busy2.scheme_start = TimeUtil.formatDateTime(daysFromNow(d, 11, 0));
        busy2.last_time = 780;
        busy2.end_time = busy2.scheme_end = TimeUtil.formatDateTime(daysFromNow(d, 23, 59));
        EventCache.insertEvent(busy2);

        AddTodoActivity add = openAdd(0);
        type(add, "写报告");
        TabHost tabs = (TabHost) add.findViewById(android.R.id.tabhost);
        // The second tab switches the item to flexibility 1.
        tabs.setCurrentTab(1); // 智能排程
        AppDriver.run(200);
        assertEquals(1, add.todoItem.flexibility);
        click(add, R.id.Linear_startTime);
        // The window is set from 0:00 to 12:00 on that day before the one-hour duration is picked.
        pickDateTime(daysFromNow(d, 0, 0));
        click(add, R.id.Linear_endTime);
        pickDateTime(daysFromNow(d, 12, 0));
        click(add, R.id.Relative_time);
        Activity durations = openPicker(add);
        tapRow((RecyclerView) durations.findViewById(R.id.duration_list_view), 2); // 1小时
        returnResult(add, durations);
        // A new duration moves the deadline to the end of that day's work time.
        assertEquals(daysFromNow(d, 18, 0).format("%y-%m-%d %h:%M"), text(add, R.id.endTime));
        click(add, R.id.add);

        EventModel e = storedOne("写报告");
        assertEquals(1, e.flexibility);
        assertEquals(TimeUtil.formatDateTime(daysFromNow(d, 18, 0)), e.end_time);
        // The hour is planned into the only free hour, 10:00 to 11:00, inside the deadline of
        // 18:00.
        assertEquals(TimeUtil.formatDateTime(daysFromNow(d, 10, 0)), e.scheme_start);
        assertEquals(TimeUtil.formatDateTime(daysFromNow(d, 11, 0)), e.scheme_end);
    }
}
