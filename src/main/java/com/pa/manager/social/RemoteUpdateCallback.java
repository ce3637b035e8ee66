package com.pa.manager.social;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Callback for the schedule-update fetch. When the session's stored remote version is ahead of its
 * local version, each item in the payload's "update" list is merged into EventCache, and the local
 * version is then moved up to match.
 */
final class RemoteUpdateCallback extends ChainedHandler {

	RemoteUpdateCallback(ResponseCallback handler) {
		super(handler);
	}

	@Override
	public void onSuccess(ApiResult response, Map payload) {
		UserSession session = UserSession.getInstance();
		long localVersion = session.localScheduleVersion;
		long remoteVersion = session.scheduleVersion;
		// Both tests together reduce to remote being greater than local. With local 5 and remote 7
		// the merge runs; with both at 7 nothing is read or saved. The versions come from the
		// session, not from this payload.
		if (remoteVersion >= localVersion && remoteVersion > localVersion) {
			ArrayList newEvents = new ArrayList();
			ArrayList updatedEvents = new ArrayList();
			// A missing "update" key gives an empty list. The version is still moved forward even
			// though no events change.
			List updateList = JsonUtil.getListOrDefault(payload, "update", new ArrayList());
			Iterator iterator = updateList.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Object obj = iterator.next();
				Map item = (Map)obj;
				long id = JsonUtil.getLong(item, "id");
				// An id already in EventCache is refilled in place and counted as updated. An
				// unknown id becomes a new EventModel.
				EventModel event = EventCache.getEvent(id);
				if (event == null) {
					event = new EventModel();
					event.fillMap(item);
					newEvents.add(event);
				} else {
					event.fillMap(item);
					updatedEvents.add(event);
				}
			} while (true);
			EventCache.saveEvents(newEvents, updatedEvents);
			// The local version is set only after saveEvents, so it moves forward once the merged
			// events have been passed on to be stored.
			session.localScheduleVersion = remoteVersion;
			session.save();
		}
	}
}
