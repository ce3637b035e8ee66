package com.pa.manager.social;

import android.os.AsyncTask;

import com.pa.manager.application.PAApplication;

/**
 * The task starts executing from its own constructor, so subclass fields assigned after super()
 * may not be set yet when it runs.
 */
public abstract class CallbackTask extends AsyncTask {	
	
	private ResponseCallback callback;
	
	protected CallbackTask(ResponseCallback callback) {
		this.callback = callback;
		checkNetwork();
		this.execute(new Void[0]);
	}
	
	/**
	 * ApiRequests is marked active when the network is unavailable. This is the inverse of
	 * availability, as written.
	 */
	private void checkNetwork() {
		boolean isNetworkAvailable = NetworkChecker.checkNetwork(PAApplication.getInstance());
		ApiRequests.setActive(!isNetworkAvailable);
	}
	
	/**
	 * The result must be an ApiResult, and the callback must be non-null, or dispatch throws.
	 */
	protected final void deliverResult(ApiResult result) {
		super.onPostExecute(result);
		callback.dispatch(result);
	}
	
	@Override
	protected void onPostExecute(Object r) {
		deliverResult((ApiResult) r);
	}

}
