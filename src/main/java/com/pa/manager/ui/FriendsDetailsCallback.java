/*
 * Server reply handler for the friend details screen: success calls onLoaded, while failure is
 * ignored, showing no message and leaving the screen as it is.
 */
package com.pa.manager.ui;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class FriendsDetailsCallback extends ResponseCallback {
    final FriendsDetails activity;

    FriendsDetailsCallback(FriendsDetails paramFriendsDetails) {
        this.activity = paramFriendsDetails;
    }

    @Override
    protected void onFailure(ApiResult paramBaseResponse) {
    }

    @Override
    protected void onSuccess(ApiResult paramBaseResponse, Map paramMap) {
        this.activity.onLoaded();
    }
}
