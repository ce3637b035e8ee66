/*
 * Opens the tapped discovery entry's URL in a web page titled for discovery details; long presses
 * are not handled.
 */
package com.pa.manager.social;

import android.view.View;

import com.pa.manager.ui.WebActivity;

class DiscoveryItemClickListener implements FoundItemListener {

	final DiscoveryFragment owner;

	DiscoveryItemClickListener(DiscoveryFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(int position, View view) {
		return false;
	}

	@Override
	public void onItemClick(int position) {
		Object object = owner.items.get(position);
		// Elements that are not DiscoveryItem objects, such as the recommended list, are ignored.
		if (object instanceof DiscoveryItem) {
			DiscoveryItem discovery = (DiscoveryItem) object;
			WebActivity.openUrlWithTitle(owner.getActivity(),  discovery.getUrl(),
					"发现详情");
		}
	}

}
