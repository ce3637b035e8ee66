/*
 * Opens DetailsActivity for the appointment at the tapped row, looked up by position in
 * activity.appointments and passed on by its id.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.Invitation;

/**
 * Opens the details of the tapped appointment.
 */
class AppointmentItemClickListener implements AdapterView.OnItemClickListener {
    final MeLaunchAgreementAcitivity activity;

    AppointmentItemClickListener(MeLaunchAgreementAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes appointments directly, so that list must match the rows in order
        // and hold only Invitation objects, or the cast throws.
        Invitation invitation = (Invitation) activity.appointments.get(position);
        DetailsActivity.open(activity, invitation.id);
    }
}
