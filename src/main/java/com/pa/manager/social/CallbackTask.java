package com.pa.manager.social;

import android.os.AsyncTask;

import com.pa.manager.application.PAApplication;

/**
 * The task starts on the next turn of the main thread, once the subclass has set its fields.
 */
public abstract class CallbackTask extends AsyncTask {	
	
	private ResponseCallback callback;
	
	protected CallbackTask(ResponseCallback callback) {
		this.callback = callback;
		checkNetwork();
		MainHandler.getMainHandler().post(new Runnable() {
			public void run() {
				execute(new Void[0]);
			}
		});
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
