/*
 * In debug builds, asks a remote release service for the latest build of this app and copies its
 * version, changelog and two download URLs into SocialConfig. fetchJson does one GET with short
 * timeouts and returns the parsed JSON or null. checkUpdate resets SocialConfig first and fills it
 * only when every field parses.
 */
package com.pa.manager.social;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Fixed at class load from BuildConfig.debug; when it is false, checkUpdate does nothing.
     */
    private static final boolean enabled = BuildConfig.debug;

    private static String formatJson(String json) {
        try {
            return new JSONObject(json).toString(4).replace("\\/", "/");
        } catch (Exception e) {
            return json;
        }
    }

    private static JSONObject fetchJson(String url) {
        // The token is masked so that it does not end up in the log
        AppLog.logInfo(url.replaceAll("api_token=[^&]*", "api_token=***"));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setUseCaches(false);
            // Two-second limits keep the call short. A timeout ends in the catch block below and
            // yields null.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            AppLog.logInfoFormat("response: %d %s", code, conn.getResponseMessage());
            if (code == 200) {
                String text = com.google.common.io.CharStreams.toString(new java.io.InputStreamReader(conn.getInputStream(), "UTF-8"));
                AppLog.logInfoFormat("response:\n%s", formatJson(text));
                return new JSONObject(text);
            }
        } catch (Exception e) {
            // An unknown host, as when offline, gets a one-line warning instead of a logged stack
            // trace.
            if (e instanceof UnknownHostException) {
                AppLog.logWarn("UnknownHostException: fir.im");
            } else {
                AppLog.logThrowable(e);
            }
        }
        return null;
    }

    public static void checkUpdate() {
        if (enabled) {
            // The enabled flag is read before reset() so its previous value survives. It is
            // written back only after all four fields parse.
            boolean disabled = !SocialConfig.enabled;
            SocialConfig.reset();
            long time = System.currentTimeMillis();
            JSONObject json = fetchJson(String.format("https://api.fir.im/apps/latest/%s?api_token=%s", BuildConfig.appId, BuildConfig.apiToken));
            AppLog.logInfoFormat("cost time: %.3f s", (System.currentTimeMillis() - time) / 1000d);
            if (json != null) {
                try {
                    SocialConfig.version = json.getString("versionShort");
                    SocialConfig.source = json.getString("changelog");
                    SocialConfig.primaryUrl = json.getString("install_url");
                    SocialConfig.fallbackUrl = json.getString("update_url");
                    SocialConfig.enabled = !disabled;
                } catch (JSONException e) {
                    AppLog.logThrowable(e);
                    SocialConfig.reset();
                }
            }
        }
    }
}
