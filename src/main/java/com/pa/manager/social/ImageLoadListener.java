/*
 * Image-loading callback for the preview pages: when a bitmap arrives it is rotated by the angle
 * that BitmapUtil.readExifRotation returns for the URI, then put into the target view. Start,
 * failure and cancel events do nothing.
 */
package com.pa.manager.social;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {

	final ImagePreviewDialogFragment owner;
	
	ImageLoadListener(ImagePreviewDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		int degree = BitmapUtil.readExifRotation(imageUri);
		Bitmap bitmap = loadedImage;
		
		// A zero angle uses the loaded bitmap as is and skips the rotation call.
		if (degree != 0) {
			bitmap = BitmapUtil.rotateBitmap(degree, loadedImage);
		}
		// The view is the ImageView the preview fragment passed to displayImage, so the cast
		// holds.
		ImageView imageView = (ImageView) view;
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}

}
