/*
 * Full-screen image preview dialog. The start page and URL list come from the arguments, and
 * onCreate builds and starts loading one ImageView per URL. A ViewPager, used as the dialog
 * content, shows those views through the pager adapter. The adapter and the click listeners read
 * pageViews, so it must be filled before the dialog is created; onCreate runs before
 * onCreateDialog.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看预览图片的页面
 * 
 * 
 */
public class ImagePreviewDialogFragment extends android.support.v4.app.DialogFragment {
	/**
	 * Index of the page shown first, from the "position" argument; stays 0 without arguments.
	 */
	private int position = 0;

	List pageViews = com.google.common.collect.Lists.newArrayList();
	// 原图的LIST
	List imageUrls = com.google.common.collect.Lists.newArrayList();

	android.support.v4.view.PagerAdapter pagerAdapter = new ImagePagerAdapter(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle args = getArguments();
		if (args != null) {
			position = args.getInt("position");
			// Replaces the empty default list with the caller's URLs; with no arguments the empty
			// list yields no pages.
			imageUrls = args.getStringArrayList("item");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView iv = new ImageView(getActivity());

			// Loading runs in the background; the listener rotates and sets the bitmap when it
			// arrives.
			ImageLoader.getInstance().displayImage(
					(String) imageUrls.get(i), iv, BitmapUtil.defaultDisplayOptions(),
					new ImageLoadListener(ImagePreviewDialogFragment.this));
			
			iv.setOnClickListener(new ImageDialogClickListener(ImagePreviewDialogFragment.this));
			pageViews.add(iv);
		}
	}

	/**
	 * The pager is the whole dialog; tapping outside, on a page, or on the pager calls owner.dismiss().
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ViewPager viewPager = new ViewPager(getActivity());
		viewPager.setAdapter(pagerAdapter);
		// Set after the adapter so the index refers to an existing page.
		viewPager.setCurrentItem(position);
		viewPager.setBackgroundColor(getActivity().getResources().getColor(
				R.color.black));
		Dialog dialog = new Dialog(getActivity(),
				R.style.Dialog_Translucent_NoTitle);
		// A touch outside the content cancels the dialog.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(viewPager);

		viewPager.setOnClickListener(new ImagePagerClickListener(ImagePreviewDialogFragment.this));

		return dialog;
	}

}
