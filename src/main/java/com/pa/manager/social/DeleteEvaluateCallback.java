/*
 * Result handler for deleting an evaluation, started by EvaluateListAdapter.deleteEvaluate after
 * it shows the loading indicator. Success shows a toast and asks the adapter's callback to
 * refresh. Failure shows the result's failureCause. Both paths hide the loading indicator.
 */
package com.pa.manager.social;

import android.widget.Toast;

import com.pa.manager.application.BaseActivity;

import java.util.Map;

class DeleteEvaluateCallback extends ResponseCallback {
    final EvaluateListAdapter owner;

    DeleteEvaluateCallback(EvaluateListAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected void onSuccess(ApiResult result, Map details) {
        Toast.makeText(this.owner.context, "成功", Toast.LENGTH_SHORT).show();
        this.owner.callback.onRefresh();
        ((BaseActivity) this.owner.context).hideLoading();
    }

    @Override
    protected void onFailure(ApiResult result) {
        Toast.makeText(this.owner.context, result.failureCause, Toast.LENGTH_SHORT).show();
        ((BaseActivity) this.owner.context).hideLoading();
    }
}
