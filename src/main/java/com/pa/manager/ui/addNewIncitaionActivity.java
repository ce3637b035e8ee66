/*
 * Screen for composing a new invitation, or for viewing and editing an existing one, with the mode
 * chosen by the isModify extra and, after a pause, by wasModifying. initContent copies the launch
 * intent's prefill extras into the pending fields. loadIntentData then applies them to the
 * Invitation held in appointment, and refreshButtons and refreshViews set the title, buttons and
 * field contents for the mode. Sub-screens started for a result write their choices back through
 * onActivityResult, and collectFormData copies the visible fields into appointment just before a
 * submit. For an existing invitation, a deep copy is taken on load and put back into
 * DataCenter.invitationCache when back is pressed while editable.
 */
package com.pa.manager.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.Analytics;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AddTypeActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.DurationFormatter;
import com.pa.manager.social.EventCategory;
import com.pa.manager.social.InviteLinks;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.NumberTextUtil;
import com.pa.manager.social.ParticipantLimit;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;
import com.pa.manager.social.Recurrence;
import com.pa.manager.social.ReminderOffset;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UserProfile;
import com.pa.manager.ui.widget.slideswitch.SlideSwitch;
import com.pa.manager.widget.PickerDialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@ContentView(R.layout.activity_addnewincitaion_layout)
public class addNewIncitaionActivity extends BaseActivity
{
	@ViewInject(R.id.date_title)
	private TextView dateTitle; // 发起约
	@ViewInject(R.id.back)
	private Button backButton; // 返回
	@ViewInject(R.id.add)
	private Button addButton; // 保存/编辑
	@ViewInject(R.id.ll_top_button)
	private View topButtonLayout;
	@ViewInject(R.id.addnewincitaion_participant)
	private TextView participantView;
	@ViewInject(R.id.addnewincitaion_participant_num)
	private TextView participantNumView;

	@ViewInject(R.id.ettext_place)
	private TextView placeView;

	@ViewInject(R.id.ettext_classify)
	private TextView classifyView;
	@ViewInject(R.id.title_classify)
	private TextView titleClassifyView;
	@ViewInject(R.id.ettext_title)
	private TextView titleView;

	@ViewInject(R.id.ettext_time)
	private TextView timeView;
	@ViewInject(R.id.importance_switch)
	private SlideSwitch importanceSwitch;
	@ViewInject(R.id.isopen_switch)
	private SlideSwitch openSwitch;

	@ViewInject(R.id.relat_QRimag)
	RelativeLayout qrLayout;
	@ViewInject(R.id.rqimag)
	private ImageView qrImage;

	@ViewInject(R.id.title_tvTime)
	private TextView titleTimeView;

	@ViewInject(R.id.update_switch)
	SlideSwitch updateSwitch;
	@ViewInject(R.id.autoTime)
	TextView autoTimeView;

	@ViewInject(R.id.Relative_endtime)
	RelativeLayout endTimeLayout;
	@ViewInject(R.id.ettext_endtime)
	TextView endTimeView;

	@ViewInject(R.id.ettext_remind)
	TextView remindView;
	@ViewInject(R.id.title_remind)
	private TextView titleRemindView;
	@ViewInject(R.id.title_tvcycle)
	private TextView titleCycleView;

	@ViewInject(R.id.rela_recommend)
	private RelativeLayout recommendLayout;
	
	@ViewInject(R.id.ettext_cycle)
	private EditText cycleEdit;
	@ViewInject(R.id.ettext_remark)
	private TextView remarkView;
	@ViewInject(R.id.ettext_detail_url)
	private TextView detailUrlView;
	@ViewInject(R.id.ettext_remark_image)
	private TextView remarkImageView;
	@ViewInject(R.id.finish)
	private Button finishButton;

