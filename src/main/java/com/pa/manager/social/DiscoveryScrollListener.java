/*
 * Requests the next discovery page when scrolling stops with the last item visible, provided no
 * load is running and the server reported more data.
 */
package com.pa.manager.social;

import android.support.v7.widget.RecyclerView;

class DiscoveryScrollListener extends RecyclerView.OnScrollListener {

	int lastVisibleItem = -1;
	final DiscoveryFragment owner;

	DiscoveryScrollListener(DiscoveryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// State 0 is the idle state; with 20 items the request fires only when position 19 was
		// last visible. With an empty list the initial -1 also matches.
		if (newState == 0 && lastVisibleItem + 1 == owner.items.size()
				&& !owner.swipeLayout.isLoading() && owner.hasMore) {
			owner.swipeLayout.setLoading(true);
			owner.loadMore();
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		lastVisibleItem = owner.layoutManager.findLastVisibleItemPosition();
	}

}
