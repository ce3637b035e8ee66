/*
 * Handles the appointment lookup started from MipcaActivityCapture. It hides the loading
 * indicator, then opens the appointment's details when DetailsActivity allows it; when it does
 * not, or the request fails, it restarts scanning.
 */
package com.pa.manager.social;

import com.pa.manager.ui.DetailsActivity;

import java.util.Map;

class AppointmentCallback extends ResponseCallback {

	final MipcaActivityCapture capture;
	final long appointmentId;
	
	AppointmentCallback(MipcaActivityCapture capture,
			long appointmentId) {
		super();
		this.capture = capture;
		this.appointmentId = appointmentId;
	}

	@Override
	protected void onFailure(ApiResult response) {
		capture.hideLoading();
		this.capture
				.showToast(
						response.failureCause);

		// Restarting after the toast lets the user try another code without leaving the capture
		// screen.
		capture.captureHandler.restartScan();
	}

	@Override
	protected void onSuccess(ApiResult response, Map parameters) {
		capture.hideLoading();
		// This relies on the successful fetch having placed the appointment in
		// DataCenter.invitationCache under this id.
		if (DetailsActivity.canOpen(
				capture,
				(Invitation) DataCenter.invitationCache
						.get(this.appointmentId))) {
			DetailsActivity.open(capture, appointmentId);
		}
		else {
			capture.captureHandler.restartScan();
		}
	}
}
