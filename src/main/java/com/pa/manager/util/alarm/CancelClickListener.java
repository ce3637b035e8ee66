/*
 * Closes the alert screen through AlarmAlert.dismiss when the cancel button is clicked.
 */
package com.pa.manager.util.alarm;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final AlarmAlert alert;
	
	CancelClickListener(AlarmAlert alert) {
		this.alert = alert;
	}
	
	@Override
	public void onClick(View v)
	{
		alert.dismiss(true);
	}
}
