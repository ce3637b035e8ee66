/*
 * Uploads a list of schedule events in one background request and returns the response unchanged.
 */
package com.pa.manager.social;

import java.util.ArrayList;

final class ListUploadTask extends CallbackTask {

	final ArrayList events;

	ListUploadTask(ResponseCallback handler, ArrayList events) {
		super(handler);
		this.events = events;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.commitSchedules(events);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