	private Intent intent;// 点击片面得意图
	private boolean isModify;// 页面样式
	private long appointmentId;
	private boolean wasModifying;// 标示是不是修改或新增页面
	/**
	 * The value refreshButtons assigns to editable in detail mode; initContent sets it to true and
	 * nothing else here changes it.
	 */
	private boolean defaultEditable;
	/**
	 * Gates the field-opening clicks in setlistener; for the remark and detail-url rows, false
	 * opens a read-only view instead of an editor.
	 */
	private boolean editable = true;
	/**
	 * Deep copy made by backupOriginalAppointment; stays null for a new invitation or for an id of
	 * 0 or less.
	 */
	private Invitation originalAppointment;

	/**
	 * Starts as a fresh invitation; loadIntentData replaces it with the cached one when the
	 * appointmentid extra is non-zero.
	 */
	Invitation appointment = Invitation.createByCurrentUser();
	/**
	 * Participant ids held as strings; replaced wholesale by the intent's userid list or by a 1212
	 * result, and appended to before AddUserActivity is opened.
	 */
	private List userIds = new ArrayList();
	private List newUserIds = Lists.newArrayList();
	private ArrayList deletedUserIds;
	/**
	 * Photo entries for the invitation; their count is shown against a fixed limit of 9, and a
	 * request-532 result replaces the whole list.
	 */
	private List photos = Lists.newArrayList();

	/**
	 * Prefill values from the launch extras. loadIntentData applies each non-empty one once and
	 * sets it to null, so a later onNewIntent does not apply it again.
	 */
	String pendingTitle;
	String pendingType;
	String pendingAddress;
	String[ ] pendingUsers;
	String[ ] pendingPhotos;
	String pendingRemarks;
	String pendingDetailUrl;

	/**
	 * Applies the current intent to appointment and the views, then calls refreshButtons. The
	 * cached invitation is fetched first, so the people and pending values added afterwards land
	 * on it rather than on the fresh default.
	 */
	private void loadIntentData()
	{
		isModify = intent.getBooleanExtra("isModify", false);
		// A missing or zero appointmentid keeps the invitation made by createByCurrentUser.
		appointmentId = intent.getLongExtra("appointmentid", 0L);
		if (0L != appointmentId)
		{
			appointment = (Invitation) DataCenter.invitationCache.get(Long.valueOf(appointmentId));
			// The backup is taken before any extra below changes the invitation, so it holds the
			// state as loaded.
			backupOriginalAppointment();
		}
		// Cleared first so that a repeat call from onNewIntent does not pile up ids from earlier
		// intents.
		newUserIds.clear();
		if (intent.getStringArrayListExtra("newlistuserid") != null)
			newUserIds.addAll(intent.getStringArrayListExtra("newlistuserid"));

		// May be null; initNewAppointment checks for null and for an empty list before using it.
		deletedUserIds = intent.getStringArrayListExtra("deluserId");
		long personId = intent.getLongExtra("userid", 0L);
		if (0L != personId)
			appointment.addRequiredPerson(Long.valueOf(personId));

		if (StringUtils.isNotEmpty(this.pendingTitle))
		{
			appointment.title = this.pendingTitle;
			this.pendingTitle = null;
		}
		this.titleView.setText(appointment.title);

		if (StringUtils.isNotEmpty(this.pendingType))
		{
			// The raw type extra is passed through resolveCategoryLabel before it is stored and
			// shown.
			appointment.type = EventCategory.resolveCategoryLabel(this.pendingType);
			this.pendingType = null;
		}

		this.classifyView.setText(appointment.type);

		if (StringUtils.isNotEmpty(this.pendingAddress))
		{
			appointment.address = this.pendingAddress;
			this.pendingAddress = null;
		}

		this.placeView.setText(appointment.address);

		if (this.pendingUsers != null)
		{
			// An entry that does not parse as a long is skipped, e.g. "abc" throws
			// NumberFormatException, which is caught, and the loop goes on to the next string.
			for (String user : this.pendingUsers)
				try
				{
					appointment.addRequiredPerson(Long.valueOf(Long.parseLong(user)));
				}
				catch (Exception localException1)
				{
				}
			this.pendingUsers = null;
		}

		if (this.pendingPhotos != null)
		{
			// Appended to any photos already in the list, not replacing them.
			for (String photo : this.pendingPhotos)
				this.photos.add(photo);

			this.pendingPhotos = null;
		}

		updatePhotoCount();

		if (StringUtils.isNotEmpty(this.pendingRemarks))
		{
			appointment.remarks = this.pendingRemarks;
			this.pendingRemarks = null;
		}

		this.remarkView.setText(appointment.remarks);

		if (StringUtils.isNotEmpty(this.pendingDetailUrl))
		{
			appointment.detail_url = this.pendingDetailUrl;
			this.pendingDetailUrl = null;
		}

		this.detailUrlView.setText(appointment.detail_url);

		refreshButtons();
	}

