/*
 * Reads and writes the UserSession fields kept across launches, using a private SharedPreferences
 * file named by prefsName. load fills a session in place from stored keys and supplies a default
 * for each absent key. save writes the fields back in one commit. SessionListener calls load from
 * its constructor and save from its save override, so a value survives a restart only if load and
 * save use the same key for it.
 */
package com.pa.manager.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.pa.manager.application.PAApplication;

class UserAccountStore
{

    /**
     * Name of the preferences file. load and save both go through getPrefs, so they always open
     * the same file.
     */
    private static String prefsName = "user";

    UserAccountStore()
    {
    }

    private static SharedPreferences getPrefs()
    {
        // The context comes from PAApplication.getInstance(), so the application object must exist
        // before load or save runs. MODE_PRIVATE restricts the file to this app.
        return PAApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Overwrites each listed field of the given session, and a missing key yields its default. On
     * a fresh install id is 0, so isLoggedIn stays false until an id and a token have been saved.
     */
    static void load(UserSession userSession)
    {
        SharedPreferences sharedpreferences = getPrefs();
        userSession.id = sharedpreferences.getLong("id", 0L);
        userSession.setAccount(sharedpreferences.getString("account", ""));
        // An absent user_type falls back to DEFAULT_TYPE's code, 1, which is PHONE. An
        // unrecognised stored code becomes UNKNOW through fromCode.
        userSession.setUserType(UserType.fromCode(sharedpreferences.getInt("user_type", UserType.DEFAULT_TYPE.code)));
        userSession.setNickname(sharedpreferences.getString("nickname", ""));
        userSession.setSign(sharedpreferences.getString("sign", ""));
        userSession.phoneNumber = sharedpreferences.getString("phone_number", "");
        userSession.email = sharedpreferences.getString("email", "");
        userSession.gender = Gender.fromCode(sharedpreferences.getString("gender", ""));
        userSession.birthday = sharedpreferences.getString("birthday", "");
        userSession.setPhoto(sharedpreferences.getString("photo", ""));
        userSession.setArea(sharedpreferences.getString("area", ""));
        userSession.integral = sharedpreferences.getInt("integral", 0);
        userSession.medal = sharedpreferences.getString("medal", "");
        userSession.lastLoginTime = sharedpreferences.getString("lastLoginTime", "");
        userSession.lastLoginArea = sharedpreferences.getString("lastLoginArea", "");
        userSession.lastLoginDevice = sharedpreferences.getString("lastLoginDevice", "");
        userSession.token = sharedpreferences.getString("token", "");
        // The schedule defaults are HH:MM-HH:MM range strings, which UserSession parses with
        // TimeUtil. For example, the default lunch of 12:00-13:30 is cut out of the work hours in
        // buildWorkSchedule.
        userSession.workday = sharedpreferences.getString("workday", "12345");
        userSession.worktime = sharedpreferences.getString("worktime", "09:00-18:00");
        userSession.breakfastTime = sharedpreferences.getString("breakfasttime", "07:30-09:00");
        userSession.lunchTime = sharedpreferences.getString("lunchtime", "12:00-13:30");
        userSession.dinnerTime = sharedpreferences.getString("dinnertime", "18:00-19:30");
        userSession.overtimeFlag = sharedpreferences.getBoolean("overtime_flag", false);
        // SharedPreferences.getLong throws ClassCastException when a key holds an int. The catch
        // block then rereads the version values with getInt.
        try {
            userSession.overtime = sharedpreferences.getString("overtime", "18:30-21:00");
            userSession.scheduleVersion = sharedpreferences.getLong("schedule_version", 0L);
            userSession.localScheduleVersion = sharedpreferences.getLong("local_schedule_version", 0L);
            userSession.appointmentVersion = sharedpreferences.getLong("appointment_version", 0L);
            userSession.localAppointmentVersion = sharedpreferences.getLong("local_appointment_version", 0L);
        } catch (Exception e) {
            // 可能发生了类型转换异常,进行容错处理
            userSession.overtime = "18:30-21:00";
            // The int results widen to long, and a key that is absent still gives 0. The line
            // above resets overtime to its default, even if the try block had already read it.
            userSession.scheduleVersion = sharedpreferences.getInt("schedule_version", 0);
            userSession.localScheduleVersion = sharedpreferences.getInt("local_schedule_version", 0);
            userSession.appointmentVersion = sharedpreferences.getInt("appointment_version", 0);
            userSession.localAppointmentVersion = sharedpreferences.getInt("local_appointment_version", 0);
        }
        // The sleep default crosses midnight. splitSleepTime in UserSession splits it at the dash
        // into its two ends.
        userSession.sleepTime = sharedpreferences.getString("sleeptime", "22:30-07:00");
        userSession.firstDayOfWeek = sharedpreferences.getInt("firstDayOfWeek", 0);
        userSession.eventsLastSyncTime = sharedpreferences.getString("events_last_sync_time", "");
    }

    static void save(UserSession userSession)
    {
        // Uses the same keys that load reads. commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("id", userSession.id);
        editor.putString("account", userSession.getAccount());
        editor.putString("nickname", userSession.getNickname());
        editor.putString("sign", userSession.getSign());
        editor.putString("phone_number", userSession.phoneNumber);
        editor.putString("email", userSession.email);
        // Gender is stored as its code string, and load turns it back into a Gender with
        // Gender.fromCode.
        editor.putString("gender", userSession.gender.code);
        editor.putString("birthday", userSession.birthday);
        editor.putString("photo", userSession.getPhoto());
        editor.putString("area", userSession.getArea());
        editor.putInt("integral", userSession.integral);
        editor.putString("medal", userSession.medal);
        editor.putString("lastLoginTime", userSession.lastLoginTime);
        editor.putString("lastLoginArea", userSession.lastLoginArea);
        editor.putString("lastLoginDevice", userSession.lastLoginDevice);
        editor.putString("token", userSession.token);
        // The versions are written as longs, so the next load reads them in the try block without
        // falling back to getInt.
        editor.putLong("schedule_version", userSession.scheduleVersion);
        editor.putLong("local_schedule_version", userSession.localScheduleVersion);
        editor.putLong("appointment_version", userSession.appointmentVersion);
        editor.putLong("local_appointment_version", userSession.localAppointmentVersion);
        editor.putString("workday", userSession.workday);
        editor.putString("worktime", userSession.worktime);
        editor.putString("breakfasttime", userSession.breakfastTime);
        editor.putString("lunchtime", userSession.lunchTime);
        editor.putString("dinnertime", userSession.dinnerTime);
        editor.putBoolean("overtime_flag", userSession.overtimeFlag);
        editor.putString("overtime", userSession.overtime);
        editor.putString("sleeptime", userSession.sleepTime);
        editor.putInt("firstDayOfWeek", userSession.firstDayOfWeek);
        editor.putString("events_last_sync_time", userSession.eventsLastSyncTime);
        editor.commit();
    }
}
