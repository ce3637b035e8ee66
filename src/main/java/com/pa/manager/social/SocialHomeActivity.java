/*
 * Builds the home screen as five fragment tabs on MtabhostFragment, with badges on the contacts
 * and invitation tabs driven by NotificationState flags. setupTabs creates the tabs and badges.
 * onLoaded refreshes the badges on resume and on any of the four broadcasts it listens for.
 * onResume also consumes one-shot NotificationState signals: a pending init task, an appointment
 * to open and a life-curve request. Each signal is reset when used, so it acts once. Back asks for
 * confirmation.
 */
package com.pa.manager.social;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.NotificationState;
import com.pa.manager.application.PAApplication;
import com.pa.manager.ui.DetailsActivity;
import com.pa.manager.ui.LifeCurveActivity;
import com.pa.manager.ui.widget.BadgeLabel;

import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.mytabhost)
public class SocialHomeActivity extends BaseActivity {
	private LayoutInflater inflater;

	private MtabhostFragment tabHost;

	private View tabContent;

	/**
	 * In this class tabNames is read only for the page tag, through tabNames[0]; the tabs are
	 * built from the arrays below.
	 */
	static String[] tabNames = { "日程", "通讯录", "约", "发现", "我" };

	/**
	 * tabFragments, tabIcons and tabLabels are parallel arrays indexed by tab position. setupTabs
	 * loops over tabFragments.length, so the other two need at least as many entries, in the same
	 * order.
	 */
	private static Class[] tabFragments = { ScheduleTabFragment.class, ContactsFragment.class,

	InvitationListFragment.class, DiscoveryFragment.class, MeTabFragment.class };

	private static int[] tabIcons = { R.drawable.icom_home_bottom_schedule,
			R.drawable.icom_home_bottom_mail_list,
			R.drawable.icom_home_bottom_invitation,
			R.drawable.icom_home_bottom_found, R.drawable.icom_home_bottom_me };

	public static int[] tabLabels = { R.string.app_home_schedule,
			R.string.app_home_contacts, R.string.app_home_incitaion,
			R.string.app_home_found, R.string.app_home_me };

	private android.support.v4.app.FragmentManager fragmentManager;

	BadgeLabel invitationBadge;
	private BadgeLabel contactsBadge;

	private View createTabView(int index) {
		View view = inflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(tabIcons[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(tabLabels[index]);

		// Only tab 1, contacts, and tab 2, invitations, get a badge; its starting visibility
		// follows the matching NotificationState flag.
		if (index == 1 || index == 2) {
			BadgeLabel badge = new BadgeLabel(this, imageView);
			badge.setText("0");
			badge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			badge.setBadgeMargin(0);
			badge.setBadgePosition(2);

			if (index == 1) {
				contactsBadge = badge;

				if (NotificationState.hasContactsUpdate()) {
					contactsBadge.show();
				} else {
					contactsBadge.hide();
				}
			} else if (index == 2) {
				invitationBadge = badge;

				if (NotificationState.hasInvitationUpdate()) {
					invitationBadge.show();
				} else {
					invitationBadge.hide();
				}
			}
		}

		return view;
	}

	private void setupTabs() {
		fragmentManager = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction.setCustomAnimations(R.anim.activity_translate_in,
				R.anim.activity_translate_out);

		inflater = LayoutInflater.from(this);

		tabHost = (MtabhostFragment) findViewById(android.R.id.tabhost);

		tabContent = findView(R.id.realtabcontent);

		// setup must come before addTab. Each tab's tag is its label string, which initContent and
		// onRestart pass to onTabChanged as pageId.
		tabHost.setup(this, fragmentManager, R.id.realtabcontent);
		for (int i = 0; i < tabFragments.length; i++) {
			TabHost.TabSpec spec = tabHost.newTabSpec(getString(tabLabels[i]))
					.setIndicator(createTabView(i));
			tabHost.addTab(spec, tabFragments[i], null);
		}
		transaction.commit();

		tabHost.getTabWidget().setDividerDrawable(null);

		tabHost.setOnTabChangedListener(new SocialTabChangeListener(this));
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {

		setupTabs();

		// An empty pageId falls back to the label of tab 0, the schedule tab's tag.
		if (StringUtils.isEmpty(pageId)) {
			pageId = getString(tabLabels[0]);
		}
		tabHost.onTabChanged(pageId);

		this.setPageName("首页");
		this.setPageTag(SocialHomeActivity.tabNames[0]);
	}

	@Override
	protected void onBroadcastReceived(String action, Intent intent) {
		// Every listened action is handled the same way, by refreshing the two badges.
		this.onLoaded();
	}

	@Override
	protected void onLoaded() {
		// Both badges are created in createTabView during setupTabs, so this depends on
		// initContent having run first.
		super.onLoaded();

		if (NotificationState.hasInvitationUpdate()) {
			invitationBadge.show();
		} else {
			invitationBadge.hide();
		}

		if (NotificationState.hasContactsUpdate()) {
			contactsBadge.show();
		} else {
			contactsBadge.hide();
		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage("是否退出应用！");
		// Both buttons share one ExitDialogListener, and the dialog cannot be cancelled, so it
		// closes only through a button.
		android.content.DialogInterface.OnClickListener listener = new ExitDialogListener(
				this);
		alertDialog.setPositiveButton("确定", listener);
		alertDialog.setNegativeButton("取消", listener);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * These actions are registered in onResume and unregistered in onPause, so they reach the
	 * activity only while it is resumed.
	 */
	private static final List broadcastActions = Arrays.asList(
			"com.pa.manager.ACTION_APPOINTMENT_UPDATE",
			"com.pa.manager.ACTION_FRIEND_REQUEST_UPDATE",
			"com.pa.manager.ACTION_GROUP_UPDATE",
			"com.pa.manager.social.hot");

	@Override
	protected void onPause() {
		super.onPause();
		unregisterActions(broadcastActions);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reselects the tab named by pageId when the activity returns from being stopped.
		tabHost.onTabChanged(pageId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.onLoaded();

		listenFor(broadcastActions);

		// homeInitMode is -1 when no work is pending, and it is reset before posting so the init
		// task runs only once per pending signal.
		if (NotificationState.homeInitMode > -1) {
			long delay = 0;
			if (NotificationState.homeInitMode == 1) {
				// When homeInitMode is exactly 1, the init task is delayed by 3000 ms, and any
				// other nonnegative count runs it at once.
				delay = 3000L;
			}

			NotificationState.homeInitMode = -1;

			PAApplication.postDelayed(
					new SocialHomeInitTask(SocialHomeActivity.this), delay);
		}

		// lastAppointmentId is -1 when nothing is pending. The id is opened once and reset, so a
		// later resume does not reopen it.
		if (NotificationState.lastAppointmentId > -1) {
			DetailsActivity.open(this, NotificationState.lastAppointmentId,
					true, true);

			NotificationState.lastAppointmentId = -1;
		}

		if (NotificationState.openLifeCurveOnHome) {
			// The flag is cleared before LifeCurveActivity opens, so each request opens it once.
			NotificationState.openLifeCurveOnHome = false;

			this.openActivity(LifeCurveActivity.class);
		}
	}
}