	/**
	 * Detail mode (either flag set) shows the add button as save or edit, and turns the finish
	 * button into the cancel-invitation action; compose mode hides the add button. The switch
	 * listeners are attached anew on every call, and refreshViews runs last.
	 */
	private void refreshButtons()
	{
		this.addButton.setBackgroundDrawable(null);
		if ((this.isModify | this.wasModifying))
		{
			this.addButton.setVisibility(View.VISIBLE);
			this.editable = this.defaultEditable;
			if(this.editable ){
				this.addButton.setText("保存");
			}else{
				this.addButton.setText("编辑");
			}
			this.finishButton.setText("撤销邀约");
			this.dateTitle.setText("详情");
		}
		else
		{
			this.addButton.setVisibility(View.GONE);
			this.dateTitle.setText("发起约");
			this.finishButton.setText("发起邀约");
		}
		
		this.updateSwitch.setSlideListener(new IncitationSwitchListener(this));
		this.importanceSwitch.setSlideListener(new RemindSwitchListener(this));
		
		refreshViews();
	}

	
	/**
	 * The end-time row is hidden in both modes. Detail mode with an isModify flag but an id of 0
	 * leaves the fields as loadIntentData set them.
	 */
	private void refreshViews()
	{
		this.endTimeLayout.setVisibility(View.GONE);
		if (this.isModify) {
			if(0L != this.appointmentId){
				// The QR code encodes the invitation's link and is drawn 40dp square, converted to
				// pixels for this screen.
				InviteLinks.showQrCode(this.qrImage,InviteLinks.buildAppointmentLink(appointment.id),UiUtils.dpToPx(this, 40.0F), UiUtils.dpToPx(this, 40.0F));
				recommendLayout.setVisibility(View.GONE);
				fillExistingAppointment();
			}
		}else {
			initNewAppointment();
		}
	     
	}

	/**
	 * Adds the intent's userid list as required people, shows the participant summary, limit,
	 * importance and reminder, and fills in a default start time when none is set.
	 */
	private void initNewAppointment()
	{
		this.userIds.clear();

		if (this.intent.getStringArrayListExtra("userid") != null)
		{
			this.userIds = this.intent.getStringArrayListExtra("userid");

			for (int i = 0; i < this.userIds.size(); i++)
			{
				// The removal runs before every addition inside the loop, not once before it.
				if ((this.deletedUserIds != null) && (this.deletedUserIds.size() > 0))
				{
					appointment.removeRequiredPersons((Collection) this.deletedUserIds);
				}
				// Unlike the pendingUsers loop, nothing catches here, so a non-numeric id throws.
				appointment.addRequiredPerson(Long.valueOf((String)this.userIds.get(i)));

			}

		}

		participantView.setText(this.appointment.getPersonSummary());// 参与人
		participantNumView.setText(NumberTextUtil.formatLimit(this.appointment.response_limit));// 参与数限

		importanceSwitch.setOpen(appointment.isEmergency());

		remindView.setText(ReminderOffset.offsetLabel(appointment.remind_type));

		// An empty start time defaults to the current time rounded up to five minutes, stored with
		// seconds set to 00; a preset value is kept.
		if (StringUtils.isEmpty(appointment.start_time))
		{
			CalendarDate now = TimeUtil.currentDateTime(false);
			CalendarDate aligned = TimeUtil.roundUpToFiveMinutes(now);
			appointment.start_time = aligned.format("%y-%m-%d %h:%M:00");
		}

		refreshStartTime();	
		
	}

