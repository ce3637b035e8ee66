/*
 * Scrolls the contacts list to the first contact under the side bar letter being touched.
 */
package com.pa.manager.social;

import com.pa.manager.sortlistview.OnTouchingLetterChangedListener;

class SideBarLetterListener implements OnTouchingLetterChangedListener {

    @Override
    public void onLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = fragment.adapter.getPositionForSection(s.charAt(0));
        // Adapter positions leave out the list header, so the header count is added. For example,
        // a first "M" contact at adapter position 4 selects list row 5. A letter with no contacts
        // returns -1 and leaves the list where it is.
        if (position != -1) {
            fragment.listView.setSelection(position + fragment.listView.getHeaderViewsCount());
        }
    }
    SideBarLetterListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    final ContactsFragment fragment;
}
