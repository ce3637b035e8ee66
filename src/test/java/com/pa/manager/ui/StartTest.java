/*
 * Robolectric tests, with native graphics, cover start-up through NavActivity. On a first start a
 * three-page pager shows, and the last page offers entry to LoadingActivity, by button or by
 * swiping past the end. Once entered, later starts close NavActivity at once and go through
 * LoadingActivity and AdvActivity to LoginActivity. AppDriver starts each screen and returns the
 * next one started.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.pa.manager.AppDriver;
import com.pa.manager.social.R;
import com.pa.manager.ui.nav.NavActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start path: intro pages on the first start, then loading, advert and login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
    }

    @Test
    public void firstStartShowsThePagesAndEnters() {
        NavActivity nav = AppDriver.start(NavActivity.class);
        ViewPager pager = (ViewPager) nav.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The enter button stays hidden until the pager reaches the last page, index 2.
        assertEquals(View.GONE, nav.enterButton.getVisibility());

        pager.setCurrentItem(2);
        // The short run lets the pager's page-change callbacks update the button.
        AppDriver.run(100);
        assertEquals(View.VISIBLE, nav.enterButton.getVisibility());
        nav.enterButton.performClick();

        assertTrue(nav.isFinishing());
        assertTrue(AppDriver.next() instanceof LoadingActivity);
    }

    @Test
    public void swipeOnTheLastPageEntersOnce() {
        NavActivity nav = AppDriver.start(NavActivity.class);
        ViewPager pager = (ViewPager) nav.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        AppDriver.run(100);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        // The drag goes down at x 400, then moves at 250, 200 and 150 at times t+150, t+200 and
        // t+250, pulling past the last page with no up event.
        for (int x = 250; x > 100; x -= 50) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }

        assertTrue(AppDriver.next() instanceof LoadingActivity);
        // Several move events arrive past the end, yet only one LoadingActivity may be started.
        assertNull(AppDriver.next());
    }

    @Test
    public void laterStartGoesThroughLoadingAndAdvertToLogin() {
        NavActivity first = AppDriver.start(NavActivity.class);
        // Entering once marks the first start as done; the LoadingActivity it starts is taken off
        // the queue.
        first.enterSystem(null);
        AppDriver.next();

        NavActivity later = AppDriver.start(NavActivity.class);
        assertTrue(later.isFinishing());
        Activity loading = AppDriver.next();
        assertTrue(loading instanceof LoadingActivity);

        // The config request goes to the stand-in, then the splash stays at least two seconds.
        Activity advert = AppDriver.waitForNext();
        assertTrue(advert instanceof AdvActivity);
        // The login screen follows only after the advert's own delay, so this waits again.
        Activity login = AppDriver.waitForNext();
        assertTrue(login instanceof LoginActivity);
        assertNotNull(login.findViewById(R.id.username));
    }
}
