/*
 * Image-loading callbacks for the delete-image screen, where only a completed load does anything:
 * the loaded bitmap is placed into the target view. Start, failure and cancellation are ignored,
 * so the view keeps whatever it showed before.
 */
package com.pa.manager.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class EvaluateImageLoadListener implements ImageLoadingListener {
    final EvaluateDeletImageActivity activity;

    EvaluateImageLoadListener(EvaluateDeletImageActivity paramEvaluateDeletImageActivity) {
        this.activity = paramEvaluateDeletImageActivity;
    }

    @Override
    public void onLoadingStarted(String paramString, View paramView) {
    }

    @Override
    public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
        ((ImageView) paramView).setImageBitmap(paramBitmap);
    }

    @Override
    public void onLoadingFailed(String paramString, View paramView, FailReason paramImageFailReason) {
    }

    @Override
    public void onLoadingCancelled(String paramString, View paramView) {
    }
}
