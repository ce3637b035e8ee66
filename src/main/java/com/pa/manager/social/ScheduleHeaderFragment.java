/*
 * Header panel of the schedule screen, showing the user's avatar, a planning-rate ring and a sync
 * button. Views are injected in onCreateView. The click listener from setClickListener is attached
 * in onActivityCreated to the main layout, the test image and the sync button, so it must be set
 * before then. updateProgress stores the latest UsageStats and, once the views exist, shows either
 * the sync button or the statistics block. A value that arrives before the views exist is kept and
 * applied from onActivityCreated.
 */
package com.pa.manager.social;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.view.RoundProgressBar;

public class ScheduleHeaderFragment extends BaseFragment {

	/**
	 * mainLayout 画面RelativeLayout
	 * syncButton 同步Button
	 * avatar CircleImageView
	 * hoursText hourTextView
	 * hoursPrefixText hoursText 的前缀
	 * timesText timesTextView
	 * progressBar RoundProgressBar
	 * meTimeLayout reale_me_time
	 */
	@ViewInject(R.id.relativeLayout_manin)
	private RelativeLayout mainLayout;

	@ViewInject(R.id.schedule_sync)
	private Button syncButton;

	@ViewInject(R.id.schedule_meheader)
	private CircleImageView avatar;

	@ViewInject(R.id.schedule_me_hours)
	private TextView hoursText;

	@ViewInject(R.id.schedule_me_hours_prefix)
	private TextView hoursPrefixText;

	@ViewInject(R.id.schedule_me_times)
	private TextView timesText;

	@ViewInject(R.id.mRoundProgressBar)
	private RoundProgressBar progressBar;

	@ViewInject(R.id.reale_me_time)
	private RelativeLayout meTimeLayout;

	@ViewInject(R.id.rsv_test)
	private ImageView testImage;

	private UsageStats progress;
	private View.OnClickListener clickListener;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.schedule_header_normal_fragment, null);
		ViewInjector.inject(this, rootView);
		ensureReceiver();
		return rootView;
	}

	public void setClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	void updateProgress(UsageStats percentage) {
		progress = percentage;
		// Before onCreateView, progressBar is still null, so only the value is stored.
		if (progressBar == null || progress == null)
			return;
		progressBar.setProgress(progress.percent);
		// The sync button replaces the statistics only for a signed-in user with unsynced events;
		// a guest always sees the statistics.
		if (!UserSession.getInstance().isLoggedIn() || !EventCache.hasUnsyncedEvents()) {
			syncButton.setVisibility(View.GONE);
			meTimeLayout.setVisibility(View.VISIBLE);

			String url = UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getPhoto()
					: null;
			com.nostra13.universalimageloader.core.ImageLoader.getInstance()
					.displayImage(url, avatar);

			float hoursTextSize = 12.0f;
			// With zero planned hours, the hours line is hidden and the message is drawn at 16dp
			// instead of 12dp.
			if (progress.hours == 0) {
				timesText.setText(R.string.schedule_notimes);
				View parent = (View) hoursText.getParent();
				parent.setVisibility(View.GONE);
				hoursTextSize = 16.0f;
			} else {
				// For example, percent 75 and rank 60 give the lines 你的时间规划率75% and 超过了60%的用户,
				// because %% prints a literal percent sign.
				String time = String.format("你的时间规划率%d%%", progress.percent);
				String notime = String.format("超过了%d%%的用户", progress.rank);
				timesText.setText(String.format("%s\n%s", time, notime));
				// The label from the stats is placed in the prefix, between 本 and 规划.
				hoursPrefixText.setText(String.format("本%s规划", progress.label));
				hoursText.setText(String.format("%d", progress.hours));
				View p = (View) hoursText.getParent();
				p.setVisibility(View.VISIBLE);
			}
			timesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hoursTextSize);
		} else {
			syncButton.setVisibility(View.VISIBLE);
			meTimeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);

		progressBar.setTextIsDisplayable(false);
		if (!UserSession.getInstance().isLoggedIn()) {
			testImage.setVisibility(View.GONE);
		} else {
			testImage.setVisibility(View.VISIBLE);
		}
		mainLayout.setOnClickListener(clickListener);
		testImage.setOnClickListener(clickListener);
		syncButton.setOnClickListener(clickListener);

		// Applies any stats received before the views existed.
		updateProgress(progress);
	}

	/**
	 * Runs from onCreateView right after injection, so syncButton and avatar exist. It hides the
	 * sync button until updateProgress decides whether to show it.
	 */
	public void ensureReceiver() {
		syncButton.setVisibility(View.GONE);
		String url = UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getPhoto()
				: null;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(url, avatar);
	}
}
