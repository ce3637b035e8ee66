/*
 * Moves the banner's ViewPager to the page whose index arrives in the message's what field,
 * running on the handler's thread.
 */
package com.pa.manager.ui.widget;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
	
	final BannerView banner;
	
	BannerHandler(BannerView banner) {
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		banner.viewPager.setCurrentItem(msg.what);
		super.handleMessage(msg);
	}

}
