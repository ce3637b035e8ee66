/*
 * Shows one group's details from the cached group for the id passed in the launch intent, and lets
 * the user edit, share, join or leave it. loadGroupInfo rebuilds the whole screen from that cached
 * group. It runs on every resume, through onLoaded, and again whenever one of the two listened
 * broadcasts arrives. The owner and membership checks decide what is editable and what is shown:
 * the privacy switch, the QR row, the add and remove tiles and the join or quit button. Clicks
 * either open InputActivity, MessageActivity or GroupRcodeActivity, or send an Api request with a
 * callback while a loading indicator shows.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.Group;
import com.pa.manager.social.InviteLinks;
import com.pa.manager.social.MemberGridAdapter;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.Api;
import com.pa.manager.ui.widget.slideswitch.SlideSwitch;
import com.pa.manager.ui.widget.slideswitch.SlideListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.groupdetails_activity)
public class GroupDetailsActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Holds the launch intent after initContent, but onClick replaces it with a fresh Intent on
	 * every click.
	 */
	Intent intent;
	@ViewInject(R.id.date_title)
	TextView titleText;//标题
	@ViewInject(R.id.ll_top_button)
	private View topButtons;
	@ViewInject(R.id.add)
	Button addButton;//添加按钮
	@ViewInject(R.id.back)
	private Button backButton;
	@ViewInject(R.id.text_name)
	private  TextView nameText;//圈子名字
	@ViewInject(R.id.text_nickname)
	private TextView nicknameText;//我在圈子中的昵称
	@ViewInject(R.id.text_remarks)
    private TextView  remarkText; //圈子描述
	@ViewInject(R.id.newgroup_name)
	private RelativeLayout nameLayout;//圈子名称(布局)
	@ViewInject(R.id.newgroup_nickname)
	private RelativeLayout nicknameLayout;//圈子昵称(布局)
	@ViewInject(R.id.newgroup_remark)
	private RelativeLayout remarkLayout; //圈子描述（布局）
	@ViewInject(R.id.text_isopen)
	private TextView openStatusText; //是否公开
	@ViewInject(R.id.group_switch)
	private SlideSwitch groupSwitch; //圈子公开开关
	@ViewInject(R.id.newgroup_recode)
	private RelativeLayout recodeLayout; //二维码布局
	@ViewInject(R.id.text_recode)
    private TextView recodeText;//二维码文本
	@ViewInject(R.id.image_recode)
    private ImageView recodeImage;//二维码
	@ViewInject(R.id.newgroup_number)
    TextView memberCountText;//圈子人数
	@ViewInject(R.id.newgroup_horizontalListview)
    GridView memberGrid; //圈子成员展示
	@ViewInject(R.id.but_dele)
	private Button deleteButton; //删除并退出/加入圈子
	MemberGridAdapter memberAdapter;
	/**
	 * Chooses the branch in submitMemberChanges: removal of removedMembers when true, addition of
	 * addedMembers otherwise.
	 */
	boolean removeMode;//成员删除模式
	Group group;
	/**
	 * Set by loadGroupInfo from membership; the delete button submits a join when true and a quit
	 * when false.
	 */
	private boolean joinMode;
	List removedMembers =new ArrayList();
	/**
	 * When true, submitMemberChanges calls finish() first, and the rest of that method still runs.
	 */
	boolean finishOnBack = true;
	List extraMembers = new ArrayList();		
	private List addedMembers;
	/**
	 * Read from the "isrefreshView" extra; when true, initContent sends no group info request and
	 * the screen relies on what the cache already holds.
	 */
	private boolean refreshView;
	/**
	 * Taken from the "grouplist_id" extra, -1 when absent; used for the cache lookup and the QR
	 * link.
	 */
	private Long groupId;
	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts reload the screen only
	 * while it is in the foreground.
	 */
	private static final List LISTENED_ACTIONS = Arrays.asList(
            "com.pa.manager.ACTION_GROUP_LEAVE",
	"com.pa.manager.ACTION_GROUP_UPDATE");
	/**
	 * Wires the click handlers and the privacy switch listener, so it must run after view
	 * injection.
	 */
	private void bindListeners() {
		remarkLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		recodeLayout.setOnClickListener(this);
		groupSwitch.setSlideListener(createSlideListener());
	}
	private SlideListener createSlideListener(){
		return new GroupSwitchListener(this);
	}
	//切换圈子公开状态
	final void toggleGroupPrivacy() {
		// The local privacy value flips before the request is sent, so anything read from this
		// group object shows the new state while the request is pending.
		group.privacy = group.privacy.isOpen() ? Privacy.PRIVATE : Privacy.OPEN;
		showLoading();
		Api.submitModifyGroupPrivacy(group, new GroupQuitCallback(this));
	}
	private void loadGroupInfo(){
		    // Re-read on every call, so each reload reflects whatever the cache holds at that
		    // moment.
		    group = (Group) DataCenter.groupCache.get(groupId);
			// The screen opens only for a cached group that is open, or that the user belongs to;
			// a private group seen by a non-member shows a toast and closes.
			if (group != null && (!group.privacy.isPrivate() || group.isMember())) {
			memberGrid.setVisibility(View.VISIBLE);
			titleText.setText("圈子详情" + "(" + group.getMemberCount()+")");
			memberCountText.setText("圈子人数" + "(" + group.getMemberCount()+")");
			nameText.setText(group.name);
			remarkText.setText(group.remarks);
			nicknameText.setText(group.getMyNickname());
			memberAdapter = new MemberGridAdapter(this, group.getMembers());
			// Only the owner gets a slidable switch; everyone else sees the read-only yes/no text
			// instead.
			if (group.getOwner().id==UserSession.getInstance().id) {
				groupSwitch.setSlideable(true);
				groupSwitch.setVisibility(View.VISIBLE);
				openStatusText.setVisibility(View.GONE);
			} else { 
				groupSwitch.setSlideable(false);
				groupSwitch.setVisibility(View.GONE);
				openStatusText.setVisibility(View.VISIBLE);
			}
			openStatusText.setText(group.privacy.isOpen() ? "是" : "否");

			// A private group hides the QR row and greys its label; an open group shows the row.
			if (group.privacy.isPrivate()) {
				groupSwitch.setOpen(false);
				recodeLayout.setVisibility(View.GONE);
				recodeText.setTextColor(getResources().getColor(R.color.text_remind_gray_color));
			} else {
				groupSwitch.setOpen(true);
				recodeText.setTextColor(getResources().getColor(R.color.home_text_color));
				recodeLayout.setVisibility(View.VISIBLE);
			}
			// The add tile is offered to the owner, or to a member of an open group; the remove
			// tile is offered only to the owner.
			memberAdapter.setShowAdd((group.getOwner().id==UserSession.getInstance().id)
					|| (group.privacy.isOpen() && group.isMember()));
			memberAdapter.setShowRemove(group.getOwner().id==UserSession.getInstance().id);
			// Members get the nickname row and a quit button, non-members a join button.
			if (group.isMember()) {
				nicknameLayout.setVisibility(View.VISIBLE);
				deleteButton.setText("删除并退出");
				joinMode = false;
			} else {
				nicknameLayout.setVisibility(View.GONE);
				deleteButton.setText("加入圈子");
				joinMode = true;
			}
			memberGrid.setAdapter(memberAdapter);
			// Must follow setAdapter, because setGridHeight reads the adapter back from the view
			// and returns early when there is none.
			setGridHeight(memberGrid);
			memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
		} else {
			showToast("你已经从圈子中移除了");
			finish();
		}
	}
	
	/**
	 * Sends removals in remove mode when the list is non-empty; otherwise sends additions, or
	 * simply finishes when nothing was added.
	 */
	private void submitMemberChanges() {
		if (finishOnBack) {
			finish();
		}
		if (removeMode) {
			if (removedMembers != null && removedMembers.size() > 0) {
				showLoading();
				Api.submitRemoveGroupMembers(group, removedMembers, new GroupDoneCallback(this));
			}
		} else {
			if (addedMembers != null && addedMembers.size() > 0) {
				showLoading();//显示加载进度框
				Api.submitAddGroupMembers(group, addedMembers, new GroupLoadCallback(this));
			} else {
				finish();
			}
		}
	}
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
		intent = getIntent();
		groupId = intent.getLongExtra(
				"grouplist_id", -1l);
		refreshView = intent.getBooleanExtra("isrefreshView", false);
		topButtons.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		// Uses the id rather than the group object, so the 40dp thumbnail QR can be drawn before
		// group data is loaded.
		InviteLinks.showQrCode(recodeImage,
				InviteLinks.buildGroupLink(groupId), UiUtils.dpToPx(
						GroupDetailsActivity.this, 40), UiUtils.dpToPx(
						GroupDetailsActivity.this, 40));
		bindListeners();
		// onResume also calls onLoaded, so the cached copy is shown first and this request is what
		// brings in fresh data.
		if (!refreshView) {
			Api.submitGroupInfoRequest(groupId, new GroupActionCallback(this));
		}
	}

	/**
	 * Sizes the grid to fit all its rows by measuring the first item of each row of four and
	 * adding the heights together. For a non-owner the last adapter item is left out of the count.
	 * Example with 9 items: the owner measures i = 0, 4, 8, giving 3 rows; a non-owner counts 8,
	 * measuring i = 0 and 4, giving 2 rows.
	 */
	public void setGridHeight(GridView gridView) {  
        // 获取GridView对应的Adapter  
        ListAdapter gridAdapter = gridView.getAdapter();  
        if (gridAdapter == null) {  
            return;  
        }  
        int count = 0;  
  
        // 需要计算的项数
        if(group.getOwner().id == UserSession.getInstance().id){
        	  count  = gridAdapter.getCount();
        }else{
			  count = gridAdapter.getCount() - 1;
		  }

  
        // 每4项为一行，逐行累加高度  
        int totalHeight = 0;  
        for (int i = 0; i < count; i+=4) {  
            View gridItem = gridAdapter.getView(i, null, gridView);  
            // A spec of 0 is UNSPECIFIED with size 0, so the item reports its natural height.
            gridItem.measure(0, 0);  
            // The item's top and bottom padding are added on top of its measured height.
            totalHeight += gridItem.getMeasuredHeight() + gridItem.getPaddingBottom() + gridItem.getPaddingTop();  
        }  
          
        // 获取gridLayoutParames，并重新设置
        ViewGroup.LayoutParams gridParams = gridView.getLayoutParams(); 
        gridParams.height = totalHeight;
        gridView.setLayoutParams(gridParams);  
    } 
	
	@Override
	protected void onBroadcastReceived(String action, Intent data) {
		onLoaded();
	}
	
	@Override
	protected void onLoaded() {
		super.onLoaded();
		loadGroupInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String nickname = "";
		// Only result code 1213 carries a "nickname" extra. Any other result that is not a cancel
		// leaves the value as the empty string, which is then written into the chosen text.
		// Request codes 11121, 11122 and 11123 pick the name, nickname and remarks texts.
		if(resultCode != RESULT_CANCELED){
		if (resultCode == 1213) {
			nickname = data.getStringExtra("nickname");
		}
		if(requestCode == 11121){
			nameText.setText(nickname);
		}
		if(requestCode == 11122){
			nicknameText.setText(nickname);
			// The grid is redrawn and resized after a nickname change.
			memberAdapter.notifyDataSetChanged();
		    setGridHeight(memberGrid);
		}
		if(requestCode == 11123){
			remarkText.setText(nickname);
			
		}
		}
	}
	@Override
	public void onClick(View v) {
		// Only the QR branch uses this intent.
		intent = new Intent();
		switch (v.getId()) {
		case R.id.back: {
			finish();
		}

			break;
		case R.id.add:
			submitMemberChanges();
			break;
		case R.id.newgroup_name:
		     // Only the owner can rename the group; a tap by anyone else does nothing.
		     if(group.getOwner().id == UserSession.getInstance().id){
               InputActivity.editGroupNameWithListener(GroupDetailsActivity.this, nameText, new GroupNameSubmitListener(this));
		     }
			break;
		case R.id.newgroup_nickname:
			InputActivity.editGroupNicknameWithListener(this, nicknameText, new GroupNoticeSubmitListener(this));	
			break;
		case R.id.newgroup_recode:
			// GroupRcodeActivity requires a name and a non-zero id, and "圈子" makes it draw the
			// group link.
			intent.putExtra("grouplist_name", group.name);
			intent.putExtra("grouplist_id", group.id);
			intent.putExtra("name", "圈子");
			intent.setClass(this, GroupRcodeActivity.class);
			startActivity(intent);
			break;
		case R.id.newgroup_remark:
           // Non-owners get a read-only view of the remarks; the owner gets an editor.
           if(group.getOwner().id != UserSession.getInstance().id){
 	          MessageActivity.start(GroupDetailsActivity.this, "圈子描述", remarkText.getText().toString());
 	          }else{
			     InputActivity.editGroupRemarksWithListener(GroupDetailsActivity.this, remarkText, new GroupIntroSubmitListener(this));
		      }
			break;
		case R.id.but_dele:
			// Loading is shown before either request; joinMode comes from the last loadGroupInfo
			// run.
			showLoading();
			if (joinMode) {
			Api.submitJoinGroup(group, new GroupUpdateCallback(this));
		} else {
			 Api.submitQuitGroup(group, new GroupExitCallback(
						GroupDetailsActivity.this));
		}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterActions(LISTENED_ACTIONS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onLoaded();
		// Listening starts after the reload, and onPause stops it again.
		listenFor(LISTENED_ACTIONS);
	}
}
