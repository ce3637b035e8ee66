/*
 * Checks whether an active network is available and, when none is, shows a short toast.
 */
package com.pa.manager.social;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkChecker {
	public static boolean checkNetwork( final Context context) {
		boolean networkNormal = false;
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			final NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
			if (netWorkInfo != null && netWorkInfo.isAvailable())
				networkNormal = true;
		}
		if (!networkNormal)
			Toast.makeText(context, "无法连接至服务器，请检查您的网络。", Toast.LENGTH_SHORT).show();
		// The result is inverted: true means no usable network and the toast has been shown; false
		// means the network is up.
		return !networkNormal;
	}
}
