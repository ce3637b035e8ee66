/*
 * Sends actions through the app's LocalBroadcastManager, so only receivers in this process get
 * them, such as those BaseActivity and BaseFragment register.
 */
package com.pa.manager.application;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends in-process actions on the app's local broadcast bus; a parameter travels as the extra
 * "param".
 */
public final class Notifier {

    private Notifier() {
    }

    public static void notifyAction(String action) {
        send(new Intent(action));
    }

    public static void notifyActionWithParam(String action, String param) {
        send(new Intent(action).putExtra("param", param));
    }

    public static void notifyActionWithMap(String action, Map map) {
        // The map is turned into JSON text, so receivers read the "param" extra and parse it back.
        notifyActionWithParam(action, new JSONObject(map).toString());
    }

    private static void send(Intent intent) {
        LocalBroadcastManager.getInstance(PAApplication.getInstance()).sendBroadcast(intent);
    }
}
