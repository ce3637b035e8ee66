/*
 * Handles the server reply to an accept request started by AcceptInviteClickListener, reaching the
 * adapter, row button and invitation through that listener. On success the invitation row leaves
 * the list and an appointment update action is broadcast; both outcomes hide the loading indicator
 * the listener showed.
 */
package com.pa.manager.social;

import android.widget.Toast;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.Notifier;

import java.util.Map;

class AcceptInviteCallback extends ResponseCallback {
  final AcceptInviteClickListener listener;

  AcceptInviteCallback(AcceptInviteClickListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onFailure(ApiResult result) {
    Toast.makeText(listener.adapter.context, result.failureCause, Toast.LENGTH_SHORT).show();
    // A result code of 500001 leaves the button disabled; any other failure lets the user tap
    // again.
    if (result.result != 500001) {
      listener.button.setEnabled(true);
    }
      ((BaseActivity)listener.adapter.getContext()).hideLoading();
  }

  @Override
  protected void onSuccess(ApiResult result, Map headers) {
    listener.adapter.remove(listener.invitation);
    listener.button.setEnabled(true);
    // 通知Appointment列表刷新...
    Notifier.notifyAction("com.pa.manager.ACTION_APPOINTMENT_UPDATE");
      ((BaseActivity)listener.adapter.getContext()).hideLoading();
  }
}
