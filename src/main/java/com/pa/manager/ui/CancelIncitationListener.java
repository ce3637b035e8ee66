/*
 * Dialog click handler that shows the loading indicator and then submits the cancel request for
 * the activity's appointment. CancelCallback hides the indicator on either reply.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

import com.pa.manager.social.Api;

/**
 * Confirming the dialog sends the cancel request, with name passed to submitCancelAppointment.
 */
class CancelIncitationListener implements DialogInterface.OnClickListener {

    CancelIncitationListener(addNewIncitaionActivity addnewincitaionactivity, String s) {
        activity = addnewincitaionactivity;
        name = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Shown before the request is sent, so it covers the whole wait.
        activity.showLoading();
        Api.submitCancelAppointment(activity.appointment, name, new CancelCallback(this));
    }

    final addNewIncitaionActivity activity;
    final String name;
}
