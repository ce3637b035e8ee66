/*
 * Starts accepting an invitation when its row button is tapped: repeated taps are dropped, the
 * button is disabled and a loading indicator shown, then the reply is sent with an empty message.
 * AcceptInviteCallback later uses this listener's fields to update the row.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;

class AcceptInviteClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  final Invitation invitation;
  TextView button;

  AcceptInviteClickListener(ScheduleListAdapter adapter, Invitation invitation) {
    this.adapter = adapter;
    this.invitation = invitation;
  }

  @Override
  public void onClick(View v) {
    if (AppHelper.isDoubleClick(v)) {
      return;
    }
    // accept invitation: reply invitation request.
    if (v instanceof TextView) {
      button = (TextView) v;
    }
    button.setEnabled(false);
    // accept invitation
      ((BaseActivity)adapter.getContext()).showLoading();
    Api.submitRespondToAppointment(
            invitation, ResponseState.ACCEPT, "", new AcceptInviteCallback(this));
  }
}
