/*
 * Confirms removing a friend: loading is shown, then the delete request for the activity's userId
 * is sent, handing this listener and the dialog to UnfriendCallback.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;

import com.pa.manager.social.Api;

class FriendsDeleteClickListener implements DialogInterface.OnClickListener {
    final FriendsDetails activity;

    FriendsDeleteClickListener(FriendsDetails paramFriendsDetails) {
        this.activity = paramFriendsDetails;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.showLoading();
        Api.submitDeleteFriend(this.activity.userId, new UnfriendCallback(this, paramDialogInterface));
    }
}
