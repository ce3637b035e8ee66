/*
 * Shows a 200dp QR code with a title and caption built from the "name" extra. The value "圈子" draws
 * the group link and "邀约" draws the appointment link, both for the id in "grouplist_id". Any other
 * value leaves the image empty. If the group name is missing or the id is 0, the screen shows a
 * toast and closes.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.InviteLinks;

@ContentView(R.layout.group_recode_activity)
public class GroupRcodeActivity extends BaseActivity {
	@ViewInject(R.id.date_title)
	private TextView titleText;
	@ViewInject(R.id.ll_top_button)
	private View topButtons;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.recode_comment)
	private TextView commentText;
	@ViewInject(R.id.recode_text)
	private TextView qrDescText;
	@ViewInject(R.id.recode_image)
	private ImageView qrImage;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		Intent intent = getIntent();
		topButtons.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		String text = intent.getStringExtra("name");
		titleText.setText(text + "二维码");
		// The passed text is appended to the caption already set in the layout.
		qrDescText.setText(qrDescText.getText().toString().trim() + text);
		String groupName = intent.getStringExtra("grouplist_name");
		long groupId = intent.getLongExtra("grouplist_id", 0l);
		// An id of 0 is the default from getLongExtra, so it is treated the same as a missing id.
		if (groupName != null && groupId != 0) {
			commentText.setText(groupName);
			if (text.equals("圈子")) {
				InviteLinks.showQrCode(qrImage,
						InviteLinks.buildGroupLink(groupId), UiUtils
								.dpToPx(GroupRcodeActivity.this, 200), UiUtils
								.dpToPx(GroupRcodeActivity.this, 200));
			} else if (text.equals("邀约")) {
				InviteLinks.showQrCode(qrImage, InviteLinks
						.buildAppointmentLink(groupId), UiUtils
						.dpToPx(GroupRcodeActivity.this, 200), UiUtils
						.dpToPx(GroupRcodeActivity.this, 200));
			}
		} else {
			showToast("错误");
			finish();
		}
	}

	@OnClick({ R.id.back })
	public void setlistener(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
