/*
 * Opens AddTypeActivity the way an editor does, with the list type and current choice as extras,
 * and checks the result it finishes with. A preset row returns its label, its type and, for
 * durations, minutes at once; the last row instead opens a wheel dialog for a custom value.
 * TimePickerDialogFragment's three wheels, one of them turned by a simulated drag, are combined
 * into a single number of minutes for its listener. Every click is followed by AppDriver.run so
 * posted work finishes before results are read.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pa.manager.AppDriver;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one-choice list by type, with the wheels it uses. */
@RunWith(RobolectricTestRunner.class)
public class SchedulePickersTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
    }

    /** The list as an editor opens it: the "type" of list and the current choice. */
    static AddTypeActivity openTypeList(String type, String current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTypeActivity.class)
                .putExtra("type", type).putExtra("item_name", current);
        // setup takes the activity through create, start and resume, so the list is built before
        // any click.
        return Robolectric.buildActivity(AddTypeActivity.class, intent).setup().get();
    }

    static void pick(ListView list, int position) {
        // performItemClick needs a row view, so one is made from the adapter with no view to
        // recycle; the position serves as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.run(200);
    }

    @Test
    public void aPresetChoiceGoesBackWithItsValue() {
        AddTypeActivity durations = openTypeList("持续时间", "30分钟");
        ListView list = (ListView) durations.findViewById(R.id.ll_add_type);
        // The duration list holds exactly DurationFormatter.labels, so position 2 is the third
        // preset.
        assertEquals(DurationFormatter.labels.length, list.getAdapter().getCount());
        pick(list, 2);

        assertTrue(durations.isFinishing());
        Bundle result = shadowOf(durations).getResultIntent().getExtras();
        assertEquals("1小时", result.getString("result"));
        assertEquals("持续时间", result.getString("type"));
        // Besides the label and type, a duration goes back in minutes under last_time: the third
        // preset, one hour, is 60.
        assertEquals(60, result.getInt("last_time"));
    }

    @Test
    public void theCustomEntryAsksOnAWheel() {
        AddTypeActivity limits = openTypeList("参与人数", "不限");
        ListView list = (ListView) limits.findViewById(R.id.ll_add_type);
        // The custom entry is the last row; it shows a dialog fragment tagged "address" whose
        // first child is the wheel and second the confirm button.
        pick(list, list.getAdapter().getCount() - 1);
        DialogFragment dialog = (DialogFragment) limits.getSupportFragmentManager().findFragmentByTag("address");
        ViewGroup root = (ViewGroup) dialog.getView();
        ((WheelView) root.getChildAt(0)).setCurrentItem(11);
        ((Button) root.getChildAt(1)).performClick();
        AppDriver.run(200);

        assertTrue(limits.isFinishing());
        // Wheel index 11 comes back as 12, so item i stands for the value i + 1.
        assertEquals(12, shadowOf(limits).getResultIntent().getIntExtra("timedata", -1));
    }

    @Test
    public void theTimeWheelsAddUpToMinutes() {
        AddTypeActivity host = openTypeList("提醒", "无");
        TimePickerDialogFragment picker = new TimePickerDialogFragment();
        // An array so the anonymous listener can write the result; -1 means it was never called.
        final int[] picked = { -1 };
        picker.setListener(new OnTimeSetListener() {
            @Override
            public void onTimeSelected(int time) {
                picked[0] = time;
            }
        });
        // The run lets the fragment transaction commit, so getView is not null below.
        picker.show(host.getSupportFragmentManager(), "time");
        AppDriver.run(200);
        View root = picker.getView();
        ((WheelView) root.findViewById(R.id.id_province)).setCurrentItem(1);
        ((WheelView) root.findViewById(R.id.id_city)).setCurrentItem(2);
        // The minutes are turned by a finger: dragged up by half the wheel, it rests on a later item.
        WheelView minutes = (WheelView) root.findViewById(R.id.id_area);
        // The drag starts at the wheel's centre, rises in ten 50 ms steps to its top edge and
        // lifts at y 0; moving up scrolls toward later items.
        float x = minutes.getWidth() / 2f, y = minutes.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, MotionEvent.ACTION_MOVE, x, y - k * y / 10, 0));
        }
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 0, 0));
        AppDriver.run(1000);
        // Where the wheel comes to rest depends on the fling, so the item is read back rather than
        // fixed.
        int item = minutes.getCurrentItem();
        assertTrue(item > 0);
        root.findViewById(R.id.confirm).performClick();
        // First wheel at 1 gives 1440 minutes, a day; second at 2 gives 120, two hours; the
        // minutes wheel counts in steps of 5. Worked: item 3 would give 1440 + 120 + 15 = 1575.
        assertEquals(1440 + 120 + 5 * item, picked[0]);
    }
}
