/*
 * Keeps the activity's selectedContacts in step with the check boxes of the contact list: checking
 * a row adds the contact at that index, unchecking removes it.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.social.ItemActionListener;

class FilterContactSelectListener implements ItemActionListener {
    final FilterContactPersonActivity activity;

    FilterContactSelectListener(FilterContactPersonActivity paramFilterContactPersonActivity) {
        this.activity = paramFilterContactPersonActivity;
    }

    @Override
    public boolean onItemLongClick(int paramInt, View paramView) {
        // Long clicks are left unconsumed and do nothing here.
        return false;
    }

    @Override
    public void onItemChecked(int paramInt, boolean paramBoolean) {
        if (paramBoolean) {
            this.activity.selectedContacts.add(this.activity.contacts.get(paramInt));
            return;
        }
        this.activity.selectedContacts.remove(this.activity.contacts.get(paramInt));
    }
}
