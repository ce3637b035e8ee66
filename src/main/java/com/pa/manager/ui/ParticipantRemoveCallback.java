/*
 * Completes a member removal on the server that ParticipantItemClickListener started. On success
 * it drops the row at the saved position, removes the pending ids from the appointment and empties
 * delUserId; on failure it shows the cause and leaves both lists unchanged.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Collection;
import java.util.Map;

class ParticipantRemoveCallback extends ResponseCallback {
    private final ParticipantItemClickListener parent;
    private final int position;

    ParticipantRemoveCallback(ParticipantItemClickListener listener, int position) {
        parent = listener;
        this.position = position;
    }

    @Override
    protected void onFailure(ApiResult result) {
        parent.activity.showToast(result.failureCause);
        parent.activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        parent.activity.hideLoading();
        parent.activity.listUsers.remove(position);
        // This has to run before delUserId.clear() below; otherwise the appointment would receive
        // an empty collection.
        parent.activity.appointment.removeRequiredPersons((Collection) parent.activity.delUserId);
        parent.activity.adapter.setItems(parent.activity.listUsers);
        parent.activity.delUserId.clear();
        parent.activity.adapter.notifyDataSetChanged();
    }
}
