package com.pa.manager.social;

import java.util.Map;

/**
 * Callback class for API results.
 */
public abstract class ResponseCallback {
	
	/**
	 * Called when operation succeeded.
	 * @param result underlying ApiResult instance.
	 * @param data values carried by the result.
	 */
	protected abstract void onSuccess(ApiResult result, Map<String, Object> data);

	/**
	 * Called when operation failed.
	 * @param result underlying ApiResult instance;
	 */
	protected abstract void onFailure(ApiResult result);
	
	/**
	 * Only result == 1 counts as success. Any other value goes to onFailure.
	 */
	void dispatch(ApiResult result) {
		if (result.result == 1) {
			onSuccess(result, result.values);
		}
		else {
			onFailure(result);
		}
	}
}
