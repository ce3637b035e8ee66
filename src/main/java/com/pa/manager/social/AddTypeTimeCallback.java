/*
 * Handles a picked time for AddTypeActivity: puts it under "timedata" in the bundle, attaches the
 * bundle to the result intent, sets the activity result and closes the activity.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

class AddTypeTimeCallback implements OnTimeSetListener {

    final AddTypeActivity activity;
    final Bundle extras;
    final Intent resultIntent;

    AddTypeTimeCallback(AddTypeActivity addTypeActivity, Bundle bundle, Intent intent) {
        activity = addTypeActivity;
        extras = bundle;
        resultIntent = intent;
    }

    @Override
    public void onTimeSelected(int time) {
        // The bundle is the one passed in, so the time is added beside any extras already in it.
        extras.putInt("timedata", time);
        resultIntent.putExtras(extras);
        activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        activity.finish();
    }

}
