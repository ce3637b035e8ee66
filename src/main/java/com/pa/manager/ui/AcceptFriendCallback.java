/*
 * Finishes an accept request started by AcceptClickListener, always hiding the loading indicator
 * and showing a toast before restyling the tapped button.
 */
package com.pa.manager.ui;

import android.widget.TextView;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.R;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class AcceptFriendCallback extends ResponseCallback {
    final AcceptClickListener listener;
    final TextView button;

    AcceptFriendCallback(AcceptClickListener listener, TextView button) {
        this.listener = listener;
        this.button = button;
    }

    @Override
    protected void onFailure(ApiResult result) {
        listener.adapter.request.hideLoading();
        listener.adapter.request.showToast("添加好友失败");

        // On failure the button gets its agree label back and is re-enabled so the user can try
        // again.
        button.setText("同意");

        button.setClickable(true);
        button.setEnabled(true);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        listener.adapter.request.hideLoading();
        listener.adapter.request.showToast("添加好友成功");
        button.setText("已同意");
        button.setBackgroundResource(0);
        button.setTextColor(listener.adapter.request.getResources().getColor(
                R.color.text_remind_gray_color));
        button.setClickable(false);
        button.setEnabled(false);

        // Reloads the requests and then notifies the adapter so getView redraws the rows from
        // their request states.
        listener.adapter.request.loadRequests();
        listener.adapter.notifyDataSetChanged();
    }
}
