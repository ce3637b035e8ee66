/*
 * Click listener that finishes the ContactPersonActivity it was built with, whichever view was
 * clicked.
 */
package com.pa.manager.social;

import android.view.View;

class ContactBackListener implements View.OnClickListener {

    final ContactPersonActivity activity;

    ContactBackListener(ContactPersonActivity contactPerson) {
        activity = contactPerson;
    }

    public void onClick(View view) {
        activity.finish();
    }

}
