package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseHandler;

import java.util.Collection;
import java.util.Map;

class ParticipantRemoveCallback extends ResponseHandler {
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
        parent.activity.displayUsers.remove(position);
        parent.activity.appointment.removeIds((Collection) parent.activity.deletedUserIds);
        parent.activity.adapter.setItems(parent.activity.displayUsers);
        parent.activity.deletedUserIds.clear();
        parent.activity.adapter.notifyDataSetChanged();
    }
}
