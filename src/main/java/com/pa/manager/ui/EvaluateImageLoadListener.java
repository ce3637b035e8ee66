package com.pa.manager.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pa.manager.social.ImageFailReason;
import com.pa.manager.social.ImageLoadListener;

/**
 * Only a completed load has an effect; start, failure and cancel leave the view unchanged.
 */
class EvaluateImageLoadListener implements ImageLoadListener {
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
    public void onLoadingFailed(String paramString, View paramView, ImageFailReason paramImageFailReason) {
    }

    @Override
    public void onLoadingCancelled(String paramString, View paramView) {
    }
}
