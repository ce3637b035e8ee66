package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.BitmapUtil;
import com.pa.manager.social.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.deleimag)
public class EvaluateDeletImageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	@ViewInject(R.id.viewPager)
	private ViewPager pager;
	/**
	 * One ImageView per path, in the same order as imagePaths, so page index equals path index.
	 */
	List pageViews = com.google.common.collect.Lists.newArrayList();
	/**
	 * Maps each page index to its path.
	 */
	Map pathIndex = new HashMap();
	private EvaluateImagePagerAdapter pagerAdapter;
	@ViewInject(R.id.ll_top_button)
	private View topBar;
	@ViewInject(R.id.add)
	private Button deleteButton;
	@ViewInject(R.id.date_title)
	private TextView titleView;
	/**
	 * Starts at the "position" extra and follows swipes. This is the index that delete reports.
	 */
	private int currentPage = 0;

	ArrayList imagePaths = new ArrayList();

	@Override
	protected void initContent(Bundle savedInstanceState) {
		currentPage = getIntent().getIntExtra("position", 0);
		ArrayList arr = getIntent().getStringArrayListExtra("imagpath");
		if (arr != null) {
			imagePaths.addAll(arr);
		}

		topBar.setVisibility(View.GONE);
		deleteButton.setBackgroundDrawable(null);
		deleteButton.setText("删除");
		titleView.setText("浏览");
		for (int i = 0; i < imagePaths.size(); i++) {
			ImageView imageView = new ImageView(this);
			ImageLoader instance = ImageLoader.getInstance();

			ImageLoader.getInstance()
					.displayImage(
							"file://" + (String) imagePaths.get(i),
							imageView,
							BitmapUtil.defaultDisplayOptions(),
							new EvaluateImageLoadListener(this));

			pathIndex.put(i, imagePaths.get(i));

			pageViews.add(imageView);
		}

		pagerAdapter = new EvaluateImagePagerAdapter(this);

		pager.setAdapter(pagerAdapter);

		// The page change listener is attached only after this jump, so the initial move does not
		// pass through onPageSelected; currentPage already holds the same value from the extra.
		pager.setCurrentItem(currentPage);

		pager.setOnPageChangeListener(this);
		pager.setOnClickListener(new EvaluateDeletImageCloseListener(this));
	}

	@OnClick({ R.id.add, R.id.back })
	public void setClickListener(View v) {
		switch (v.getId()) {
		case R.id.add:
			Intent intent = new Intent();
			intent.putExtra("dele", currentPage);
			// 200 is a custom code rather than RESULT_OK, so callers must test for 200 to perform
			// the deletion.
			setResult(200, intent);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		AppLog.logInfo("onPageSelected===" + position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

}
