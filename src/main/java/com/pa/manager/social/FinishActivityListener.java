/*
 * Finishes the QRcodeActivity it holds when any dialog button is pressed; that activity uses it
 * when it finds no positive user id.
 */
package com.pa.manager.social;

import android.content.DialogInterface;

//信息提示类对话框监听
class FinishActivityListener implements
		android.content.DialogInterface.OnClickListener {

	final QRcodeActivity activity;

	 FinishActivityListener(QRcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
