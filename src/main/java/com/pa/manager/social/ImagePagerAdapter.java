/*
 * Pages the preview fragment's prebuilt image views: a position's view is added to the pager when
 * shown and removed when destroyed, and the view itself is the page key.
 */
package com.pa.manager.social;

import android.support.v4.view.ViewPager;
import android.view.View;

class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {

	final ImagePreviewDialogFragment owner;
	
	ImagePagerAdapter(ImagePreviewDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(
				(View) owner.pageViews.get(position));
		return owner.pageViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container)
				.removeView((View) owner.pageViews
						.get(position));

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the same view it added.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return owner.pageViews.size();
	}

}
