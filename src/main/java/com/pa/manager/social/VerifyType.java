/*
 * Verification kinds, each with a two-digit code string and a flag for whether it requires auth.
 */
package com.pa.manager.social;

public enum VerifyType {
    PHONE_BIND("01", true), RESET_PASSWD("02", false), REGISTER("05", false);

    public final String code;
    public final boolean requiresAuth;

    VerifyType(String code, boolean requiresAuth) {
        this.code = code;
        this.requiresAuth = requiresAuth;
    }
}
