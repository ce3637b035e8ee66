package com.pa.manager.social;

import android.app.ProgressDialog;

import java.util.Map;

/**
 * Fills the profile views of QRcodeActivity after the user is fetched.
 */
class UserInfoResponseHandler extends ApiCallback {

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

		// The progress dialog is left open here and is only dismissed by ErrorDialogListener when
		// the user confirms.
		UiUtils.showAlertCancelable(activity, "读取用户信息失败",
				new ErrorDialogListener(this), false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(ApiResult response, Map parameters) {
		this.progressDialog.dismiss();
		// The fetched user is read from DataCenter.users by the activity's userId, so it must have
		// been stored there before this runs.
		UserProfile user = DataCenter.users.get(activity.userId);
		activity.aphorismText.setText(user.getAphorism());
		activity.usernameText.setText(user.getName());
		activity.addressText.setText(user.getAddress());
		PictureLoader.getInstance().display(user.getAvatarUrl(), activity.headerImage);
	}

}
