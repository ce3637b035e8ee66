/*
 * Rebuilds the invitation list after a successful list request; a failure does nothing and leaves
 * the current list in place.
 */
package com.pa.manager.social;

import java.util.Map;

class InvitationRefreshCallback extends ResponseCallback {
	final InvitationListFragment owner;

	InvitationRefreshCallback(InvitationListFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onFailure(ApiResult resp) {}

	@Override
	protected void onSuccess(ApiResult resp, Map headers) {
		owner.onFragmentCreate();
	}

}
