/*
 * Runs when the user confirms the contacts prompt in AddFriendsActivity: it clears
 * BaseActivity.askBeforeReadingContacts and opens the contact person screen from that activity.
 */
package com.pa.manager.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.ContactPersonActivity;

class AddFriendsContactListener implements DialogInterface.OnClickListener {
	final AddFriendsActivity activity;

	AddFriendsContactListener(AddFriendsActivity addfriendsactivity) {
		activity = addfriendsactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The static flag is cleared before the screen is started, so it is already false when
		// ContactPersonActivity starts.
		BaseActivity.askBeforeReadingContacts = false;
		Intent intent = new Intent(activity, ContactPersonActivity.class);
		activity.startActivity(intent);
	}
}
