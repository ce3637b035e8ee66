/*
 * Sends an accept response for one invitation when its join button is tapped, showing the
 * activity's loading indicator until JoinCallback hides it.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;

class JoinClickListener implements View.OnClickListener{

    final Invitation item ;
    final InvitationViewHolder holder ;
    final InvitationListAdapter adapter ;

    JoinClickListener( final InvitationListAdapter adapter , final Invitation item  , final InvitationViewHolder holder  ){
        this.adapter = adapter ;
        this.item = item ;
        this.holder = holder ;
    }
    @Override
    public void onClick(View view) {
        // The clicked view is the join button itself, so its current text decides what the click
        // does.
        final TextView joinButton = (TextView) view ;

        // Only a button showing the fixed join label sends a request; any other text makes the
        // click do nothing.
        if(joinButton.getText().equals("\u52a0\u5165")){
            ((BaseActivity)adapter.context).showLoading();
            Api.submitRespondToAppointment(item, ResponseState.ACCEPT, "", new JoinCallback(this));
        }

    }
}
