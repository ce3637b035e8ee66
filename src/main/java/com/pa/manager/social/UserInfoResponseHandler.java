/*
 * Receives the user-info response for QRcodeActivity. On success it dismisses the progress dialog
 * and fills the activity's views from the cached profile. On failure it leaves the dialog showing
 * behind an alert, whose ErrorDialogListener dismisses it and finishes the activity.
 */
package com.pa.manager.social;

import android.app.ProgressDialog;

import java.util.Map;

class UserInfoResponseHandler extends ResponseCallback {

	final QRcodeActivity activity;
	final ProgressDialog progressDialog;

	UserInfoResponseHandler(QRcodeActivity activity,
			ProgressDialog progressDialog) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onFailure(ApiResult response) {

		UiUtils.showAlertCancelable(activity, "读取用户信息失败",
				new ErrorDialogListener(this), false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(ApiResult response, Map parameters) {
		this.progressDialog.dismiss();
		// The fetched user is read from DataCenter.userCache by the activity's userId, so it must have
		// been stored there before this runs.
		UserProfile user = (UserProfile) DataCenter.userCache.get(activity.userId);
		activity.aphorismText.setText(user.getSign());
		activity.usernameText.setText(user.getNickname());
		activity.addressText.setText(user.getArea());
		// The shared Universal Image Loader instance loads the photo into headerImage
		// asynchronously.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(user.getPhoto(), activity.headerImage);
	}

}
