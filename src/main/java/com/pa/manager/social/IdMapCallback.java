/*
 * Callback for the upload of pending events. It records the server's schedule version and maps the
 * server's id list back onto the uploaded event objects.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class IdMapCallback extends ChainedHandler {
	final ArrayList events;

	IdMapCallback(ResponseCallback cb, ArrayList events) {
		super(cb);
		this.events = events;
	}

	@Override
	protected void onFailure(ApiResult msg) {
		// Only result 2 records the server's version on failure. localScheduleVersion is left
		// alone, so RemoteUpdateCallback can later see the remote version as newer.
		if (msg.result == 2) {
			UserSession userSession = UserSession.getInstance();
			// The value is read with getInt and widened to long.
			long version = JsonUtil.getInt(msg.values, "version");
			userSession.scheduleVersion = version;
			userSession.save();
		}
	}

	@Override
	protected void onSuccess(ApiResult msg, Map param) {
		UserSession userSession = UserSession.getInstance();
		long version = JsonUtil.getInt(param, "version");
		userSession.scheduleVersion = version;
		List idMap = (List)param.get("id_map");
		// Uses the same list object that startPendingSync uploaded, so the id_map entries apply to
		// exactly those events.
		EventCache.remapIds(events, idMap);
		// Setting the local version equal to the remote one marks this device as up to date. For
		// example, a server version of 12 sets both to 12, and the next RemoteUpdateCallback then
		// merges nothing.
		userSession.localScheduleVersion = userSession.scheduleVersion;
		userSession.save();
	}
}
