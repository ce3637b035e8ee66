/*
 * Records which guide steps are done as booleans in the private preferences file "newbie_guide".
 */
package com.pa.manager.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The steps of the newcomer's guide (1..3) that are done.
 */
public final class NewbieState {

    private NewbieState() {
    }

    private static SharedPreferences prefs() {
        return PAApplication.getInstance().getSharedPreferences("newbie_guide", Context.MODE_PRIVATE);
    }

    public static void markStepDone(int step) {
        // Step 2 is stored under "step2"; any int is accepted, and a step that was never marked
        // reads as not done.
        prefs().edit().putBoolean("step" + step, true).apply();
    }

    public static boolean isStepDone(int step) {
        return prefs().getBoolean("step" + step, false);
    }
}
