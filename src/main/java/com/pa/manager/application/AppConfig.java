/*
 * Stores the backend's configuration in the private preferences file "app_config" and reads it
 * back as typed values. saveConfig replaces the whole file from an ApiResult, and each getter
 * reads one key, falling back to an empty string, so callers see blanks rather than null before
 * the first save. Comma-separated entries become trimmed sets, used for the push tags and the URL
 * prefixes that pick which links go to the browser.
 */
package com.pa.manager.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.pa.manager.social.ApiResult;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The remote configuration (the backend's android.cfg), kept across starts so that the splash
 * and advert images are known before the next request.
 */
public final class AppConfig {

    private AppConfig() {
    }

    private static SharedPreferences prefs() {
        return PAApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static void saveConfig(ApiResult config) {
        // Clearing first stops a key that is missing from the new config from surviving from the
        // last one; null values are skipped, so they later read as an empty string.
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Object entry : config.values.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (e.getValue() != null) {
                // Every value is kept as text: a number 3 is saved as "3" and true as "true",
                // which the typed getters parse back.
                editor.putString(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        // commit writes synchronously, so a getter called right after saveConfig already sees the
        // new values.
        editor.commit();
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    public static String getVersionName() {
        return get("version_name");
    }

    public static String getChangelog() {
        return get("changelog");
    }

    public static String getInstallUrl() {
        return get("install_url");
    }

    public static String getUpdateUrl() {
        return get("update_url");
    }

    public static long getApiVersion() {
        String version = get("api_version");
        // An empty value gives 0 and " 12 " gives 12; any other non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        return version.length() == 0 ? 0 : Long.parseLong(version.trim());
    }

    public static String getSplashImage() {
        return get("splash_image");
    }

    public static String getAdvImage() {
        return get("adv_image");
    }

    public static String getAdvUrl() {
        return get("adv_url");
    }

    /** Whether the advert is shown. */
    public static boolean isDebugMode() {
        // Only "true" in any letter case, after trimming, gives true; a missing value or any other
        // text gives false.
        return Boolean.parseBoolean(get("debug_mode").trim());
    }

    public static Set<String> getPushTags() {
        return split(get("push_tags"));
    }

    public static String getQrScanUrl() {
        return get("qr_scan_url");
    }

    public static String getSmsInvitationMessage() {
        return get("sms_invitation_message");
    }

    public static String getWechatInvitationMessage() {
        return get("wechat_invitation_message");
    }

    public static String getWechatInvitationImage() {
        return get("wechat_invitation_image");
    }

    public static String getInvitationShareTitle() {
        return get("invitation_share_title");
    }

    public static String getInvitationShareImage() {
        return get("invitation_share_image");
    }

    /** A link that leaves the app for the system browser. */
    public static boolean isWebviewJumpUrl(String url) {
        return startsWithAny(url, get("webview_jump_urls"));
    }

    /** A link inside the in-app browser that leaves for the system browser. */
    public static boolean isInnerWebviewJumpUrl(String url) {
        return startsWithAny(url, get("inner_webview_jump_urls"));
    }

    private static boolean startsWithAny(String url, String prefixes) {
        for (String prefix : split(prefixes)) {
            // A null url never matches, and an empty prefix list always gives false.
            if (url != null && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> split(String list) {
        Set<String> items = new HashSet<String>();
        // Splitting " a, b,,c " gives {"a","b","c"}: blank items are dropped and duplicates
        // collapse in the set.
        for (String item : list.split(",")) {
            if (item.trim().length() > 0) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
