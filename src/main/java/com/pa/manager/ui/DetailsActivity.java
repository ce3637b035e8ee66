/*
 * Shows one appointment from DataCenter.invitationCache as a list: three header views (banner,
 * details, like/comment/share bar) sit above an adapter of its evaluations. open() either starts
 * the screen at once when the cache already holds the appointment and canOpen allows it, or shows
 * loading and asks Api for the detail with an AppointmentDetailCallback. initContent reads the
 * "appointment" id extra, renders the cached copy through onLoaded and refresh, and by default
 * also requests fresh detail. Clicks all funnel into onClick, which sends Api requests with
 * callback objects that receive this activity. The broadcasts in actionFilters are listened for
 * only between onResume and onPause, and each one re-runs refresh.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.Analytics;
import com.pa.manager.application.AppConfig;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.ApiRequests;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.CategoryIcons;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.EvaluateListAdapter;
import com.pa.manager.social.Evaluation;
import com.pa.manager.social.InvitationStatus;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.InviteLinks;
import com.pa.manager.social.LikeAction;
import com.pa.manager.social.NetworkChecker;
import com.pa.manager.social.R;
import com.pa.manager.social.ResponseState;
import com.pa.manager.social.ScreenMetrics;
import com.pa.manager.social.Api;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.BannerView;
import com.pa.manager.ui.widget.BaseListView;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.widget.JustifyTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * initContent uses the injected fields below (addButton, dateTitle, pushList and others) straight
 * away, so they must already be bound from this layout when it runs.
 */
