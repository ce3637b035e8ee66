/*
 * Camera option of the photo popup: the camera is probed first, and only a successful probe leads
 * to taking a photo.
 */
package com.pa.manager.ui;

import android.view.View;

import com.pa.manager.social.AppHelper;

import java.io.IOException;

class EvaluatePhotoClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluatePhotoClickListener(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public void onClick(View paramView) {
        try {
            AppHelper.probeCamera();
        } catch (IOException localIOException) {
            this.activity.showToast("请检查下你是否禁用了照相权限");
            return;
        } finally {
            // The finally block closes the popup on both paths, including the early return after
            // an IOException, which shows a toast instead of calling takePhoto.
            this.activity.popupWindow.dismiss();
            this.activity.popupLayout.clearAnimation();
        }
        this.activity.takePhoto();
    }
}
