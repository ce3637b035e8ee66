/*
 * Handles the group request started from the capture screen. On failure it shows the cause in an
 * alert whose button closes the capture screen. On success it reuses the caller's intent to open
 * GroupDetailsActivity for groupId, then finishes the capture screen.
 */
package com.pa.manager.social;

import android.content.Intent;

import com.pa.manager.ui.GroupDetailsActivity;

import java.util.Map;

//群组请求的回调处理，成功后打开群组详情
class GroupJoinCallback extends ResponseCallback {

	final MipcaActivityCapture capture;
	final long groupId;
	final Intent intent;
	
	 GroupJoinCallback(MipcaActivityCapture capture, Intent intent,
			long groupId) {
		super();
		this.capture = capture;
		this.intent = intent;
		this.groupId = groupId;
	}

	@Override
	protected void onFailure(ApiResult response) {
		capture.hideLoading();

		UiUtils.showAlertCancelable(
				capture,
				response.failureCause, new CaptureFinishListener(
						this), false);
	}

	@Override
	protected void onSuccess(ApiResult response, Map parameters) {
		capture.hideLoading();
		intent.setClass(capture, GroupDetailsActivity.class);
		// isrefreshView and grouplist_id are the extras GroupDetailsActivity receives with this
		// intent.
		intent.putExtra("isrefreshView", true);
		intent.putExtra("grouplist_id", groupId);
		capture.startActivity(intent);
		capture.finish();
	}

}
