/*
 * Runs Api calls end to end through AppDriver.call against the StandInServer. The config test
 * checks that the start-up reply lands in AppConfig and SocialConfig. The login test checks that
 * logging in after a logout fills UserSession.
 */
package com.pa.manager.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pa.manager.AppDriver;
import com.pa.manager.application.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own request path (Api, task, ApiRequests, HTTP, parsed reply) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Before
    public void setUp() {
        AppDriver.useStandIn();
    }

    @Test
    public void startUpConfigRequestSavesTheConfig() {
        ApiResult result = AppDriver.call(cb -> Api.startSessionInit(cb));
        // 1 is the success code that every reply here is checked against.
        assertEquals(1, result.result);
        assertEquals("1.3.0.1", AppConfig.getVersionName());
        assertEquals(20151013L, AppConfig.getApiVersion());
        assertFalse(SocialConfig.needsUpgrade());
    }

    @Test
    public void loginFillsTheSession() {
        String phone = AppDriver.register("小明");
        // Logging out first shows that the token and nickname checked below come from login, not
        // from register.
        UserSession.getInstance().logout();
        assertFalse(UserSession.getInstance().hasToken());

        AppDriver.login(phone);
        UserSession user = UserSession.getInstance();
        assertTrue(user.isLoggedIn());
        assertTrue(user.hasToken());
        assertEquals("小明", user.getNickname());
        assertEquals(phone, user.phoneNumber);
    }
}
