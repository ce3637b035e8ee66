/*
 * Shows short toasts through one Toast on the application context, reusing it with new text after
 * the first call. Any error thrown by show is swallowed.
 */
package com.pa.manager.social;

import android.content.Context;
import android.widget.Toast;

import com.pa.manager.application.PAApplication;

public class Toaster {
	
	private static Toast toast = null;
	public static Context context = PAApplication.getInstance();
	
	public static void showToast(final CharSequence text) {
		// Nothing is shown while context is null.
		if(context == null) 
			return;
		if(toast == null) {
			toast = android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(android.widget.Toast.LENGTH_SHORT);
		}
		try {
			toast.show();
		} catch (Throwable w) {
			// nothing i can do here
		}
	}

}
