/*
 * Finishes the capture screen when any dialog button is pressed, reaching the activity through the
 * capture held by the GroupJoinCallback.
 */
package com.pa.manager.social;

import android.content.DialogInterface;

//对话框确认后关闭扫描页面
class CaptureFinishListener implements DialogInterface.OnClickListener {

	final GroupJoinCallback handler;
	
	 CaptureFinishListener(GroupJoinCallback handler2) {
		this.handler = handler2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.handler.capture.finish();
	}

}
