/*
 * Pages through the views held in the activity's pageViews list. Each page's view is added to the
 * pager and also returned as its key, which is why isViewFromObject can compare by identity.
 */
package com.pa.manager.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class EvaluateImagePagerAdapter extends PagerAdapter {
    final EvaluateDeletImageActivity activity;

    EvaluateImagePagerAdapter(EvaluateDeletImageActivity paramEvaluateDeletImageActivity) {
        this.activity = paramEvaluateDeletImageActivity;
    }

    @Override
    public Object instantiateItem(View paramView, int paramInt) {
        ((ViewPager) paramView).addView((View) this.activity.pageViews.get(paramInt));
        return this.activity.pageViews.get(paramInt);
    }

    @Override
    public void destroyItem(View paramView, int paramInt, Object paramObject) {
        ((ViewPager) paramView).removeView((View) this.activity.pageViews.get(paramInt));
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }

    @Override
    public int getCount() {
        return this.activity.pageViews.size();
    }
}
