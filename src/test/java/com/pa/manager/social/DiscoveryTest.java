package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.AppDriver;
import com.pa.manager.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The 发现 tab: banner of recommended items, the feed by day, more at the end, an item opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoveryTest {

    private ActivityController<SocialHomeActivity> screen;
    private SocialHomeActivity home;
    private DiscoveryFragment tab;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        AppDriver.register("小明");
    }

    /** Opens the 发现 tab of the home screen and waits for its first page. */
    private void open() {
        screen = Robolectric.buildActivity(SocialHomeActivity.class).setup();
        home = screen.get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        AppDriver.run(100);
        tab = (DiscoveryFragment) home.getSupportFragmentManager()
                .findFragmentByTag(home.getString(R.string.app_home_found));
        AppDriver.runUntil(() -> !tab.swipeLayout.isLoading());
        AppDriver.run(100);
    }

    private RecyclerView feed() {
        return (RecyclerView) home.findViewById(R.id.recyclerview);
    }

    /** Counts the discover_list requests the app sends (it logs each request's URL). */
    private static final class RequestCounter extends AbstractLogger {
        int count;

        @Override
        protected void printOut(String message) {
            if (message.endsWith("/discover/getDiscoverList.action")) {
                count++;
            }
        }

        @Override
        protected void printErr(String message) {
        }
    }

    /** Scrolls the feed to its last row and lets it come to rest, as a finger would. */
    private void scrollToEnd() {
        RecyclerView feed = feed();
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        AppDriver.run(2000);
        AppDriver.runUntil(() -> !tab.swipeLayout.isLoading());
    }

    private DiscoveryItem item(int position) {
        return (DiscoveryItem) tab.items.get(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerAndFeedByDayThenAnItemOpens() {
        open();
        List banner = (List) tab.items.get(0);
        assertEquals(2, banner.size());
        assertEquals("约会、圈子和日程 PK 全面升级",
                ((TextView) home.findViewById(R.id.Proportion_comment)).getText().toString());
        assertEquals(5, tab.items.size());
        assertEquals("2015-10-11 08:30:00", item(1).getDisDate());
        assertEquals("2015-10-05 18:00:00", item(4).getDisDate());
        AppDriver.shot(home, "discovery");

        View row = feed().findViewHolderForAdapterPosition(1).itemView;
        assertEquals("一周计划怎么做", text(row, R.id.comment));
        assertEquals("周日晚上花 15 分钟，整周更从容", text(row, R.id.comment_title));
        assertEquals("11", text(row, R.id.day));
        assertEquals(CalendarDate.monthNames[9], text(row, R.id.month));
        assertEquals(CalendarDate.weekdayNames[0], text(row, R.id.weekday));

        row.performClick();
        WebActivity page = (WebActivity) AppDriver.next();
        assertEquals("发现详情", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(item(1).getUrl(), page.getIntent().getStringExtra("url"));
        assertTrue(item(1).getUrl().endsWith("/ss/discover/show.action?id=3"));

        // A banner picture opens its own item.
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        pager.getChildAt(0).performClick();
        WebActivity bannerPage = (WebActivity) AppDriver.next();
        assertEquals(((DiscoveryItem) banner.get(0)).getUrl(), bannerPage.getIntent().getStringExtra("url"));
    }

    @Test
    public void theBannersTimerEndsWithTheScreen() throws InterruptedException {
        Set<Thread> before = timerThreads();
        open();
        Set<Thread> banner = timerThreads();
        banner.removeAll(before);
        assertEquals(1, banner.size());
        screen.pause().stop().destroy();
        Thread timer = banner.iterator().next();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void pagingStopsAtTheEnd() {
        RequestCounter requests = new RequestCounter();
        AppLog.setSink(requests);
        try {
            open();
            assertEquals(1, requests.count);
            assertTrue(tab.hasMore);

            scrollToEnd();
            assertEquals(2, requests.count);
            assertEquals(7, tab.items.size());
            assertEquals("2015-09-28 20:00:00", item(6).getDisDate());
            assertFalse(tab.hasMore);

            scrollToEnd();
            assertEquals(2, requests.count);
            assertEquals(7, tab.items.size());
        } finally {
            AppLog.setSink(new ConsoleLogger());
        }
    }

    @Test
    public void offlineTheTabShowsWhatTheCacheHolds() {
        open();
        scrollToEnd();
        home.finish();

        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertEquals(7, tab.items.size());
        assertEquals("2015-09-28 20:00:00", item(6).getDisDate());
    }
}
