package com.pa.manager.social;

/**
 * Sends a signature change.
 */
final class ModifySignatureTask extends CallbackTask {

	final String code;

	ModifySignatureTask(ResponseCallback handler, String code) {
		super(handler);
		this.code = code;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.modifySignature(this.code);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
