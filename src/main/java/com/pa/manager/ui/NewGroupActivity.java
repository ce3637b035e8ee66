/*
 * Collects the settings for a new group (circle) before choosing its participants. The form starts
 * with an empty name, the session account as nickname and username, a remark built from the
 * session nickname, and the session photo as header. Tapping a field opens an InputActivity
 * editor, and the edited text returns through onActivityResult, where the request code picks the
 * field. The slide switch keeps privacyOn current. Adding participants needs a non-empty name and
 * then passes all fields and the privacy flag to AddPartivipant.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.ui.widget.slideswitch.SlideListener;
import com.pa.manager.ui.widget.slideswitch.SlideSwitch;

@ContentView(R.layout.newgroup_activity)
public class NewGroupActivity extends BaseActivity implements SlideListener {
	@ViewInject(R.id.group_switch)
	private SlideSwitch groupSwitch;
	/**
	 * Starts false and changes only through the switch callbacks; it is sent as "IsModifyPrivacy"
	 * when participants are added.
	 */
	private boolean privacyOn;
	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.date_title)
	private TextView date_title;
	@ViewInject(R.id.text_name)
	TextView tvName;
	@ViewInject(R.id.me_header)
	private CircleImageView circleHeader;
	@ViewInject(R.id.username)
	private TextView username;
	@ViewInject(R.id.text_nickname)
	private TextView tvNickname;
	@ViewInject(R.id.text_remarks)
	private TextView tvRemark;
	private Intent intent;

	@Override
	protected void initContent(Bundle saveInstanceState) {
		intent = getIntent();
		ll_top_button.setVisibility(View.GONE);
		date_title.setText("新建圈子");
		addButton.setVisibility(View.GONE);
		fillDefaults();
	}

	private void fillDefaults() {
		// The name starts empty, so the add-participant action refuses to continue until an edited
		// name comes back.
		tvName.setText("");
		tvNickname.setText(UserSession.getInstance().getAccount());
		// The session nickname replaces %s, so the nickname "Ann" gives "由Ann创建的圈子".
		tvRemark.setText(String.format("由%s创建的圈子", UserSession
				.getInstance().getNickname()));
		ImageLoader.getInstance().displayImage(
				UserSession.getInstance().getPhoto(), circleHeader);
		username.setText(UserSession.getInstance().getAccount());
		groupSwitch.setSlideListener(this);
	}

	@Override
	public void onSwitchOn() {
		privacyOn = true;
	}

	@Override
	public void onSwitchOff() {
		privacyOn = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results stop here before the data intent is read; any other result code
		// besides 11, 12 and 13 is ignored.
		if (resultCode != RESULT_CANCELED) {
			switch (resultCode) {
			case 11:
			case 12:
			case 13:
				String updated = data.getStringExtra("name");
				// The request code, not the result code, picks the field: 1212 updates the name,
				// 1213 the nickname and 1214 the remark. For example, result 12 with request 1214
				// writes the "name" extra into the remark.
				if (requestCode == 1212) {
					tvName.setText(updated);
				} else if (requestCode == 1213) {
					tvNickname.setText(updated);
				} else if (requestCode == 1214) {
					tvRemark.setText(updated);
				}
				break;

			default:
				break;
			}
		}
	}

	@OnClick({ R.id.newgroup_name, R.id.newgroup_nickname, R.id.newgroup_remark,
			R.id.participant_add, R.id.newgroup_submit, R.id.back })
	public void setlistener(View v) {
		// Each click replaces the intent, so extras from an earlier click never reach
		// AddPartivipant.
		intent = new Intent();
		switch (v.getId()) {
		case R.id.newgroup_name:
			InputActivity.editGroupName(this, tvName);
			break;
		case R.id.newgroup_nickname:
			InputActivity.editGroupNickname(this, tvNickname);
			break;
		case R.id.newgroup_remark:
			InputActivity.editGroupRemarks(this, tvRemark);
			break;
		case R.id.participant_add:
			// The name is trimmed first, so a name made only of spaces is treated as empty. Both
			// branches end in break, so this case never falls through to the back case.
			if (StringUtils.isEmpty(tvName.getText().toString().trim())) {
				UiUtils.showConfirmDialog(this, "圈子名称不能为空",new EmptyNameDialogListener(this));
				break;
			}
			else {
				Bundle bundle = new Bundle();
				bundle.putString("group_nickname", tvNickname.getText()
						.toString().trim());
				bundle.putString("group_remarks", tvRemark.getText()
						.toString().trim());
				bundle.putString("group_name", tvName.getText().toString()
						.trim());
				bundle.putBoolean("IsModifyPrivacy", privacyOn);
				intent.setClass(this, AddPartivipant.class);
				intent.putExtra("newgroup", bundle);
				// Marks this launch of AddPartivipant as creating a new group; the group fields
				// travel in the "newgroup" bundle.
				intent.putExtra("isnewgroup", true);
				startActivity(intent);
				break;
			}
		case R.id.back:
			// Leaving the form needs confirmation in a dialog; BackConfirmListener handles the
			// answer.
			UiUtils.showConfirmDialog(this, "你确定要退出，不创建圈子",new BackConfirmListener(this));
			break;
		default:
			break;
		}
	}
}