	/**
	 * Shows a progress message and sends appointment to the server for time matching;
	 * AppointmentCallback handles the reply.
	 */
	final void recommendAppointment() {
		showProgress("请稍后，正在推荐中...");
		Api.submitMatchAppointmentTime(this.appointment, new AppointmentCallback(this));
	}

	/**
	 * A start_time that does not parse blanks the label rather than showing stale text.
	 */
	final void refreshStartTime()
	{
		CalendarDate startTime = TimeUtil.parseDateTime(appointment.start_time);
		if (startTime == null)
			this.autoTimeView.setText("");
		else
			this.autoTimeView.setText(startTime.format("%y年%m月%d日 %h:%M"));	
	}

	/**
	 * Copies every displayed field of an existing invitation into its view, including the two
	 * switches, the reminder and the cycle.
	 */
	private void fillExistingAppointment()
	{

		participantView.setText(appointment.getPersonSummary());
		participantNumView.setText(NumberTextUtil.formatLimit(appointment.response_limit));
		placeView.setText(appointment.address);
		classifyView.setText(appointment.type);
		titleView.setText(appointment.title);
		timeView.setText(DurationFormatter.formatDuration(appointment.last_time));
		refreshStartTime();

		// Only "h" turns the switch on; any other value, including the "l" that collectFormData
		// writes, turns it off.
		if (appointment.emergency.equals("h")){
			importanceSwitch.setState(true);
		} else {
			importanceSwitch.setState(false);
		}
		
		openSwitch.setSlideListener(new RepeatSwitchListener(this));
		// An open switch means not private, the same mapping collectFormData uses when it writes
		// Privacy back.
		openSwitch.setState(!appointment.privacy.isPrivate());
		remindView.setText(ReminderOffset.offsetLabel(appointment.remind_type));
		cycleEdit.setText(appointment.cycle.toString());
		remarkView.setText(appointment.remarks);
		detailUrlView.setText(appointment.detail_url);
		
	}

	@Override
	protected void initContent(Bundle savedInstanceState)
	{	topButtonLayout.setVisibility(View.GONE);
		intent = getIntent();
		isModify = false;
		wasModifying = false;
		this.editable = true;
		this.defaultEditable = true;

		// The pending fields must be filled before loadIntentData, which is the step that applies
		// and clears them.
		this.pendingTitle = this.intent.getStringExtra("title");
		this.pendingType = this.intent.getStringExtra("type");
		this.pendingAddress = this.intent.getStringExtra("address");
		this.pendingUsers = this.intent.getStringArrayExtra("users");
		this.pendingPhotos = this.intent.getStringArrayExtra("photos");
		this.pendingRemarks = this.intent.getStringExtra("content");
		this.pendingDetailUrl = this.intent.getStringExtra("detail_url");

		loadIntentData();
		// The invitation's stored photos are added after loadIntentData, so they follow any
		// prefilled photos; the count is then redrawn to include them.
		if (this.isModify)
			this.photos.addAll(Arrays.asList(appointment.photos));
		else
		{
			setPageName("添加邀约");
		}
		updatePhotoCount();
	}

