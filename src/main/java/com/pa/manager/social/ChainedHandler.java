/*
 * Acts as a callback with no reaction of its own: its success and failure hooks do nothing, and
 * each dispatched result is then passed on to an optional next callback.
 */
package com.pa.manager.social;

import java.util.Map;

class ChainedHandler extends ResponseCallback {

	@Override
	protected void onSuccess(ApiResult result, Map<String, Object> data) 
	        // NOOP
    {
	}
	
	@Override
	protected void onFailure(ApiResult result)
	        // NOOP
    {	
	}
	
	private final ResponseCallback next;
	
	public ChainedHandler(ResponseCallback next) {
		this.next = next;
	}
	
	@Override
	void dispatch(ApiResult result) {
		super.dispatch(result);
		if (next != null) {
			next.dispatch(result);
		}
	}
}
