/*
 * Handles the server reply to adding a contact from the filter screen. A failure shows
 * failureCause as a toast and leaves the screen open; a success hides loading, shows a
 * confirmation toast and finishes with the activity's number as the result.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class FilterContactCallback extends ResponseCallback {
    final FilterContactPersonActivity activity;

    FilterContactCallback(FilterContactPersonActivity paramFilterContactPersonActivity) {
        this.activity = paramFilterContactPersonActivity;
    }

    @Override
    protected void onFailure(ApiResult paramBaseResponse) {
        // This toast goes through the base context, while the success path uses the activity's own
        // showToast.
        Toast.makeText(this.activity.getBaseContext(), paramBaseResponse.failureCause, Toast.LENGTH_SHORT).show();
        this.activity.hideLoading();
    }

    @Override
    protected void onSuccess(ApiResult paramBaseResponse, Map paramMap) {
        this.activity.hideLoading();
        this.activity.showToast("添加成功");
        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        // Returns the number to the caller; the result code is RESULT_CANCELED, so the caller must
        // read the extras.
        localBundle.putString("number", this.activity.number);
        localIntent.putExtras(localBundle);
        this.activity.setResult(Activity.RESULT_CANCELED, localIntent);
        this.activity.finish();
    }
}
