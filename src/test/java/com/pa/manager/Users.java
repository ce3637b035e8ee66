/*
 * Holds a registered account as its phone number and server id, and performs friend actions
 * through the app's Api. Each action first logs in as the acting user through AppDriver, so the
 * last user to log in is the session user. Tests therefore end with login() on the user whose
 * screens they check.
 */
package com.pa.manager;

import com.pa.manager.social.Api;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UserSession;

/** Users of a test, registered through the app; friend requests and friendships made through its Api. */
public final class Users {

    public final String phone;
    public final long id;

    private Users(String phone, long id) {
        this.phone = phone;
        this.id = id;
    }

    /** A new user, registered and logged in. */
    public static Users register(String nickname) {
        String phone = AppDriver.register(nickname);
        // The id is read from the session right after register, while this new user is the one
        // logged in.
        return new Users(phone, UserSession.getInstance().id);
    }

    /** Logs this user in and loads friends, requests and circles into the session. */
    public Users login() {
        AppDriver.login(phone);
        // Waits for the refresh reply, so the session is filled before login returns.
        AppDriver.call(cb -> Api.submitRefreshAll(cb));
        return this;
    }

    /** This user asks the other to be friends. */
    public Users ask(Users other, String message) {
        AppDriver.login(phone);
        AppDriver.call(cb -> Api.submitAddFriend(StringUtils.longsToStringList(other.id), message, cb));
        return this;
    }

    /** Both ask each other, which makes them friends. */
    public Users befriend(Users other) {
        ask(other, "hi");
        // The second ask leaves other logged in; the caller must log in again to act as this user.
        other.ask(this, "hi");
        return this;
    }
}
