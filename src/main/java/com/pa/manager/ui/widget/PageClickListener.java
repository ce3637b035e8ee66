/*
 * Click handler for one banner page. It passes the view and its stored position to the banner's
 * imageViewListener and does nothing when none is registered.
 */
package com.pa.manager.ui.widget;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	
	final BannerPagerAdapter adapter;
	/**
	 * With more than three items, this position has already been folded by modulo in
	 * createItemView, so it matches the list index.
	 */
	final int position;
	
	PageClickListener(BannerPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 如果有注册图片点击观察者，则通知执行函数
		if (adapter.banner.imageViewListener != null) {
			adapter.banner.imageViewListener.onItemClick(v, position);
		}
	}
}
