/*
 * Handles the server reply to a join request sent by JoinClickListener. It updates that listener's
 * row holder and dismisses the loading indicator the click showed.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.Toast;

import com.pa.manager.R;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.Notifier;

import java.util.Map;

class JoinCallback extends ResponseCallback {

    final JoinClickListener parent  ;
    JoinCallback( final JoinClickListener parent){
        this.parent = parent ;
    }

    /**
     * Shows the failure cause as a toast and puts the row back to offering the join button so the
     * user can retry. The cast requires the adapter's context to be a BaseActivity.
     */
    @Override
    protected void onFailure(ApiResult result) {
        Toast.makeText(parent.adapter.getContext(), result.failureCause, Toast.LENGTH_SHORT).show();
        if(result.result != 500001 ){
        }
        parent.holder.joinButton.setVisibility(View.VISIBLE);
        parent.holder.statusText.setVisibility(View.GONE);

        ((BaseActivity) parent.adapter.context).hideLoading();
    }

    /**
     * Switches the row to a fixed joined label and hides the button. It then passes the
     * appointment-update action string to Notifier before hiding the loading indicator.
     */
    @Override
    protected void onSuccess(ApiResult result  , Map extra) {

        parent.holder.statusText.setText("\u5df2\u52a0\u5165");
        parent.holder.joinButton.setVisibility(View.GONE);
        AppResources.setTextColorRes(parent.holder.statusText, R.color.button_text_selector);
        Notifier.notifyAction("com.pa.manager.ACTION_APPOINTMENT_UPDATE");
        ((BaseActivity)parent.adapter.context).hideLoading();

    }
}
