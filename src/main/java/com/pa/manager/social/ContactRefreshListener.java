/*
 * Click listener that calls goToFilterActivity on the ContactPersonActivity it holds, whichever
 * view was clicked.
 */
package com.pa.manager.social;

import android.view.View;

class ContactRefreshListener implements View.OnClickListener {

    final ContactPersonActivity activity;

    ContactRefreshListener(ContactPersonActivity contactPerson) {
        activity = contactPerson;
    }

    public void onClick(View view) {
        activity.goToFilterActivity();
    }

}
