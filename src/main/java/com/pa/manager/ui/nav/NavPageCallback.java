package com.pa.manager.ui.nav;

import android.support.v4.view.ViewPager;

/**
 * Declares a public interface adding nothing to ViewPager's page change listener.
 */
public interface NavPageCallback extends ViewPager.OnPageChangeListener {

}
