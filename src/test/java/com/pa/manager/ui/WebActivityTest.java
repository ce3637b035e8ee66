/*
 * Opens the in-app browser from an invitation's 更多介绍 link and checks the page load, error
 * handling, JS bridge and jump links. Setup sets two system properties listing URL prefixes for
 * jump links, starts the session, registers a friend and me, and makes us friends; tearDown clears
 * the properties so they do not reach other tests. The WebView shadow loads nothing. Errors and
 * bridge calls are therefore driven by hand, through the client and the JavaScript interface
 * registered on the shadow.
 */
package com.pa.manager.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pa.manager.AppDriver;
import com.pa.manager.social.Api;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.Invitations;
import com.pa.manager.social.Invitations.User;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

/** The in-app browser: the page, its JS bridge, the 404 page on error, jump links opened outside. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private User me;
    private User friend;

    @Before
    public void setUp() {
        AppDriver.useStandIn();
        System.setProperty("standin.cfg.webview_jump_urls", "rcbjump://");
        System.setProperty("standin.cfg.inner_webview_jump_urls", "tel:,market://");
        AppDriver.call(cb -> Api.startSessionInit(cb));
        friend = Invitations.register("小红");
        me = Invitations.register("小明");
        Invitations.befriend(me, friend);
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.cfg.webview_jump_urls");
        System.clearProperty("standin.cfg.inner_webview_jump_urls");
    }

    private WebActivity openMoreInfo(String url) {
        Invitation inv = Invitations.create("周末爬山", Privacy.PRIVATE, -1, friend);
        // The detail URL is set after creation and saved with submitModifyAppointment, so the
        // details screen reads it from the backend.
        inv.detail_url = url;
        AppDriver.call(cb -> Api.submitModifyAppointment(inv, new java.util.ArrayList(), cb));
        DetailsActivity details = DetailsActivityTest.open(inv);
        assertEquals("更多介绍 >", ((android.widget.TextView) details.findViewById(R.id.detail_items_moreInfo)).getText().toString());
        details.findViewById(R.id.detail_items_moreInfo).performClick();
        return (WebActivity) AppDriver.next();
    }

    private static void js(WebActivity page, String method, String args) throws Exception {
        // The bridge is fetched from the shadow under the name JSBridge and called reflectively,
        // since its class is not referenced here; invoke takes a method name and a URL-encoded
        // argument string.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("JSBridge");
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class);
        invoke.invoke(bridge, method, args);
        // Runs queued work so that any screen the bridge starts is recorded before the caller
        // looks for it.
        AppDriver.run(100);
    }

    @Test
    public void moreInfoOpensThePageAndAnErrorShowsThe404Page() throws Exception {
        // Port 1 on the loopback address gives a URL that is not expected to load.
        WebActivity page = openMoreInfo("http://127.0.0.1:1/plan.html");
        assertEquals("更多介绍", ((android.widget.TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:1/plan.html", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The error is reported by calling the client directly, and the client answers by loading
        // the bundled 404 page.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:1/plan.html");
        assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("404.html")) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("页面加载失败"));
        }

        assertEquals("返回", ((android.widget.TextView) page.findViewById(R.id.back)).getText().toString());
        page.findViewById(R.id.back).performClick();
        // Leaving through the back button sets RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void jsBridgeOpensANewInvitationOrTheInterestedFriends() throws Exception {
        WebActivity page = openMoreInfo("http://127.0.0.1:1/plan.html");
        // The arguments are percent-encoded and the form shows them decoded; with title, type and
        // address the bridge opens the new-invitation form.
        js(page, "yueqi", "title=%E7%9C%8B%E5%B1%95&type=%E5%A8%B1%E4%B9%90&address=%E7%BE%8E%E6%9C%AF%E9%A6%86");
        addNewIncitaionActivity form = (addNewIncitaionActivity) AppDriver.next();
        assertEquals("看展", ((android.widget.TextView) form.findViewById(R.id.ettext_title)).getText().toString());
        assertEquals("美术馆", ((android.widget.TextView) form.findViewById(R.id.ettext_place)).getText().toString());

        // With a users list, the bridge opens the screen of interested friends instead.
        js(page, "yueqi", "title=%E7%9C%8B%E5%B1%95&users=" + friend.id);
        YueQiActivity friends = (YueQiActivity) AppDriver.next();
        AppDriver.run(100);
        assertTrue(AppDriver.texts(friends).contains("好友中有1人感兴趣，赶紧约起吧～"));
        assertTrue(AppDriver.texts(friends).contains("小红"));
        friends.findViewById(R.id.yueqi).performClick();
        Intent toForm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // That screen's button forwards the user ids as a string array, together with the title,
        // to the form.
        assertArrayEquals(new String[]{"" + friend.id}, toForm.getStringArrayExtra("users"));
        assertEquals("看展", toForm.getStringExtra("title"));
    }

    @Test
    public void jumpLinksOpenOutside() {
        WebActivity page = openMoreInfo("http://127.0.0.1:1/plan.html");
        WebView web = (WebView) page.findViewById(R.id.webview);
        // tel: is in the inner list, so the client takes over the load and starts an ACTION_VIEW
        // intent for the same URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        WebActivity.openUrl(page, "rcbjump://open?id=1");
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("rcbjump://open?id=1", outside.getDataString());
    }
}
