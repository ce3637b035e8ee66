/*
 * Shows a ViewPager of images built from URL strings or drawable resource ids, with a row of dot
 * indicators and an optional caption per page. setImages and setImagpathStrings rebuild the pages
 * and dots through buildImageViews and pass the resulting list to the pager adapter. A
 * BannerPageChangeListener created with this view receives page changes. The first caption is
 * reported only when buildImageViews runs, so setComment and setCommentListener must be called
 * before the images are set.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.pa.manager.social.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.R;
import com.pa.manager.widget.ProportionImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * 轮播图片控件
 */
public class BannerView extends LinearLayout {

	// 轮播视图
	ViewPager viewPager;
	// 当前索引，位置
	int currentIndex;
	// 控制轮播的Handler
	private Handler handler;
	// 轮播定时任务
	private Timer timer;
	private Context context;

	private LinearLayout dotLayout;

	/**
	 * Cleared and refilled on every rebuild; the adapter receives this same list object.
	 */
	private List imageViews = new ArrayList();
	// 点视图
	List dotViews = Lists.newArrayList();
	/**
	 * In this class only index 0 is read, at the end of buildImageViews.
	 */
	public List<String> comments = Lists.newArrayList();
	private BannerPagerAdapter adapter;
	 /**
	  * Package-private, like viewPager, currentIndex, dotViews and commentListener, so classes in
	  * this package can reach it directly.
	  */
	 ImageViewListener imageViewListener;
	CommentListener commentListener;


	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_slideshow, this);
		initViews();
		// The handler turns to the page a message names. Nothing schedules auto-advance on the timer;
		// it is cancelled when the view leaves its window, which ends its thread. The one-argument
		// constructor comes here too, so both set them and the inflated layout.
		handler = new BannerHandler(this);
		timer = new Timer();
	}

	/**
	 * 构建视图组件
	 *
	 * @param context
	 * @param imageStrs
	 */
	private List buildImageViews(Context context, List imageStrs) {
		// 清除视图
		dotLayout.removeAllViews();
		imageViews.clear();
		dotViews.clear();
		int curIndext = 0;
		// 添加图片
		for (final Object item : imageStrs) {
			ImageView imageItem = new ImageView(context);
			imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Strings go to the image loader and Integers are drawable resource ids. Any other
			// type leaves a blank ImageView that still gets a page and a dot.
			if (item instanceof String) {
				ImageLoader.getInstance().displayImage(item + "", imageItem,
						BitmapUtil.defaultDisplayOptions());
			} else if (item instanceof Integer) {
				imageItem.setImageResource((Integer) item);
			}

			imageViews.add(imageItem);

			// 添加点视图
			ImageView dotItem = new ImageView(context);
			// Dot ids run 100, 101, 102 and so on, in page order.
			dotItem.setId(100 + curIndext);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// These margins are raw pixels, not dp.
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotViews.add(dotItem);
			// The first dot starts with dot_blur and every other dot with dot_focus, matching
			// currentIndex 0 set below.
			if (curIndext == 0) {
				((ImageView) dotViews.get(curIndext))
						.setBackgroundResource(R.drawable.dot_blur);// 默认选中第一张图片
			} else {
				((ImageView) dotViews.get(curIndext))
						.setBackgroundResource(R.drawable.dot_focus);
			}
			dotLayout.addView((ImageView) dotViews.get(curIndext++), params);
		}
		// Reset so that the index matches the first dot and the first caption after a rebuild.
		currentIndex = 0;
		if(commentListener != null && comments.size() >0 ){
			commentListener.onTitleChanged(comments.get(currentIndex));
		}
		return imageViews;
	}

	private void initViews() {
		final ProportionImageView convertView = (ProportionImageView) this.findViewById(R.id.view_pager_content);
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) this.findViewById(R.id.dotLayout);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView
				.getLayoutParams();
		convertView.setLayoutParams(params);
		// The adapter and the page-change listener receive this view itself rather than copies of
		// its fields.
		adapter = new BannerPagerAdapter(this, context);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
	}

	public void setImages(String[] imageStrs, int defImg) {
		List imageUrls = Lists.newArrayList();
		// A null or empty array falls back to one page showing defImg as a resource id, so this
		// path always yields at least one page.
		if (imageStrs != null && Arrays.asList(imageStrs) != null
				&& Arrays.asList(imageStrs).size() > 0) {
			imageUrls.addAll(Arrays.asList(imageStrs));
		} else {
			imageUrls.add(defImg);
		}
		this.adapter.setItems(buildImageViews(context,imageUrls));
	}

	/**
	 * 设置广告描述
	 * @param comment
	 */
	public void setComment(List<String> comment){
		// The entries are copied into the field's own list. A null argument throws
		// NullPointerException from addAll after the old captions are cleared.
		this.comments.clear();
		this.comments.addAll(comment);
	}

	public void setCommentListener(CommentListener commentListener) {
		this.commentListener = commentListener;
	}

	/**
	 * 使用字符串类型的图片
	 * @param imagpathStrings
	 */
	public void setImagpathStrings(List imagpathStrings) {
		// Unlike setImages, null or empty input returns early and leaves the current pages
		// untouched.
		if(imagpathStrings == null ||imagpathStrings.size() == 0){
			return;
		}
		List imageUrls = Lists.newArrayList();
		imageUrls.addAll(imagpathStrings);
		this.adapter.setItems(buildImageViews(context, imageUrls));
	}

	/**
	 * 设置图片的监听
	 *
	 * @param imageViewListener
	 */
	public void setOnImageViewLister(ImageViewListener imageViewListener) {
		this.imageViewListener = imageViewListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer is created only in the constructor, so a banner attached again keeps this
		// cancelled timer.
		timer.cancel();
	}

}
