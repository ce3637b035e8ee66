/*
 * Acknowledges the create-success alert by hiding loading, finishing the activity and then
 * updating the appointment's alarms through AlarmRepository.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

import com.pa.manager.social.AlarmRepository;

class CreateSuccessListener implements DialogInterface.OnClickListener {

    CreateSuccessListener(CreateCallback createcallback) {
        callback = createcallback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        callback.activity.hideLoading();
        callback.activity.finish();
        // Runs after finish() but in the same call, so the activity's appointment is still
        // readable.
        AlarmRepository.updateAlarms(callback.activity.appointment);
    }

    final CreateCallback callback;
}
