/*
 * Handles taps on a contact row's action label and picks the action from the label text that
 * ContactListAdapter set. "邀请" opens an SMS invitation to the contact's number, and "添加" opens the
 * friend validation screen for the contact's user.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.application.AppConfig;
import com.pa.manager.ui.FriendsValidationActivity;

class ContactActionListener implements View.OnClickListener {
    final PhoneNumber contact;
    final ContactListAdapter adapter;

    ContactActionListener(ContactListAdapter adapter, PhoneNumber number) {
        this.adapter = adapter;
        this.contact = number;
    }

    @Override
    public void onClick(View view) {
        // Any other label, such as "已添加", matches neither branch, so the tap does nothing.
        if (((TextView) view).getText().equals("邀请")) {
            Uri smsToUri = Uri.parse("smsto:" + contact.number);
            Intent intent = new
                    Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", AppConfig.getSmsInvitationMessage());
            adapter.context.startActivity(intent);

        } else if (((TextView) view).getText().equals("添加")) {
            Intent intent = new Intent();
            intent.putExtra("isValidations", false);
            // getUser is non-null here because ContactListAdapter only shows "添加" when the contact
            // has a user.
            intent.putExtra("userid", contact.getUser().id);
            intent.setClass(adapter.context, FriendsValidationActivity.class);
            adapter.context.startActivity(intent);
        }
    }
};
