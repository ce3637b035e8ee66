package com.pa.manager.social;

/**
 * Sends a gender change.
 */
final class ObjectUploadTask extends CallbackTask {

	final Gender gender;

	ObjectUploadTask(ResponseCallback handler, Gender gender) {
		super(handler);
		this.gender = gender;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.modifyGender(gender);
	}

	@Override
	protected Object doInBackground(Object[] param) {
		return doRequest((Void[])param);
	}
}
