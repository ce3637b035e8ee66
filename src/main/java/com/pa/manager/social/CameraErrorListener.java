/*
 * Closes the MipcaActivityCapture screen when any button of its dialog is pressed, whatever button
 * id arrives.
 */
package com.pa.manager.social;

import android.content.DialogInterface;

//对话框确认后关闭扫描页面
class CameraErrorListener implements DialogInterface.OnClickListener {

	final MipcaActivityCapture capture;

	CameraErrorListener(MipcaActivityCapture capture) {
		super();
		this.capture = capture;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.capture.finish();
	}
}
