/*
 * Keeps a single download id in the private "downloads" preferences file of the application
 * instance; reading before anything was saved returns -1.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.pa.manager.application.PAApplication;

public class DownloadPreferences
{
    public static long getLastDownloadId()
    {
        return getDownloadPrefs().getLong("last_download_id", -1L);
    }

    public static void saveLastDownloadId(long paramLong)
    {
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        getDownloadPrefs().edit().putLong("last_download_id", paramLong).commit();
    }

    private static SharedPreferences getDownloadPrefs()
    {
        return PAApplication.getInstance().getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }
}
