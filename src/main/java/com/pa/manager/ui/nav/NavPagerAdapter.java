package com.pa.manager.ui.nav;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Gives the intro pager a new NavPageFragment for each position and reports PAGE_COUNT pages,
 * which keeps every position inside NavPageFragment's image table.
 */
class NavPagerAdapter extends FragmentPagerAdapter {

    final NavActivity owner;

    public NavPagerAdapter(NavActivity owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        return NavPageFragment.newInstance(position);
    }


    @Override
    public int getCount() {
        return NavActivity.PAGE_COUNT;
    }



}
