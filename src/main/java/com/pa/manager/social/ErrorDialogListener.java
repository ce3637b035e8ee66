/*
 * On any dialog button, dismisses the progress dialog that UserInfoResponseHandler left showing
 * after a failed user lookup, then finishes QRcodeActivity.
 */
package com.pa.manager.social;

import android.content.DialogInterface;

//失败信息提示对话框监听
class ErrorDialogListener implements DialogInterface.OnClickListener {

	final UserInfoResponseHandler handler;

	ErrorDialogListener(UserInfoResponseHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.handler.progressDialog.dismiss();
		this.handler.activity.finish();
	}
}
