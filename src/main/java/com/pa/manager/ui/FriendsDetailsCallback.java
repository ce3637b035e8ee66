package com.pa.manager.ui;

import com.pa.manager.social.BaseResponse;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

class FriendsDetailsCallback extends ResponseCallback {
    final FriendsDetails activity;

    FriendsDetailsCallback(FriendsDetails paramFriendsDetails) {
        this.activity = paramFriendsDetails;
    }

    @Override
    protected void onFailure(BaseResponse paramBaseResponse) {
    }

    @Override
    protected void onSuccess(BaseResponse paramBaseResponse, Map paramMap) {
        // Reloads the friend details once the request succeeds.
        this.activity.onLoaded();
    }
}