@ContentView(R.layout.newdetails_layout)
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Key re-read from invitationCache on every refresh, so a cache update replaces the
	 * appointment object rather than mutating this screen's copy.
	 */
	private long appointmentId;
	/**
	 * Current snapshot that the click handlers and Api calls read; refresh overwrites it with the
	 * cached entry each time.
	 */
	Invitation appointment;
	/**
	 * Inflated once in initContent and added to pushList as headers in this order, so list
	 * positions 0 to 2 are these views.
	 */
	private View headerView, itemHeaderView, praiseHeaderView;
	private BannerView bannerView;
	private CircleImageView avatarView;
	private TextView titleText, contentText, timeText, addressText,
			startTimeText, adminText, moreInfoText;
	private JustifyTextView acceptPeopleText, pendingPeopleText,
			refusePeopleText;
	private TextView praiseCountText, evaluateCountText;
	private ImageView praiseIcon;
	private TextView requestButton;
	private LinearLayout qrLayout;
	private LinearLayout shareLayout, praiseLayout, evaluateLayout,
			pendingLayout, refuseLayout, acceptLayout;
	private TextView acceptLabel, pendingLabel, refuseLabel;
	private List participants = com.google.common.collect.Lists.newArrayList();
	/**
	 * Restored with setSelection after refresh rebuilds the adapter; the comment button resets it
	 * to 0 before leaving for EvaluateActivity.
	 */
	int listPosition;
	TextView shareText;
	@ViewInject(R.id.details_push_list)
	BaseListView pushList;
	@ViewInject(R.id.back)
	private Button backButton;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.date_title)
	private TextView dateTitle;// item标题
	@ViewInject(R.id.liner_Accepted)
	private RelativeLayout acceptedLayout;// 接受按钮整体布局
	@ViewInject(R.id.detail_butreject)
	private Button rejectButton;
	@ViewInject(R.id.detail_butAccepted)
	private Button acceptButton;

	private ImageView qrImage;// 二维码图片
	private View qrView;
	private TextView progressText;
	private ProgressBar progressBar;
	/**
	 * A new PopupWindow is built on every showQrCode call.
	 */
	PopupWindow qrPopup;

	@Override
	protected void initContent(Bundle savedInstanceState) {

		// Header views are inflated without a parent; their child views are looked up here once
		// and reused by every refresh.
		headerView = View.inflate(this,
				R.layout.newdetail_headers_slideshowview, null);
		bannerView = (BannerView) headerView.findViewById(R.id.slideshowView);
		avatarView = (CircleImageView) headerView
				.findViewById(R.id.detail_items_styleimage);
		titleText = (TextView) headerView.findViewById(R.id.detail_items_tvcontent);

		itemHeaderView = View.inflate(this, R.layout.newdetail_items, null);
		contentText = (TextView) itemHeaderView
				.findViewById(R.id.detail_items_content);
		startTimeText = (TextView) itemHeaderView
				.findViewById(R.id.detail_items_startTime);
		adminText = (TextView) itemHeaderView.findViewById(R.id.detail_items_admin);
		moreInfoText = (TextView) itemHeaderView
				.findViewById(R.id.detail_items_moreInfo);

		progressBar = (ProgressBar) itemHeaderView.findViewById(R.id.bar);
		progressText = (TextView) itemHeaderView.findViewById(R.id.tvbar);
		requestButton = (TextView) itemHeaderView.findViewById(R.id.butrequest);
		refuseLayout = (LinearLayout) itemHeaderView
				.findViewById(R.id.line_tvrefuse);
		pendingLayout = (LinearLayout) itemHeaderView
				.findViewById(R.id.linear_tvundetermined);
		acceptLayout = (LinearLayout) itemHeaderView
				.findViewById(R.id.linear_tvaccept);

		timeText = (TextView) itemHeaderView.findViewById(R.id.detail_items_tvtime);
		addressText = (TextView) itemHeaderView
				.findViewById(R.id.detail_items_tvaddress);
		acceptPeopleText = (JustifyTextView) itemHeaderView
				.findViewById(R.id.detail_items_tvpeoples_accept);
		pendingPeopleText = (JustifyTextView) itemHeaderView
				.findViewById(R.id.detail_items_tvpeoples_undetermined);
		refusePeopleText = (JustifyTextView) itemHeaderView
				.findViewById(R.id.detail_items_tvpeoples_refuse);
		acceptLabel = (TextView) itemHeaderView.findViewById(R.id.text_accept);
		pendingLabel = (TextView) itemHeaderView
				.findViewById(R.id.text_undetermined);
		refuseLabel = (TextView) itemHeaderView.findViewById(R.id.text_refuse);

		praiseHeaderView = View.inflate(this,
				R.layout.details_headers_image_layout, null);
		praiseLayout = (LinearLayout) praiseHeaderView
				.findViewById(R.id.detail_items_butpraise);
		praiseIcon = (ImageView) praiseHeaderView
				.findViewById(R.id.butpraise_image);
		praiseCountText = (TextView) praiseHeaderView
				.findViewById(R.id.detail_items_tvpraise);
		evaluateLayout = (LinearLayout) praiseHeaderView
				.findViewById(R.id.detail_items_butevaluate);
		evaluateCountText = (TextView) praiseHeaderView
				.findViewById(R.id.detail_items_tvevaluate);
		shareLayout = (LinearLayout) praiseHeaderView
				.findViewById(R.id.detail_items_butshare);
		shareText = (TextView) praiseHeaderView
				.findViewById(R.id.detail_items_textShare);
		qrLayout = (LinearLayout) praiseHeaderView
				.findViewById(R.id.detail_items_butQRimag);
		qrImage = (ImageView) praiseHeaderView
				.findViewById(R.id.detail_item_qrimag);

		addButton.setBackgroundDrawable(null);
		dateTitle.setText("概览");

		bindClickListeners();
		// Headers are added with isSelectable false so tapping them does not select a row; they
		// are added once here, before refresh sets an adapter, and each later setAdapter keeps
		// them.
		pushList.addHeaderView(headerView, null, false);
		pushList.addHeaderView(itemHeaderView, null, false);
		pushList.addHeaderView(praiseHeaderView, null, false);

		// A missing extra gives 0, and only positive ids load anything; otherwise the screen stays
		// empty.
		appointmentId = getIntent().getLongExtra("appointment", 0);
		if (appointmentId > 0) {
			appointment = (Invitation) DataCenter.invitationCache.get(appointmentId);
			pushList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The cached copy is drawn first; "refresh_later" defaults to true, so a caller that
			// omits it also gets a network fetch handled by DetailsCallback.
			onLoaded();
			if (getIntent().getBooleanExtra("refresh_later", true)) {
				Api.submitAppointmentDetailRequest(appointmentId,
						new DetailsCallback(this));
			}

		}
	}

	/**
	 * Shorthand for offset 0, a cache-first open, and not finishing the calling activity.
	 */
	public static void open(Activity fromActivity, long appointmentId) {
		open(fromActivity, appointmentId, 0, false, false);
	}

	/**
	 * With refreshInBackground false and the id cached, the decision is local: canOpen gates the
	 * start and the method returns either way without a request. Otherwise, for example when
	 * refreshInBackground is true even with a cached copy, it shows loading and fetches with the
	 * given offset.
	 */
	public static void open(Activity fromActivity, long appointmentId,
			int offset, boolean refreshInBackground, boolean finishNeeded) {
		// The caller must be a BaseActivity or this cast throws ClassCastException.
		BaseActivity ac = (BaseActivity) fromActivity;
		if (!refreshInBackground) {
			Invitation invitation = (Invitation) DataCenter.invitationCache.get(appointmentId);
			if (invitation != null) {
				if (canOpen(ac, invitation)) {
					Intent intent = new Intent(ac, DetailsActivity.class);
					intent.putExtra("appointment", appointmentId);
					ac.startActivity(intent);
                    if (finishNeeded) {
                        ac.finish();
                    }
				}
				// Returning here also when canOpen refused keeps a rejected invitation from
				// falling through to the network request.
				return;
			}
		}
		ac.showLoading();
		Api.submitAppointmentDetailRequest(appointmentId, offset,
				new AppointmentDetailCallback(ac, appointmentId, finishNeeded));
	}

	public static void open(Activity fromActivity, long appointmentId,
			boolean refreshInBackground, boolean finishNeeded) {
		open(fromActivity, appointmentId, 0, refreshInBackground, finishNeeded);
	}

	/**
	 * Sends the user's response for the current appointment; RespondCallback is told which status
	 * was requested. Both callers pass an empty message.
	 */
	private void updateStatus(ResponseState status, String join_msg) {
		Api.submitRespondToAppointment(appointment, status,
				join_msg, new RespondCallback(this, status));
	}

	/**
	 * Invitations for which includesCurrentUser() is true always open. For the rest, the checks run
	 * in order: private, then cancelled, then already started. The first match shows its toast and
	 * returns false.
	 */
	public static boolean canOpen(BaseActivity activity, Invitation invitation) {
		String text = null;
		if (!invitation.includesCurrentUser()) {
			if (invitation.privacy.isPrivate()) {
				text = "亲～该约不公开咯";
			} else if (invitation.status == InvitationStatus.CANCEL) {
				text = "亲～该约已撤销";
			} else {
				// Compares against start_time, so an appointment already under way is refused with
				// the expired toast.
				if (TimeUtil.currentDateTime(true).isAfter(
						TimeUtil.parseDateTime(invitation.start_time))) {
					text = "亲～该约已过期";
				}
			}
		}
		// text stays null when the user is included or no check matched.
		if (text != null) {
			activity.showToast(text);
			return false;
		}
		return true;
	}

	/**
	 * addButton and moreInfoText are not bound here; refresh gives them their own listeners
	 * depending on the appointment's state.
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		evaluateLayout.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
		requestButton.setOnClickListener(this);
		pendingLayout.setOnClickListener(this);
		refuseLayout.setOnClickListener(this);
		acceptLayout.setOnClickListener(this);
		qrLayout.setOnClickListener(this);
	}

	/**
	 * Re-reads the cache, then redraws every header and rebuilds the evaluation adapter; it runs
	 * on first load, on each broadcast and via onLoaded.
	 */
	private void refresh() {
		Invitation invitation = (Invitation) DataCenter.invitationCache.get(appointmentId);
		if (invitation == null
				|| (invitation.privacy.isPrivate() && !invitation
						.includesCurrentUser())) {
			// The toast names the appointment from the previous snapshot, since the cached entry
			// is missing or no longer visible to this user.
			showToast("你已经从【" + appointment.title + "】约中移除了");
			finish();
			return;
		}
		appointment = invitation;
		updateLikeView();
		InviteLinks.showQrCode(qrImage, InviteLinks.buildFriendLink(),
				UiUtils.dpToPx(DetailsActivity.this, 20.0F),
				UiUtils.dpToPx(DetailsActivity.this, 20.0F));
		shareText.setText(appointment.getShareCountText());
		bannerView.setImages(appointment.photos,
				CategoryIcons.getIconRes(appointment.type));
		// A cancelled appointment hides the join/reject bar and shows a disabled 已撤销 button; the
		// other branches depend on privacy and my_status.
		if (appointment.status.equals(InvitationStatus.CANCEL)) {
			acceptedLayout.setVisibility(View.GONE);
			avatarView.setBackgroundResource(R.drawable.icon_cancel);
			addButton.setVisibility(View.VISIBLE);
			addButton.setText("已撤销");
			requestButton.setVisibility(View.GONE);
			addButton.setEnabled(false);
		} else {
			if (appointment.privacy.isPrivate()) {
				requestButton.setVisibility(View.GONE);
			} else {
				requestButton.setVisibility(View.VISIBLE);
			}
			avatarView.setBackgroundResource(CategoryIcons
					.getDetailIconRes(appointment.type));
			// PENDING shows both join and reject; UNJOINED shows only join, which onClick routes
			// to join() rather than updateStatus.
			if (appointment.my_status.equals(ResponseState.PENDING)) {
				acceptedLayout.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
				acceptButton.setVisibility(View.VISIBLE);
				acceptButton.setText("加入");
				rejectButton.setVisibility(View.VISIBLE);
				rejectButton.setText("拒绝");
			} else if (appointment.my_status == ResponseState.UNJOINED) {
				acceptedLayout.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
				acceptButton.setVisibility(View.VISIBLE);
				acceptButton.setText("加入");
				rejectButton.setVisibility(View.GONE);
			} else {
				acceptedLayout.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				// The admin check comes before the status checks, so an admin who has accepted
				// still gets 编辑. A status matching none of these branches leaves the button's text
				// and enabled state as the previous refresh left them.
				if (appointment.getAdminUser().id == UserSession
						.getInstance().id) {
					addButton.setEnabled(true);
					addButton.setText("编辑");
					addButton
							.setOnClickListener(new EditAppointmentClickListener(
									this));
				} else if (appointment.my_status.equals(ResponseState.ACCEPT)) {
					addButton.setText("已加入");
					addButton.setEnabled(false);
				} else if (appointment.my_status.equals(ResponseState.REFUSE)) {
					addButton.setText("已拒绝");
					addButton.setEnabled(false);
				}
			}
		}

		// A non-empty detail_url links to the external introduction; otherwise the link opens the
		// message view.
		if (appointment.detail_url != null
				&& !appointment.detail_url.equals("")) {
			moreInfoText.setText("更多介绍 >");
			moreInfoText.setOnClickListener(new MoreIntroClickListener(this));
		} else {
			moreInfoText.setText("活动内容 >");
			moreInfoText.setOnClickListener(new MessageClickListener(this));
		}

		// setFlags replaces the paint's whole flag set with just the underline flag.
		moreInfoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 文字加下划线
		titleText.setText(appointment.title);
		// Example output: start and end are joined by 至, as in "05-01 09:00(周3)至05-01 12:00". The
		// end time comes from TimeUtil.addMinutesToString using last_time and start_time.
		timeText.setText(TimeUtil.parseDateTime(appointment.start_time).format(
				"%m-%d %h:%M(周%w)")
				+ "至"
				+ TimeUtil.parseDateTime(
						TimeUtil.addMinutesToString(appointment.last_time,
								appointment.start_time)).format("%m-%d %h:%M"));
		// An empty address is shown as 待定.
		if (StringUtils.isEmpty(appointment.address)) {
			addressText.setText("待定");
		} else {
			addressText.setText(appointment.address);
		}
		// The admin's display name fills adminText and is also the substring passed to
		// highlightText for the accept list.
		String adminstring = appointment.getAdminUser().getDisplayName();
		evaluateCountText.setText("" + appointment.getEvaluationNum());
		// Uses getOtherAcceptNum, the same count updateProgress shows, while the refuse and
		// pending labels use the sizes of getPersonsByState lists.
		acceptLabel.setText("参加（" + appointment.getOtherAcceptNum() + "人）:");
		String string = appointment
				.joinNamesByState(ResponseState.ACCEPT);
		adminText.setText(adminstring);
		// input_time is shown as year-month-day with 于…发布 around it.
		startTimeText.setText("于"
				+ TimeUtil.parseDateTime(appointment.input_time).format("%y-%m-%d")
				+ "发布");
		updateProgress();
		acceptPeopleText.setText(UiUtils.highlightText(string,
				adminstring, 0, this));
		refuseLabel.setText("拒绝（"
				+ appointment.getPersonsByState(ResponseState.REFUSE)
						.size() + "人）:");
		refusePeopleText.setText(appointment
				.joinNamesByState(ResponseState.REFUSE));
		pendingLabel.setText("待定（"
				+ appointment.getPersonsByState(ResponseState.PENDING)
						.size() + "人）:");
		pendingPeopleText.setText(appointment
				.joinNamesByState(ResponseState.PENDING));
		// A new adapter is built from getEvaluations on every refresh, and the comment, scroll and
		// item listeners are rebuilt with it, so they never hold a stale adapter.
		EvaluateListAdapter listAdapter;
		pushList.setAdapter((listAdapter = new EvaluateListAdapter(this,
				appointment.getEvaluations())));
		// ListView positions count the three headers, so 0 scrolls back to the banner.
		pushList.setSelection(listPosition);
		listAdapter.setCallback(new DetailsCommentListener(this, listAdapter));

		// Universal Image Loader pauses loading while scrolling and flinging, and forwards scroll
		// events to DetailsScrollListener.
		pushList.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true, new DetailsScrollListener(this)));
		pushList.setOnItemClickListener(new DetailsItemClickListener(this,
				listAdapter));
	}

	/**
	 * A response_limit of 0 or less means no limit: the text becomes "N/无限制" and the bar is left
	 * as it was. With limit 10 and 3 others accepted, the bar shows 3 of 10 and the text "3/10",
	 * with the count highlighted in orange.
	 */
	private void updateProgress() {
		// This is the Activity's window-level progress indicator, separate from the progressBar
		// field.
		setProgressBarVisibility(true);
		String s1;
		if (appointment.response_limit <= 0) {
			s1 = appointment.getOtherAcceptNum() + "/无限制";
		} else {
			progressBar.setMax(appointment.response_limit);
			progressBar.setProgress(appointment.getOtherAcceptNum());
			s1 = appointment.getOtherAcceptNum() + "/"
					+ appointment.response_limit;
		}
		progressText.setText(UiUtils.highlightText(s1, ""
				+ appointment.getOtherAcceptNum(), R.color.orange, this));
	}

	/**
	 * 显示二维码
	 */
	private void showQrCode() {

		// Full-screen popup with a translucent black background showing a 200dp QR code for this
		// appointment's link, unlike the small 20dp friend-link code drawn in the header by
		// refresh.
		qrPopup = new PopupWindow(this);
		qrView = LayoutInflater.from(this).inflate(R.layout.qr_imag, null);
		ImageView image = (ImageView) qrView.findViewById(R.id.qr_image);
		InviteLinks.showQrCode(image,
				InviteLinks.buildAppointmentLink(appointment.id),
				UiUtils.dpToPx(DetailsActivity.this, 200.0F),
				UiUtils.dpToPx(DetailsActivity.this, 200.0F));
		qrPopup.setContentView(qrView);
		qrPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		qrPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		qrPopup.setFocusable(true);
		qrPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// A background drawable together with focusable and outside-touchable lets the popup
		// receive outside touches and the back key.
		qrPopup.setBackgroundDrawable(dw);
		qrPopup.showAtLocation(pushList, Gravity.CENTER, 0, 0);

		// Touches on the popup content are handled by PopupDismissTouchListener.
		qrView.setOnTouchListener(new PopupDismissTouchListener(this));

	}

	/** 加入 */
	private void join() {
		// Used only when my_status is UNJOINED; other joins go through updateStatus with ACCEPT.
		Api.submitJoinAppointment(appointment,
				new DetailsJoinCallback(this));
	}

	/** 发表评论 */
	private void sendComment() {
		// Whitespace-only input does nothing, not even the loading indicator. commentInput exists
		// only after showCommentDialog, which is also the only place the send button lives.
		String string = commentInput.getText().toString().trim();
		if (!StringUtils.isEmpty(string)) {
			showLoading();
			// replyTarget is passed as it stands; showCommentDialog does not clear it, so it keeps
			// whatever value was last assigned.
			Api.submitEvaluateAppointment(appointment, string,
					replyTarget, new DetailsCancelCallback(this));
		}
	}

	/**
	 * 点赞
	 * 
	 */
	private void toggleLike() {
		if (!NetworkChecker.checkNetwork(this)) {
			// The flag is flipped and the view redrawn before the request is sent, and
			// LikeCallback gets the old value. Example: liked is false, so the appointment is
			// marked liked, LIKE is sent and the callback receives false.
			boolean liked = appointment.isLikedByMe();
			appointment.setLiked(!liked);
			updateLikeView();
			Api
					.submitLikeAppointment(appointment,
							!liked ? LikeAction.LIKE
									: LikeAction.CANCEL,
							new LikeCallback(this, liked));
		}
	}

	/**
	 * The highlighted icon needs both a positive like count and isLikedByMe; a count of 0 always
	 * uses the plain icon.
	 */
	final void updateLikeView() {
		int i = appointment.getLikeNum();
		praiseCountText.setText(i + "");
		if (i > 0) {
			if (appointment.isLikedByMe()) {
				praiseIcon
						.setBackgroundResource(R.drawable.invitation_comment_praise_selecte);
			} else {
				praiseIcon
						.setBackgroundResource(R.drawable.invitation_comment_praise);
			}
		} else {
			praiseIcon.setBackgroundResource(R.drawable.invitation_comment_praise);
		}
	}

	/**
	 * 分享
	 */
	private void share() {
		// The double-click guard runs before any work; an empty share URL ends with an alert
		// before analytics or sharing.
		if (AppHelper.isDoubleClick(null)) {
			return;
		}
		String appointmentShareUrl = ApiRequests
				.getAppointmentShareUrl(appointmentId);
		if (StringUtils.isEmpty(appointmentShareUrl)) {
			UiUtils.showAlert(this, "网络不可以用", null);
			return;
		}
		Analytics.onEvent("邀约分享");
		DetailsShareHandler shareHandler = new DetailsShareHandler(this);
		OnekeyShare shar = shareHandler;
		shar.disableSSOWhenAuthorize();
		shar.setTitle(AppConfig.getInvitationShareTitle());
		// Title and time are read from the rendered views, so refresh must have filled them first.
		String string = titleText.getText().toString().trim();
		String s1 = timeText.getText().toString().trim();
		shar.setText(string + "\n" + s1);
		shar.setImageUrl(AppConfig.getInvitationShareImage());
		shar.setUrl(appointmentShareUrl);
		shar.setComment("约你一起");
		shar.show(this);

		// The share count request is sent as soon as the share sheet opens, whether or not the
		// user completes a share.
		reportShare();
	}

	/** 发送分享 */
	private void reportShare() {
		Api.submitCountShare(appointment,
				new CommentCountCallback(this));
	}

	@Override
	protected void onBroadcastReceived(String s, Intent intent) {
		// Any of the actionFilters broadcasts redraws the whole screen from the cache.
		onLoaded();
	}

	@Override
	protected void onLoaded() {
		refresh();
	}

	/**
	 * Registered in onResume and unregistered in onPause, so updates arrive only while this screen
	 * is in the foreground.
	 */
	private static final List actionFilters = Arrays.asList(
			new String[] { "com.pa.manager.ACTION_APPOINTMENT_UPDATE",
					"com.pa.manager.ACTION_APPOINTMENT_EVALUATION_UPDATE",
					"com.pa.manager.ACTION_APPOINTMENT_LEAVE" });
	Dialog commentDialog;
	private Button sendButton;
	EditText commentInput;
	Evaluation replyTarget;

	/**
	 * Builds a new dialog each call, bottom-aligned and replacing commentDialog, commentInput and
	 * sendButton; the send button routes to onClick.
	 */
	public void showCommentDialog() {

		final LinearLayout linearLayout;
		View view = LayoutInflater.from(this).inflate(R.layout.details_popwindow,
				null);
		linearLayout = (LinearLayout) view.findViewById(R.id.linear);
		commentInput = (EditText) view.findViewById(R.id.editext_ebaluate);
		linearLayout.findViewById(R.id.linear_edit).getHeight();
		sendButton = (Button) view.findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		commentInput.setSingleLine(false);
		commentDialog = new Dialog(this);
		commentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		commentDialog.setContentView(view);

		Window window = commentDialog.getWindow();
		window.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transform_button_bg));

		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		commentDialog.show();
		// The size is set after show(): full screen width and a fifth of its height, for example
		// 1080 by 384 on a 1080x1920 screen.
		commentDialog.getWindow()
				.setLayout(
						ScreenMetrics.getScreenWidth(DetailsActivity.this),
						(ScreenMetrics.getScreenHeight(DetailsActivity.this)) / 5);

		// While the input is enabled, a touch whose coordinates are not inside the layout's global
		// visible rect dismisses the dialog and hides the keyboard; returning false lets the event
		// continue.
		linearLayout.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionevent) {
				if (commentInput.isEnabled()) {
					Rect rect = new Rect();
					linearLayout.getGlobalVisibleRect(rect);
					if (!rect
							.contains((int) motionevent.getX(), (int) motionevent.getY())) {
						commentDialog.dismiss();
						UiUtils.hideInputMethod(commentInput, DetailsActivity.this);
					}
				}
				return false;
			}

		});

	}

	/**
	 * replyTarget must already be set, since its user's name becomes the "@" hint; any earlier
	 * text is cleared.
	 */
	public void showReplyDialog() {
		showCommentDialog();
		commentInput.setText("");
		commentInput.setHint("@" + replyTarget.getUser().getDisplayName());
	}

	@Override
	public void onClick(View v) {
		// One guard covers every button, and a single Intent is shared by the cases that start
		// activities.
		if (AppHelper.isDoubleClick(v)) {
			return;
		}
		final Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.back: {// 返回

			finish();
			break;
		}

		case R.id.relatove_detail: {// 编辑

			if (appointment.status.equals(InvitationStatus.CANCEL)) {
				break;
			} else if (appointment.getAdminUser().id == UserSession
					.getInstance().id) {
				intent.setClass(DetailsActivity.this, addNewIncitaionActivity.class);
				intent.putExtra("isModify", true);
				intent.putExtra("appointmentid", appointment.id);
				startActivityWithCallback(intent, new DetailsUpdateReceiver(this));
			}
			break;
		}
		case R.id.detail_butAccepted: {// 加入
			// Loading is shown before either request; join() is only for UNJOINED, every other
			// status is answered with ACCEPT.
			showLoading();
			if (appointment.my_status == ResponseState.UNJOINED) {
				join();
			} else
				updateStatus(ResponseState.ACCEPT, "");
			break;
		}
		case R.id.detail_butreject: // 拒绝
			showLoading();
			updateStatus(ResponseState.REFUSE, "");
			break;

		case R.id.detail_items_butpraise:// 点赞
			toggleLike();
			break;

		case R.id.detail_items_butevaluate: {// 评论
			// Only users who accepted may comment; listPosition is reset so the list returns to
			// the top after EvaluateActivity reports back.
			if (appointment.my_status != ResponseState.ACCEPT) {
				showToast("未加入，无法评论");
				return;
			}
			listPosition = 0;
			intent.setClass(DetailsActivity.this, EvaluateActivity.class);
			intent.putExtra("appointmentId", appointment.id);
			startActivityWithCallback(intent, new DetailsRefreshReceiver(this));
			break;
		}
		case R.id.detail_items_butshare:// 分享
			// Private appointments are refused before the join check, so a private one shows only
			// the privacy toast.
			if (appointment.privacy.isPrivate()) {
				showToast("私密的邀约，无法分享");
				break;
			}
			if (appointment.my_status != ResponseState.ACCEPT) {
				showToast("未加入，无法分享");
				return;
			}
			share();
			break;

		case R.id.detail_items_butQRimag:// 显示二维码
			// For private appointments the QR button silently does nothing.
			if (appointment.privacy.isPrivate()) {
				break;
			}
			showQrCode();
			break;

		case R.id.send:// 评论附属界面发送按钮

			sendComment();
			break;

		case R.id.butrequest: {// 邀请好友
			if (appointment.my_status != ResponseState.ACCEPT) {
				showToast("未加入，无法邀请他人");
				return;
			}
			Bundle bundle = new Bundle();
			// The appointment id is passed under the key "userid", with detailsUI marking the call
			// as coming from this screen.
			bundle.putLong("userid", appointment.id);
			bundle.putBoolean("detailsUI", true);
			intent.setClass(DetailsActivity.this, AddUserActivity.class);
			intent.putExtras(bundle);
			startActivityWithCallback(intent, new DetailsIntentHandler(this));
			break;
		}

		case R.id.linear_tvaccept: {
			intent.setClass(DetailsActivity.this, ListContentActivity.class);
			intent.putExtra("name", "加入");
			// getPersonIdsByState must return an ArrayList at runtime or this cast throws
			// ClassCastException.
			intent.putStringArrayListExtra(
					"nameListId",
					(ArrayList) appointment
							.getPersonIdsByState(ResponseState.ACCEPT));
			startActivity(intent);
			break;
		}

		case R.id.linear_tvundetermined: {
			intent.setClass(DetailsActivity.this, ListContentActivity.class);
			intent.putExtra("name", "待定");
			intent.putStringArrayListExtra(
					"nameListId",
					(ArrayList) appointment
							.getPersonIdsByState(ResponseState.PENDING));
			startActivity(intent);
			break;
		}
		case R.id.line_tvrefuse: {
			intent.setClass(DetailsActivity.this, ListContentActivity.class);
			intent.putExtra("name", "拒绝");
			intent.putStringArrayListExtra(
					"nameListId",
					(ArrayList) appointment
							.getPersonIdsByState(ResponseState.REFUSE));
			startActivity(intent);
			break;
		}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the broadcasts from onResume and hides any keyboard the comment dialog opened.
		unregisterActions(actionFilters);
		UiUtils.hideInputMethod(commentInput, this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		listenFor(actionFilters);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only logs the raw screen coordinates; handling is left to the superclass.
		final float sx = event.getRawX();
		final float sy = event.getRawY();
		AppLog.logInfo("rela_main  x:" + sx);
		AppLog.logInfo("rela_main  y:" + sy);
		return super.onTouchEvent(event);

	}
}
