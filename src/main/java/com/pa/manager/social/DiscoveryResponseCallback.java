/*
 * Applies one page of the discovery response to the owning fragment and clears its loading flag in
 * both outcomes.
 */
package com.pa.manager.social;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.net.resp.DiscoveryListResp;

import java.util.Map;

class DiscoveryResponseCallback extends ResponseCallback {

	final DiscoveryFragment owner;

	DiscoveryResponseCallback(DiscoveryFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onFailure(ApiResult resp) {
		((BaseActivity)owner.getActivity()).showToast(resp.failureCause);
		owner.swipeLayout.setLoading(false);
	}

	@Override
	protected void onSuccess(ApiResult resp, Map headers) {
		DiscoveryListResp discovery = (DiscoveryListResp) resp;
		// An empty cursor means the first page, so the list is rebuilt from cache; later pages are
		// appended and only the new range is announced, e.g. 10 items plus 5 new ones notifies
		// positions 10 to 14.
		if (StringUtils.isEmpty(owner.lastUpdate)) {
			owner.onFragmentCreate();
		} else {
			int insertIndex = owner.items.size();
			owner.items.addAll(discovery.discoveryList);
			owner.adapter.notifyItemRangeInserted(insertIndex, discovery.discoveryList.size());
		}
		// Stored after the check above, which needs the previous cursor.
		owner.lastUpdate = discovery.lastUpdate;
		owner.hasMore = discovery.hasMore;
		AppLog.logInfo("has_more:" + owner.hasMore + " ,last_update:"
				+ owner.lastUpdate);
		owner.swipeLayout.setLoading(false);
	}

}
