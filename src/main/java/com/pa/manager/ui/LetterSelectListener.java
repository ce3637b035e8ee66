/*
 * Scrolls the participant list to the first contact under the letter touched on the index bar,
 * using the contact adapter's section lookup.
 */
package com.pa.manager.ui;

import com.pa.manager.sortlistview.OnTouchingLetterChangedListener;

class LetterSelectListener implements OnTouchingLetterChangedListener {

    LetterSelectListener(AddPartivipant addpartivipant) {
        activity = addpartivipant;
    }

    @Override
    public void onLetterChanged(String s) {
        int i = activity.contactAdapter.getPositionForSection(s.charAt(0));
        // -1 means no contact has that letter, so the list stays where it is.
        if (i != -1)
            activity.add_personn_all.setSelection(i);
    }

    final AddPartivipant activity;
}
