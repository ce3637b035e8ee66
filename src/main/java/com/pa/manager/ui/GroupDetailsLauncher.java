/*
 * Opens GroupDetailsActivity for the group of the AddPartivipant screen reached through the
 * callback, passing its id as "grouplist_id". It then finishes that screen and hides its progress
 * indicator.
 */
package com.pa.manager.ui;

import android.content.Intent;

class GroupDetailsLauncher implements Runnable {

    final AddParticipantCallback owner;

    GroupDetailsLauncher(AddParticipantCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(owner.owner, GroupDetailsActivity.class);
        intent.putExtra("grouplist_id", owner.owner.group.id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.owner.startActivity(intent);
        owner.owner.finish();
        owner.owner.hideLoading();
    }
}
