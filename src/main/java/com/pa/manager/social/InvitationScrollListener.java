/*
 * Records the first visible row of the invitation list in the fragment, so onFragmentCreate can
 * restore it after rebuilding.
 */
package com.pa.manager.social;

import android.widget.AbsListView;

class InvitationScrollListener implements AbsListView.OnScrollListener {
	final InvitationListFragment owner;

	InvitationScrollListener(InvitationListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		owner.scrollPosition = firstVisibleItem;
	}

}
