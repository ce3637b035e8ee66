/*
 * On any dialog button, restarts scanning through the capture handler instead of closing the
 * screen, so another code can be read.
 */
package com.pa.manager.social;

import android.content.DialogInterface;

//对话框确认后重新开始扫描
class QrEmptyDialogListener implements DialogInterface.OnClickListener{

	final MipcaActivityCapture capture;
	
	
	 QrEmptyDialogListener(MipcaActivityCapture capture) {
		super();
		this.capture = capture;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		capture.captureHandler.restartScan();
	
	}

}
