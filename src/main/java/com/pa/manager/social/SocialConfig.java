/*
 * Process-wide settings held in static fields. needsUpgrade reports an upgrade only when a version
 * is set, the app's version compares lower than it, and at least one of the two URLs is non-empty;
 * reset clears everything back to null and false.
 */
package com.pa.manager.social;

public class SocialConfig {

    public static boolean enabled;
    public static String version;
    public static String source;
    public static String primaryUrl, fallbackUrl;

    public static boolean needsUpgrade() {
        return !StringUtils.isEmpty(version) &&
                StringUtils.compareVersions(ApiRequests.appVersion, version) < 0 &&
                (!StringUtils.isEmpty(primaryUrl) || !StringUtils.isEmpty(fallbackUrl));
    }

    public static void reset() {
        version = null;
        source = null;
        primaryUrl = null;
        fallbackUrl = null;

        enabled = false;
    }
}
