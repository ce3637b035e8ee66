/*
 * Opens the details page for the tapped invitation.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.ui.DetailsActivity;

class InvitationItemClickListener implements AdapterView.OnItemClickListener {
	final InvitationListFragment owner;

	InvitationItemClickListener(InvitationListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// List positions include header rows, so the header count is subtracted; with the reminder
		// header shown, position 1 maps to adapter item 0.
		Invitation invitation = (Invitation) owner.adapter
				.getItem(position - owner.listView.getHeaderViewsCount());
		DetailsActivity.open(owner.getActivity(), invitation.id);
	}

}
