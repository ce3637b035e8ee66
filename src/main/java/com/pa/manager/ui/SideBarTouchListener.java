/*
 * Ties the letter side bar to PKActivity's list: the first character of the touched letter is
 * looked up as a section in the adapter, and the list scrolls to that row.
 */
package com.pa.manager.ui;

import com.pa.manager.sortlistview.OnTouchingLetterChangedListener;

/**
 * Jumps the friend list to the first friend under the touched letter.
 */
class SideBarTouchListener implements OnTouchingLetterChangedListener {
    final PKActivity activity;

    SideBarTouchListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String s) {
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        // -1 means no entry under that letter, so the list stays where it is.
        if (position != -1) {
            activity.pkuser.setSelection(position);
        }
    }
}
