/*
 * Walks the app from NavActivity through at most ten screens. Each screen gets 500 ms of app time
 * and is then saved and its texts printed. After that the loop waits up to 10 s of app time for
 * the next screen the app starts. NavActivity's first-run pages are pushed on by jumping to the
 * last page and clicking the enter button. The walk ends when no new screen appears or after the
 * tenth screen.
 */
package com.pa.manager;

import android.app.Activity;

import com.pa.manager.social.R;
import com.pa.manager.ui.nav.NavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (not a test; the README's start command runs it): launches the launcher
 * screen against the stand-in backend, lets the app go on by itself, and saves each screen it
 * shows under target/screens/ with its texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() {
        AppDriver.useStandIn();
        Activity screen = AppDriver.start(NavActivity.class);
        for (int i = 1; screen != null && i <= 10; i++) {
            AppDriver.run(500);
            show(screen, i);
            if (screen instanceof NavActivity && ((NavActivity) screen).enterButton != null) {
                // The first-run pages wait for the user: go to the last page and press enter.
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.pager);
                // getCount() - 1 is the index of the last page; with three pages it is 2.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                ((NavActivity) screen).enterButton.performClick();
            }
            screen = nextWithin(10000);
        }
    }

    private static void show(Activity screen, int index) {
        // Names start at 1, as in 1-NavActivity, so the PNGs sort in the order the screens were
        // shown.
        String name = index + "-" + screen.getClass().getSimpleName();
        System.out.println("== " + name + " -> " + AppDriver.shot(screen, name));
        for (String text : AppDriver.texts(screen)) {
            System.out.println("   " + text);
        }
    }

    private static Activity nextWithin(long millis) {
        // Checks for a started screen before each 200 ms step, so 10000 ms allows at most 50
        // checks; null ends the walk in run.
        for (long t = 0; t < millis; t += 200) {
            Activity next = AppDriver.next();
            if (next != null) {
                return next;
            }
            AppDriver.run(200);
        }
        return null;
    }
}
