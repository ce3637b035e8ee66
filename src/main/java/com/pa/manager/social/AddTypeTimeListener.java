/*
 * Receives a picked time and hands it back from AddTypeActivity: the time goes under "timedata" in
 * the shared bundle, which is attached to the intent set as the activity's result before the
 * activity finishes.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

class AddTypeTimeListener implements OnTimeSetListener {

    final AddTypeActivity activity;
    final Bundle extras;
    final Intent resultIntent;

    AddTypeTimeListener(AddTypeActivity addTypeActivity, Bundle bundle, Intent intent) {
        activity = addTypeActivity;
        extras = bundle;
        resultIntent = intent;
    }

    public void onTimeSelected(int time) {
        extras.putInt("timedata", time);
        resultIntent.putExtras(extras);
        activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        activity.finish();
    }
}