	/**
	 * Both buttons get their own listener; str is handed to CancelIncitationListener unchanged.
	 */
	private void showConfirmDialog(String title, final String str)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(title).setPositiveButton("确定",new CancelIncitationListener(this,str)).setNegativeButton("取消", new DismissDialogListener(this));
		builder.create().show();
	}

	/**
	 * Dispatches on request and result codes. Request 532 with RESULT_OK replaces the photos.
	 * Result codes 1114, 1115, 1116 and 2213 carry a "Title" text, routed by request code to the
	 * title, remarks, address or participant limit. RESULT_CANCELED carries a picker choice whose
	 * "type" label selects the field. Result 1212 adds the returned user ids as participants.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		// A null data intent is ignored for every code, so nothing on the form changes.
		if (data != null)
			if ((requestCode == 532) && (resultCode == RESULT_OK)) {
				this.photos = data.getStringArrayListExtra("imageUrl");
				updatePhotoCount();
			}
			else if ((resultCode == 1114) || (resultCode == 1115) || (resultCode == 1116) || (resultCode == 2213))
			{
				String title = data.getStringExtra("Title");
				// The request codes match those used in setlistener: 1211 for title, 2212 for
				// remark, 1213 for place and 2213 for participant count.
				if (requestCode == 1211) {
					appointment.title = title;
					this.titleView.setText(title);                                                                          
				}else if (requestCode == 2212) {
					appointment.remarks = title;
					this.remarkView.setText(title);
				}else if (requestCode == 1213) {
					appointment.address = title;
					this.placeView.setText(title);
				}else if (requestCode == 2213) {
					appointment.response_limit = NumberTextUtil.parsePositiveInt(title); 
					participantNumView.setText(NumberTextUtil.formatLimit(this.appointment.response_limit));
				}
			}
			else if (resultCode == RESULT_CANCELED) {
				Bundle bundle = data.getExtras();
				String txt = bundle.getString("result");
				String strType = bundle.getString("type");
				// -2 is the default for a missing key, so each branch below falls back to its own
				// named key when timedata is absent.
				int timedata =  bundle.getInt("timedata", -2);//返回上一个页面需要改的数据
				if (strType.equals("提醒")) {
					if(timedata!=-2){
						appointment.remind_type = timedata;
					}else {
						appointment.remind_type = bundle.getInt("remind_type");
					}
					
					this.remindView.setText(ReminderOffset.offsetLabel(appointment.remind_type));

				} else if (strType.equals("循环周期")) {
					this.cycleEdit.setText(txt);
				} else if (strType.equals("分类")) {
					appointment.type = txt;
					this.classifyView.setText(txt);
				} else if (strType.equals("持续时间")) {
					if(timedata!=-2){
						// A returned duration of 0 is stored as 30 minutes.
						if (timedata == 0) {
							appointment.last_time =30;
						}else{
							appointment.last_time = timedata;
						}	
					}else {
						appointment.last_time = bundle.getInt("last_time");
					}
					timeView.setText(DurationFormatter.formatDuration(appointment.last_time));
					// Re-derives last_time from the label just set; a label outside that method's
					// list keeps the value taken from the bundle.
					updateLastTimeFromLabel();
				}else if (strType.equals("参与人数")) {
					if(timedata != -2){
						appointment.response_limit = timedata;
					}else {
						appointment.response_limit = bundle.getInt("PeopleNum");
					}
					participantNumView.setText(ParticipantLimit.limitLabel(appointment.response_limit));
				}
			}else if (resultCode == 1212) {
				userIds = data.getStringArrayListExtra("userid");
				
				// Ids missing from DataCenter.userCache give a null profile, which is passed to
				// addPerson as is.
				for (int j = 0; j < userIds.size(); j++) {
					UserProfile userProfile = (UserProfile) DataCenter.userCache.get(Long.valueOf((String)userIds.get(j)));
					// Uses the UserProfile overload of addRequiredPerson, unlike the Long ids
					// added in loadIntentData.
					this.appointment.addRequiredPerson(userProfile);
				}
				
				this.participantView.setText(this.appointment.getPersonSummary());
			}
	}

	/**
	 * Maps the duration label back to minutes, e.g. "2小时" gives 120 and a blank label gives 30.
	 * Any label not listed leaves last_time unchanged.
	 */
	private void updateLastTimeFromLabel()
	{
		if (StringUtils.isEmpty(this.timeView.getText().toString().trim()))
		{
			this.appointment.last_time = 30;
		}
		else if (this.timeView.getText().toString().trim().equals("10分钟"))
		{
			this.appointment.last_time = 10;
		}
		else if (this.timeView.getText().toString().trim().equals("30分钟"))
		{
			this.appointment.last_time = 30;
		}
		else if (this.timeView.getText().toString().trim().equals("1小时"))
		{
			this.appointment.last_time = 60;
		}
		else if (this.timeView.getText().toString().trim().equals("2小时"))
		{
			this.appointment.last_time = 120;
		}
		else if (this.timeView.getText().toString().trim().equals("4小时"))
		{
			this.appointment.last_time = 240;
		}
		else if (this.timeView.getText().toString().trim().equals("半天"))
		{
			this.appointment.last_time = 720;
		}
		else if (this.timeView.getText().toString().trim().equals("一天"))
		{
			this.appointment.last_time = 1440;
		}
	}

	/**
	 * Opens the date dialog preset to the current time rounded up to five minutes;
	 * TimeSelectListener receives the choice.
	 */
	private void showAutoTimePicker()
	{
		CalendarDate now = TimeUtil.currentDateTime(false);
		CalendarDate aligned = TimeUtil.roundUpToFiveMinutes(now);
		PickerDialogs.showDateDialog(this, new TimeSelectListener(this), aligned);
	}

	/**
	 * Copies the visible fields into appointment. Both submit paths call it before validating,
	 * because the checks read appointment's persons, privacy, title and start time.
	 */
	private void collectFormData()
	{
		this.appointment.address = placeView.getText().toString().trim();//地址
		this.appointment.type = classifyView.getText().toString().trim();// 事物分类
		this.appointment.title = titleView.getText().toString().trim();// 事物标题

		updateLastTimeFromLabel();//持续时间
		this.appointment.emergency = (importanceSwitch.isOpen() ? "h" : "l");//提醒重要程度

		this.appointment.privacy = (openSwitch.isOpen() ? Privacy.OPEN : Privacy.PRIVATE);//公开分享开关
		
		// Cleared on every submit.
		this.appointment.next_remind_time = null;

		// The cycle is rebuilt from its display name in the edit box.
		this.appointment.cycle = Recurrence.fromDisplayName(this.cycleEdit.getText().toString().trim());// 周期
		this.appointment.remarks = this.remarkView.getText().toString().trim();// 描述
		this.appointment.detail_url = this.detailUrlView.getText().toString().trim();//网址
	}

	/**
	 * Checks run in order and the first failure shows a toast and stops: empty participant label,
	 * too few people on a private invitation, empty title, empty start time, then a start time
	 * before now. A start time that does not parse passes the past-time check.
	 */
	private void submitNewAppointment()
	{
		Analytics.onEvent("添加邀约_发起邀约");
		collectFormData();	
		if (StringUtils.isEmpty(this.participantView.getText().toString()))
		{
			showToast("参与人不能为空");
		}// 参与人
		else if ((appointment.getAllPersons().size() < 2) && (appointment.privacy.isPrivate()))
		{
			showToast("请邀请好友");
		}
		else if (StringUtils.isEmpty(this.titleView.getText().toString().trim()))
		{
			showToast("标题不能为空");
		}
		else if (StringUtils.isEmpty(this.appointment.start_time))
		{
			showToast("开始时间不能为空");
		}
		else
		{
			CalendarDate startTime = TimeUtil.parseDateTime(this.appointment.start_time);
			if ((startTime != null) && (startTime.isBefore(TimeUtil.currentDateTime(false))))
			{
				showToast("开始时间不能过期");
			}
			else
			{
				showLoading();
				Api.submitCreateAppointment(this.appointment, this.photos, new CreateCallback(this));
			}
		}
	}

	/**
	 * The same checks as for a new invitation, except that there is no participant-label check and
	 * no past-time check; the title check reads appointment.title, which collectFormData has just
	 * set.
	 */
	private void submitModifiedAppointment()
	{

		collectFormData();
		if ((appointment.getAllPersons().size() < 2) && (appointment.privacy.isPrivate()))
		{
			showToast("请邀请好友");
		}
		else if (StringUtils.isEmpty(this.appointment.title))
		{
			showToast("标题不能为空");
		}
		else if (StringUtils.isEmpty(this.appointment.start_time))
		{
			showToast("开始时间不能为空");
		}
		else
		{
			showProgress("正在修改邀约...");
			Api.submitModifyAppointment(this.appointment, this.photos, new UpdateCallback(this));
		}
	}

	private void backupOriginalAppointment()
	{
		// Only an id above 0 gets a backup; otherwise originalAppointment keeps its previous
		// value.
		if (this.appointment.id > 0L)
			this.originalAppointment = this.appointment.deepCopy();
	}

	private void restoreOriginalAppointment()
	{
		// With no backup, the cache is left as it is.
		if (this.originalAppointment != null)
			DataCenter.invitationCache.put(this.originalAppointment);
	}

	private void updatePhotoCount()
	{
		// The denominator is fixed at 9, e.g. three photos show "3/9".
		this.remarkImageView.setText(this.photos.size() + "/9");
	}

	@Override
	public void onBackPressed()
	{
		// The backup is restored only while editing an existing invitation; the screen closes in
		// every case.
		if ((this.editable) && (this.isModify))
			restoreOriginalAppointment();
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent1)
	{
		// The new intent replaces the stored one so loadIntentData reads its extras; the pending
		// fields are not reread here.
		this.intent = intent1;
		loadIntentData();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Keeps the mode across a pause, because loadIntentData rereads isModify from a new
		// intent, where a missing extra gives false; refreshButtons checks both flags, so the
		// detail layout survives such a relaunch.
		wasModifying = isModify;
	}

	/**
	 * A single click handler for all the listed views; the rows that open editors do so only while
	 * editable, with request codes matching the branches of onActivityResult.
	 */
	@OnClick({R.id.relat_participant,R.id.relat_title, R.id.finish, R.id.back, R.id.add, 
		R.id.relat_classify,R.id.relat_participant_num,R.id.Relative_time,
		R.id.relative_autoTime,R.id.Relative_endtime,R.id.rela_recommend,R.id.relat_QRimag,
		R.id.ettext_cycle,R.id.relative_place,R.id.relat_remark,R.id.relat_remark_image,
		R.id.relat_detail_url,R.id.relat_remind})
	public void setlistener(View view)
	{
		Intent intent = new Intent();
		switch (view.getId())
		{
		case R.id.relat_participant:	
			Intent intent9 = new Intent();
			if(this.editable){				
				Bundle bundle1 = new Bundle();	
				// Detail mode passes the invitation id to ParticipantActivity. Compose mode passes
				// userIds there when it has entries; otherwise it builds them from every person in
				// the invitation and opens AddUserActivity.
				if(this.isModify){
					bundle1.putLong("userid",appointment.id);
					intent9.setClass(this, ParticipantActivity.class);				
				}else{
					if(this.userIds != null && this.userIds.size()>0){
						bundle1.putStringArrayList("userid", (ArrayList<String>)this.userIds);
						intent9.setClass(this, ParticipantActivity.class);
					}else {
						for (int j = 0; j < appointment.getAllPersons().size(); j++) {
							// Ids are turned into strings because the extra is a string list.
							userIds.add(""+appointment.getAllPersons().get(j).id);
						}
						bundle1.putStringArrayList("userid",(ArrayList<String>) userIds);
						intent9.setClass(this, AddUserActivity.class);				
					}				
				}				
				intent9.putExtras(bundle1);
				startActivity(intent9);
			}
			break;
		case R.id.relat_participant_num:
			if(editable){
				Intent intent10 = new Intent();
				intent10.putExtra("is_response_limit", true);
				intent10.putExtra("response_limit", NumberTextUtil.formatCountOrEmpty(appointment.response_limit));
				intent10.setClass(this, OtherActivity.class);
				startActivityForResult(intent10, 2213);
			}
			break;
		case R.id.relat_classify:
			if(this.editable){
				// The classify, time, remind and cycle rows all open AddTypeActivity with request
				// 0, passing the row's title text as "type"; onActivityResult picks the field by
				// the "type" it gets back.
				intent.setClass(this, AddTypeActivity.class);
				intent.putExtra("item_name", appointment.type);
				intent.putExtra("type", this.titleClassifyView.getText().toString().trim());
				startActivityForResult(intent, 0);
			}			
			break;
		case R.id.relat_title:
			if(this.editable){
				Intent intent2 = new Intent();
				intent2.putExtra("isTitle", true);
				intent2.putExtra("tvTitle", this.titleView.getText().toString().trim());
				intent2.setClass(this, OtherActivity.class);				
				startActivityForResult(intent2, 1211);
			}			
			break;
		case R.id.relat_QRimag:
			if(this.editable){
				intent.putExtra("grouplist_name", appointment.title);
				intent.putExtra("grouplist_id", appointment.id);
				intent.putExtra("name", "邀约");
				intent.setClass(this, GroupRcodeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.Relative_time:
			if(this.editable){
				intent.setClass(this, AddTypeActivity.class);
				intent.putExtra("item_name", DurationFormatter.formatDuration(appointment.last_time));				
				intent.putExtra("type", this.titleTimeView.getText().toString().trim());
				startActivityForResult(intent, 0);
		    }			
			break;
		case R.id.relative_autoTime:
			if(this.editable){
				// The picker opens only while updateSwitch is off.
				if (!updateSwitch.isOpen()){
					showAutoTimePicker();
				}
			}			
			break;
		case R.id.relative_place:
			if(this.editable){
				Intent intent4 = new Intent();
				intent4.putExtra("isplace", true);
				intent4.putExtra("tvplace", this.placeView.getText().toString().trim());
				intent4.setClass(this, OtherActivity.class);				
				startActivityForResult(intent4, 1213);
			}
			break;
			
		case R.id.relat_remind:
			if(this.editable){
				intent.setClass(this, AddTypeActivity.class);
				intent.putExtra("item_name", ReminderOffset.offsetLabel(appointment.remind_type));	
				intent.putExtra("type", this.titleRemindView.getText().toString().trim());
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.ettext_cycle:
			if(this.editable){
				intent.setClass(this, AddTypeActivity.class);
				intent.putExtra("item_name", this.titleCycleView.getText().toString().trim());
				intent.putExtra("type", this.titleCycleView.getText().toString().trim());
				startActivityForResult(intent, 0);
			}			
			break;
		case R.id.relat_remark:
			if (!this.editable) {
				// When not editable, the remarks are shown read-only instead of opening the
				// editor.
				MessageActivity.start(this, getString(R.string.addnewincitaion_tvremark), appointment.remarks);
			}else{
				Intent intent5 = new Intent();
				intent5.putExtra("appoint_remark", true);
				intent5.putExtra("tvremark", this.remarkView.getText().toString().trim());
				intent5.setClass(this, OtherActivity.class);			
				startActivityForResult(intent5, 2212);
			}
			break;
		case R.id.relat_remark_image:
			if(this.editable){
				intent.putExtra("appointment_photos", (ArrayList) this.photos);
				intent.putExtra("type", appointment.type);
				intent.setClass(this, IncitaionEventsActivity.class);
				// Request 532 is the one onActivityResult treats as the new photo list.
				startActivityForResult(intent, 532);
			}
			break;
		case R.id.relat_detail_url:
			if(!this.editable){
				if (StringUtils.isNotEmpty(appointment.detail_url)){
					WebActivity.openUrl(this, appointment.detail_url);
				}
			}else{
				// When editable, the detail-url view is handed to InputActivity.editMoreInfo; no
				// request code is started here.
				InputActivity.editMoreInfo(this, this.detailUrlView);
			}		
			break;
		case R.id.finish:
			if (isModify) {
				// In detail mode the finish button asks for confirmation before cancelling the
				// invitation, rather than submitting.
				showConfirmDialog(getString(R.string.del_incitaion), "");
			}else {
				this.submitNewAppointment();
			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.add:
			// The first press switches to editing: the labels change, the finish button is hidden
			// and both switches become slidable. A press while editable saves the changes.
			if(!this.editable){
				this.addButton.setText("保存");
				this.backButton.setText("取消");
				this.backButton.setBackgroundDrawable(null);
				this.editable = true;
				this.finishButton.setVisibility(View.GONE);
			    this.importanceSwitch.setSlideable(this.editable);
				this.openSwitch.setSlideable(this.editable);
			}else{
				this.submitModifiedAppointment();	
			}
			
		default:
			break;
		}

	}

}
