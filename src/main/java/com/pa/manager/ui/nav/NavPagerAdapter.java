package com.pa.manager.ui.nav;

import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.t;

/**
 * Supplies one NavPageFragment per entry in PAGE_IMAGES.
 */
class NavPagerAdapter extends ab {

    final NavActivity owner;

    public NavPagerAdapter(NavActivity owner, t fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment a(int position) {
        return NavPageFragment.newInstance(position);
    }


    @Override
    public int b() {
        return NavActivity.PAGE_COUNT;
    }



}
