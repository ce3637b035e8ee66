/*
 * Handles the filter popup buttons: cancel only closes the popup, and any other button applies its
 * own label as the status filter, then closes it.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.Button;

class PopupButtonClickListener implements View.OnClickListener {

	final InvitationListFragment owner;
	
	PopupButtonClickListener(InvitationListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			owner.popupWindow.dismiss();
			break;
		default:
			// The label is copied into the filter text, so later rebuilds reapply the same status.
			owner.items.clear();
			String status = ((Button) v).getText().toString().trim();
			owner.filterText.setText(status);
			owner.filterByStatus(status);

			owner.popupWindow.dismiss();
			break;
		}

	}
}
