/*
 * Jumps the contact list to the section for a touched index letter, using the adapter's position
 * for that letter's first character.
 */
package com.pa.manager.social;

import com.pa.manager.sortlistview.OnTouchingLetterChangedListener;

class ContactSectionListener implements OnTouchingLetterChangedListener {

    final ContactPersonActivity activity;

    ContactSectionListener(ContactPersonActivity contactPerson) {
        activity = contactPerson;
    }

    public void onLetterChanged(String s) {
        int section = activity.contactAdapter.getPositionForSection(
                s.charAt(
                        0
                )
        );
        // A value of -1 means no section exists for that letter, so the list stays where it is.
        if (section != -1)
            activity.contactListView.setSelection(section);
    }

}
