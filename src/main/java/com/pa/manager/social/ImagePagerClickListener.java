/*
 * Click handler on the preview pager itself; a click dismisses the owning preview dialog fragment.
 */
package com.pa.manager.social;

import android.view.View;

class ImagePagerClickListener implements View.OnClickListener {

	final ImagePreviewDialogFragment owner;
	
	ImagePagerClickListener(ImagePreviewDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
