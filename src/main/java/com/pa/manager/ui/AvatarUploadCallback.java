/*
 * Handles the avatar upload response. On success the bitmap given at construction is shown in
 * activity.avatarImage; a failure only toasts the server's reason, so the old image stays.
 */
package com.pa.manager.ui;

import android.graphics.Bitmap;

import com.pa.manager.social.ApiResult;
import com.pa.manager.social.ResponseCallback;

import java.util.Map;

/**
 * Shows the cropped avatar once the upload is accepted.
 */
class AvatarUploadCallback extends ResponseCallback {
    final MeInformationActivity activity;
    final Bitmap bitmap;

    AvatarUploadCallback(MeInformationActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    protected void onFailure(ApiResult result) {
        activity.showToast(result.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult result, Map data) {
        activity.avatarImage.setImageBitmap(bitmap);
    }
}
