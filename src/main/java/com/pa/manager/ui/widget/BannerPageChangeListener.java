/*
 * Keeps the banner's current index, its title listener and its indicator dots in step with the
 * page the ViewPager selects. Only page selection is handled; the two scroll callbacks do nothing.
 */
package com.pa.manager.ui.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pa.manager.social.R;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final BannerView banner;
	
	BannerPageChangeListener(BannerView banner) {
		this.banner = banner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	/**
	 * On a looping pager, positions can run past the number of dots, so position 7 with 5 dots
	 * gives index 2. The title is read from comments at that same index, so comments must hold at
	 * least as many entries as there are dots.
	 */
	@Override
	public void onPageSelected(int position) {
		// 循环显示
		banner.currentIndex = position % banner.dotViews.size();
		// 如果有注册图片上的title观察者，就通知显示文字内容
		if (banner.commentListener != null && banner.comments.size() > 0) {
			banner.commentListener.onTitleChanged(banner.comments
					.get(banner.currentIndex));
		}
		// 改变图片上指示点的样式
		for (int i = 0; i < banner.dotViews.size(); i++) {
			((ImageView) banner.dotViews.get(banner.currentIndex))
					.setBackgroundResource(R.drawable.dot_blur);
			// The selected dot ends with dot_blur and every other dot with dot_focus.
			if (i != banner.currentIndex) {
				((ImageView) banner.dotViews.get(i)).setBackgroundResource(
						R.drawable.dot_focus);
			}
		}
	}
}
