/*
 * Uploads one raw byte array as a photo on a background task and returns the server's response
 * unchanged.
 */
package com.pa.manager.social;

final class ByteArrayUploadTask extends CallbackTask {

	/**
	 * Holds the caller's array reference as given. The array is read only when the request runs.
	 */
	final byte[] bytes;

	ByteArrayUploadTask(ResponseCallback handler, byte[] body) {
		super(handler);
		this.bytes = body;
	}

	protected ApiResult doRequest(Void... params) {
		return ApiRequests.uploadPhoto(this.bytes);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((Void[])params);
	}
}
