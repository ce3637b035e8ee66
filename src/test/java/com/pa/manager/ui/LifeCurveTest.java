/*
 * Checks the life curve page reached from the 我 tab: choosing a birthday hides the prompt, stores
 * the date and shows today's three biorhythm rings and chart, whose values the share text repeats.
 * Expected ring values come from BiorhythmType itself with today's date, while a separate test
 * pins the same functions to a fixed pair of dates. Native graphics mode lets the chart lay out
 * with a real size and be captured. The share hook installed through ShareSDK is reset after every
 * test.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.social.BiorhythmType;
import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.R;
import com.pa.manager.social.SocialHomeActivity;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.DualRoundProgressBar;
import com.pa.manager.ui.widget.LifeCurveView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

/** The life curve: from the 我 tab, set the birthday, see the biorhythm of today, share it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifeCurveTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
    }

    @After
    public void tearDown() {
        // Clears the share answer so a hook set in one test cannot answer shares in another.
        ShareSDK.setActionAnswer(null);
    }

    private static LifeCurveActivity open() {
        SocialHomeActivity home = AppDriver.start(SocialHomeActivity.class);
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        AppDriver.run(100);
        home.findViewById(R.id.me_life_curve).performClick();
        return (LifeCurveActivity) AppDriver.next();
    }

    private static void pickDate(int year, int month, int day) {
        // The latest dialog is the date picker that but_bridthday opened; OK applies year, month
        // and day as set.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.day)).setValue(day);
        dialog.findViewById(R.id.btnOK).performClick();
    }

    private static int ring(LifeCurveActivity activity, int id) {
        // The bar holds a float; rounding makes it comparable with the int curve values.
        return Math.round(((DualRoundProgressBar) activity.findViewById(id)).getProgress());
    }

    /**
     * Depth-first search for the first LifeCurveView under a view, null when there is none.
     */
    private static LifeCurveView curve(View view) {
        if (view instanceof LifeCurveView) {
            return (LifeCurveView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LifeCurveView found = curve(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void setBirthdayShowsTodaysCurvesAndSharesThem() {
        // The returned phone is what logs the same user in again further down.
        String phone = AppDriver.register("小明");
        LifeCurveActivity activity = open();
        // Before any birthday the page shows the prompt and hides sharing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_bridthDay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnShare).getVisibility());

        activity.findViewById(R.id.but_bridthday).performClick();
        pickDate(1990, 1, 1);
        AppDriver.run(200);
        // Stored as year-month-day with two-digit month and day.
        assertEquals("1990-01-01", UserSession.getInstance().birthday);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_bridthDay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnShare).getVisibility());
        LifeCurveView chart = curve(activity.findViewById(R.id.lifecurveFrageent));
        assertTrue(chart.getHeight() > 0);
        AppDriver.shot(activity, "life-curve");

        // Expected values are computed from the same functions with today's date, so the test
        // holds whichever day it runs.
        int days = BiorhythmType.compareDays(new CalendarDate(1990, 1, 1), TimeUtil.currentDateTime(true));
        int qing = BiorhythmType.QINGXU.getCurveValue(days);
        int tili = BiorhythmType.TILI.getCurveValue(days);
        int zhi = BiorhythmType.ZHILI.getCurveValue(days);
        assertEquals(qing, ring(activity, R.id.qing_roundProgressBar));
        assertEquals(tili, ring(activity, R.id.tili_roundProgressBar));
        assertEquals(zhi, ring(activity, R.id.zhi_roundProgressBar));
        assertEquals(BiorhythmType.QINGXU.getDayLabel(days),
                ((TextView) activity.findViewById(R.id.tvQing)).getText().toString());

        // The birthday reached the backend: a new login brings it back.
        UserSession.getInstance().birthday = null;
        AppDriver.login(phone);
        assertEquals("1990-01-01", UserSession.getInstance().birthday);

        // Share: the text carries the values the page shows.
        final Map<String, Object> shared = new HashMap<String, Object>();
        // The hook keeps the shared parameters and reports completion at once, which is what leads
        // to the success toast.
        ShareSDK.setActionAnswer((platform, action, params, listener) -> {
            shared.putAll(params);
            listener.onComplete(platform, action, new HashMap<String, Object>());
        });
        activity.findViewById(R.id.btnShare).performClick();
        AppDriver.run(100);
        assertEquals("小明的生命曲线", shared.get("title"));
        // The text lists 情绪, 智力, 体力 in that order, which is not the order the values were computed
        // above.
        assertEquals(String.format("@小明今日的「情绪」%d,「智力」%d,「体力」%d。", qing, zhi, tili), shared.get("text"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void biorhythmOfAKnownBirthdayAndDay() {
        // 1990-01-01 to 2015-10-13 is 9416 days: 8 into the 28-day cycle, 9 into the 23-day one,
        // 11 into the 33-day one.
        int days = BiorhythmType.compareDays(new CalendarDate(1990, 1, 1), new CalendarDate(2015, 10, 13));
        // The values below fit round(50 + 50·sin(2π·d/p)) with d the offset into a cycle of length
        // p: sin(2π·8/28) ≈ 0.975 gives 99, sin(2π·9/23) ≈ 0.631 gives 82, sin(2π·11/33) ≈ 0.866
        // gives 93.
        assertEquals(9416, days);
        assertEquals(99, BiorhythmType.QINGXU.getCurveValue(days));
        assertEquals(82, BiorhythmType.TILI.getCurveValue(days));
        assertEquals(93, BiorhythmType.ZHILI.getCurveValue(days));
        assertEquals("高潮期", BiorhythmType.TILI.getDayLabel(days));
        // 23 days after birth the 23-day cycle crosses the middle line again; 3/4 of 28 is its low.
        assertEquals(50, BiorhythmType.TILI.getCurveValue(23));
        // Day 23 is a whole 23-day cycle, back on the middle value 50, and is labelled 临界期.
        assertEquals("临界期", BiorhythmType.TILI.getDayLabel(23));
        // Day 21 is three quarters of 28, the bottom of that cycle: value 0, labelled 低潮期.
        assertEquals(0, BiorhythmType.QINGXU.getCurveValue(21));
        assertEquals("低潮期", BiorhythmType.QINGXU.getDayLabel(21));
    }

    @Test
    public void birthdayFromTodayOnIsRefused() {
        AppDriver.register("小明");
        LifeCurveActivity activity = open();
        CalendarDate today = TimeUtil.currentDateTime(true);
        activity.findViewById(R.id.but_bridthday).performClick();
        // Today itself is picked, the first date the page must refuse.
        pickDate(today.year, today.month, today.day);
        assertEquals("生日设置不得大于等于当前日期", ShadowToast.getTextOfLatestToast());
        // On refusal nothing is stored and the birthday prompt stays visible.
        assertEquals(null, UserSession.getInstance().birthday);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_bridthDay).getVisibility());
    }
}
