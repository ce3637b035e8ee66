package com.pa.manager.social;

/**
 * Sends a gender change.
 */
final class ModifyGenderTask extends CallbackTask {

	final Gender gender;

	ModifyGenderTask(ResponseCallback handler, Gender gender) {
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
