/*
 * An item click listener that holds a ContactPersonActivity reference but takes no action on any
 * click.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.AdapterView;

class ContactPersonItemClickListener implements AdapterView.OnItemClickListener {

    final ContactPersonActivity activity;

    ContactPersonItemClickListener(ContactPersonActivity contactPerson) {
        activity = contactPerson;
    }

    /**
     * Item clicks are accepted and ignored.
     */
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
    }

}
