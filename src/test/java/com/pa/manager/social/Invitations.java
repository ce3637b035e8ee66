/*
 * Builds test fixtures through the same Api calls the app uses: registering users, making pairs of
 * them friends and creating invitations of the logged-in user. Every method acts on the single
 * logged-in UserSession, so who creates or answers depends on the last login or register. befriend
 * and create leave the session changed for the caller.
 */
package com.pa.manager.social;

import com.pa.manager.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test fixture: users who are friends, and invitations made through the app's Api. */
public final class Invitations {

    private Invitations() {
    }

    /** A registered user: phone (account) and id. */
    public static final class User {
        public final String phone;
        /**
         * Read from the session straight after register, which leaves the new user logged in.
         */
        public final long id;

        User(String phone, long id) {
            this.phone = phone;
            this.id = id;
        }

        /** Logs this user in and loads friends, groups and invitations as the app does after login. */
        public User login() {
            AppDriver.login(phone);
            // Refetches everything after login, so the session holds the user's current friends,
            // groups and invitations.
            AppDriver.call(cb -> Api.submitRefreshAll(cb));
            return this;
        }
    }

    public static User register(String nickname) {
        String phone = AppDriver.register(nickname);
        return new User(phone, UserSession.getInstance().id);
    }

    /** Makes the two users friends (each asks the other), then logs the first in. */
    public static void befriend(User a, User b) {
        // Each request is sent while its sender is logged in. The final a.login reloads a's data
        // with the friendship in place.
        a.login();
        AppDriver.call(cb -> Api.submitAddFriend(new ArrayList(Arrays.asList(b.id)), "hi", cb));
        b.login();
        AppDriver.call(cb -> Api.submitAddFriend(new ArrayList(Arrays.asList(a.id)), "hi", cb));
        a.login();
    }

    /** A start time the given minutes from now, as the app writes it. */
    public static String inMinutes(int minutes) {
        // Takes the current time rounded by roundUpToFiveMinutes, formats it with seconds fixed at
        // 00 and adds the given minutes.
        return TimeUtil.addMinutesToString(minutes, TimeUtil.roundUpToFiveMinutes(TimeUtil.currentDateTime(false)).format("%y-%m-%d %h:%M:00"));
    }

    /** Creates an invitation of the logged-in user with the given participants; returns it from the session. */
    public static Invitation create(String title, Privacy privacy, int limit, User... others) {
        // The creator is whoever is logged in; type, address and the other fixed fields only need
        // to pass creation.
        Invitation inv = Invitation.createByCurrentUser();
        inv.title = title;
        inv.type = "工作";
        inv.start_time = inMinutes(120);
        inv.last_time = 60;
        inv.address = "咖啡馆";
        inv.emergency = "l";
        inv.privacy = privacy;
        // The limit is passed through unchanged as response_limit.
        inv.response_limit = limit;
        for (User u : others) {
            inv.addRequiredPerson(Long.valueOf(u.id));
        }
        ApiResult r = AppDriver.call(cb -> Api.submitCreateAppointment(inv, new ArrayList(), cb));
        // Any result other than 1 fails the test with the server's failureCause.
        if (r.result != 1) {
            throw new AssertionError("create failed: " + r.failureCause);
        }
        // The list is refetched so the object returned is the session's copy, looked up by inv.id.
        AppDriver.call(cb -> Api.submitAppointmentListRequest(cb));
        return UserSession.getInstance().getEvent(inv.id);
    }

    public static List<String> ids(User... users) {
        List<String> ids = new ArrayList<String>();
        for (User u : users) {
            // Ids are returned as decimal strings.
            ids.add("" + u.id);
        }
        return ids;
    }
}
