/*
 * Reads and writes device-only settings in the private preferences file "local_config".
 */
package com.pa.manager.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.pa.manager.social.InviteTemplate;

/**
 * Settings kept on this device only: the reminder ringtone and the templates already read.
 */
public final class LocalConfig {

    private LocalConfig() {
    }

    private static SharedPreferences prefs() {
        return PAApplication.getInstance().getSharedPreferences("local_config", Context.MODE_PRIVATE);
    }

    /** The chosen reminder ringtone, or null for the app's own sound. */
    public static Uri getRingtone() {
        // A stored string is parsed back with Uri.parse; an unset key gives null.
        String uri = prefs().getString("ringtone", null);
        return uri == null ? null : Uri.parse(uri);
    }

    public static void markRead(InviteTemplate template) {
        // The key is "read:" plus the title, so two templates with the same title share one flag;
        // apply writes in the background.
        prefs().edit().putBoolean("read:" + template.getTitle(), true).apply();
    }
}
