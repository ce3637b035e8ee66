package com.pa.manager.util.alarm;

import android.view.View;

/**
 * Closes the alert screen through AlarmAlert.dismiss when the remind-later button is clicked; that
 * button is hidden while remindLaterEnabled is false.
 */
class RemindLaterClickListener implements View.OnClickListener {
	
	final AlarmAlert alert;
	
	RemindLaterClickListener(AlarmAlert alert) {
		this.alert = alert;
	}
		
	@Override
	public void onClick(View v)
	{
		alert.dismiss(false);
	}
}
