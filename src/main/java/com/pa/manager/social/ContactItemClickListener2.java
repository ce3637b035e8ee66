package com.pa.manager.social;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener2 implements AdapterView.OnItemClickListener {

    final ContactPersonActivity activity;

    ContactItemClickListener2(ContactPersonActivity contactPerson) {
        activity = contactPerson;
    }

    /**
     * Item clicks are accepted and ignored.
     */
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
    }

}
