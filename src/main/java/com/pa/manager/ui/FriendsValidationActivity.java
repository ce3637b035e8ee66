/*
 * Shows another user's profile in one of two modes, chosen by the "isValidations" extra. In
 * validation mode it reads a received request from DataCenter's cache, shows its message read-only
 * and reveals the button row, and accept or reject sends an operation on that request id.
 * Otherwise it reads the user's cached profile, makes the message editable and turns the title-bar
 * add button into a send button that submits a friend request with that message. initContent looks
 * the views up by hand and runs showRequest before bindListeners, so the text set during setup is
 * not seen by the length watcher. Server replies go to callback objects that receive this
 * activity.
 */
package com.pa.manager.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.FriendRequest;
import com.pa.manager.social.R;
import com.pa.manager.social.RequestState;
import com.pa.manager.social.Api;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UserProfile;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.CircleImageView;

public class FriendsValidationActivity extends BaseActivity implements View.OnClickListener{
	private TextView mottoView,usernameView,addressView,titleView,hintText;
	private CircleImageView avatarView;
	private Button backButton,sendButton,acceptButton,rejectButton;
	private LinearLayout buttonLayout;
	/**
	 * Target user for a new request; 0 when the "userid" extra is missing.
	 */
	private long userId;
	private boolean fromValidation;
	EditText messageEdit;
	/**
	 * Set only in validation mode; respond reads its id.
	 */
	private FriendRequest request;
	private void respond(RequestState action){
		// Loading is shown before the call, and ValidationResultCallback receives the activity to
		// act on the reply.
		showLoading();
		Api.submitFriendRequestOperation(request.id, action, new ValidationResultCallback(this));
	}
	private void showRequest(){
		Intent intent =getIntent();
		fromValidation=intent.getBooleanExtra("isValidations", false);
		userId=intent.getLongExtra("userid", 0);
		if(fromValidation){
			// The request must already be in DataCenter.friendRequestCache; a missing id gives null and the
			// next line throws.
			request=(FriendRequest)DataCenter.friendRequestCache.get(Long.valueOf(intent.getLongExtra("request_id", 0)));
			UserProfile u=request.getUserFrom();
			mottoView.setText(u.getSign());
			addressView.setText(u.getArea());
			usernameView.setText(u.getAccount());
			// With no verification message, the hint and the message field are hidden entirely.
			if(StringUtils.isEmpty(request.verify_content)){
				hintText.setVisibility(View.GONE);
				messageEdit.setVisibility(View.GONE);
			}else{
				hintText.setVisibility(View.VISIBLE);
				messageEdit.setVisibility(View.VISIBLE);
				messageEdit.setText(request.verify_content);
			}
			ImageLoader.getInstance().displayImage(u.getPhoto(), avatarView);
			// The message field is restyled as plain grey text and disabled, so the received
			// message cannot be edited.
			messageEdit.setBackgroundResource(0);
			messageEdit.setTextColor(getResources().getColor(R.color.text_remind_gray_color));
			messageEdit.setFocusable(false);
			messageEdit.setEnabled(false);
			titleView.setText("详情");
			buttonLayout.setVisibility(View.VISIBLE);
		}else{
			messageEdit.setFocusable(true);
			messageEdit.setEnabled(true);
			// The target profile must already be cached in DataCenter.userCache.
			UserProfile u=(UserProfile)DataCenter.userCache.get(Long.valueOf(userId));
			ImageLoader.getInstance().displayImage(u.getPhoto(), avatarView);
			// Each empty profile field shows a fixed placeholder instead of a blank.
			if(StringUtils.isEmpty(u.getSign())){
				mottoView.setText("无");
			}else{
				mottoView.setText(u.getSign());
			}
			if(StringUtils.isEmpty(u.getArea())){
				addressView.setText("无");
			}else{
				addressView.setText(u.getArea());
			}
			if(StringUtils.isEmpty(u.getAccount())){
				usernameView.setText("无");
			}else{
				usernameView.setText(u.getAccount());
			}
			titleView.setText("朋友验证");
			buttonLayout.setVisibility(View.GONE);
			sendButton.setText("验证");
			messageEdit.setBackgroundResource(R.drawable.button_brankbg);
			messageEdit.setTextColor(getResources().getColor(R.color.home_text_color));
			hintText.setText("发送验证申请，请求好友通过");
		}
	}
	private void bindListeners(){
		backButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		messageEdit.addTextChangedListener(new MaxLengthTextWatcher(this));
	}
	@Override
	protected void initContent(Bundle savedInstanceState) {
		// The layout is set here rather than by annotation, so every view lookup below must follow
		// this call.
		this.setContentView(R.layout.friendsvalidation_activity);
		mottoView = (TextView)findView(R.id.validation_usermotto);
		avatarView = (CircleImageView)findView(R.id.validation_userhander);
		messageEdit = (EditText)findView(R.id.validation_useredit);
		hintText=(TextView)findView(R.id.tv_text);
		buttonLayout=(LinearLayout)findView(R.id.linear_but);
		messageEdit.setOnEditorActionListener(new ValidationEditorActionListener(this));
		usernameView = (TextView)findView(R.id.validation_username);
		addressView = (TextView)findView(R.id.validation_useraddress);
		acceptButton = (Button)findView(R.id.validation_add);
		rejectButton = (Button)findView(R.id.validation_reject);
		RelativeLayout titleBar=(RelativeLayout)findView(R.id.top);
		// Within the shared title bar the extra button group is hidden, and back, title and add
		// are fetched from it.
		titleBar.findViewById(R.id.ll_top_button).setVisibility(View.GONE);
		backButton = (Button) titleBar.findViewById(R.id.back);
		titleView = (TextView) titleBar.findViewById(R.id.date_title);
		sendButton = (Button) titleBar.findViewById(R.id.add);
		sendButton.setBackgroundDrawable(null);
		showRequest();
		bindListeners();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			FriendsValidationActivity.this.finish();
			break;
		case R.id.validation_add:
			respond(RequestState.ACCEPT);
			break;
		case R.id.validation_reject:
			// Rejecting sends the DELETE state for the request.
			respond(RequestState.DELETE);
			break;
		case R.id.add:
			submitRequest();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends a friend request to userId alone, converted by StringUtils.longsToStringList. The
	 * dialog builder is created but not shown here; it goes to SendResultCallback together with
	 * the activity.
	 */
	final void submitRequest(){
		showProgress("正在发送中..");
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		String verify=messageEdit.getText().toString();
		// An empty message is replaced by a fixed greeting followed by the user's own nickname.
		if(StringUtils.isEmpty(verify)){
			verify="我是"+UserSession.getInstance().getNickname();
		}
		Api.submitAddFriend(StringUtils.longsToStringList(new long[]{userId}),verify, new SendResultCallback(this,dialog));
	}
}
