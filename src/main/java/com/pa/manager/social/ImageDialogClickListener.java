/*
 * Click handler on each preview image that closes the owning preview dialog fragment.
 */
package com.pa.manager.social;

import android.view.View;

class ImageDialogClickListener implements View.OnClickListener {

	final ImagePreviewDialogFragment owner;
	
	ImageDialogClickListener(ImagePreviewDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
