/*
 * Supplies a list of ImageViews to the banner's ViewPager and repeats them without end once there
 * are more than three. Pages are built in createItemView, which maps a pager position back onto
 * the list, attaches the view and gives it a PageClickListener that reports clicks to the banner.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
	private List items = com.google.common.collect.Lists.newArrayList();
	
	final BannerView banner;

	public BannerPagerAdapter(BannerView banner, Context context) {
		this.banner = banner;
		this.context = context;
	}

    @Override
    public int getItemPosition(Object object) {
        if (banner.dotViews.contains(object)) {
            return super.getItemPosition(object);
        }
        // -2 is PagerAdapter.POSITION_NONE, so any object not among the banner's dot views is
        // dropped and re-created after notifyDataSetChanged.
        return -2;
    }

	@Override
	public Object instantiateItem(View container, int position) {
			return createItemView(container, position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// With more than three items the count is Integer.MAX_VALUE, so the pager can keep
		// scrolling, and positions are folded back with modulo. Three or fewer items give a fixed
		// pager.
		return items.size() > 3 ? Integer.MAX_VALUE : items.size();
	}

    public ImageView createItemView(View container, int position) {
		if (items.size() > 3 || position == 3) {
			// For example, five items at position 7 give index 2.
			position %= items.size();
		}
        ImageView child = (ImageView) items.get(position % items.size());
        // addView throws if the view still has a parent, which can happen when the same ImageView
        // is requested for two positions. The error is printed and the view is still returned.
        try {
			((ViewPager) container).addView(child);
		} catch (Exception e) {
			e.printStackTrace();
		}
        child.setOnClickListener(new PageClickListener(BannerPagerAdapter.this, position));
        return child;
    }
}
