/*
 * Edits one group text field: my nickname in the group, the group name, or the group remarks,
 * picked by boolean extras. In one of two modes it hands the trimmed text back to the caller with
 * result code 11, 12 or 13 under the "name" extra. In the other mode it sends the text to the
 * server through Api with a callback, for the id in the "groupid" extra. initContent picks the
 * title and a length limit for the chosen field and fills in any starting text, then attaches the
 * watcher and the editor-action listener.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.Api;

@ContentView(R.layout.other_activity)
public class GroupModifyActivity extends BaseActivity implements OnClickListener {

	Intent intent;
	@ViewInject(R.id.date_title)
	private TextView titleText;
	@ViewInject(R.id.ll_top_button)
	private View topButtons;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.back)
	private Button backButton;
	EditText editText;
	private boolean isNicknameEdit;//圈子昵称编辑
	private boolean isNameEdit;//圈子名字编辑
	private boolean isRemarkEdit;//圈子描述编辑
	private boolean isNicknameResult;//圈子昵称输入(返回结果)
	private boolean isNameResult;//圈子名字输入(返回结果)
	private boolean isRemarkResult;//圈子描述输入(返回结果)
	/**
	 * Stays at this large default unless a mode flag sets 28 for name or nickname, or 6000 for
	 * remarks.
	 */
	int maxLength = 999999999;
	boolean inputEnabled = true;
	

	private void bindListeners() {
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Result-mode flags are checked first, in the order name, nickname, remark. The text goes into
	 * the launch intent itself, which is then reused as the result data.
	 */
	final void submitEdit() {
		// Defaults to 0 when the caller passes no group id.
		long groupListId = intent.getLongExtra("groupid", 0l);
		String name = editText.getText().toString().trim();
		intent.putExtra("name", name);
		if(isNameResult){
			setResult(11, intent);
			finish();
		}
		else if(isNicknameResult){
			setResult(12, intent);
			finish();
			
		}else if(isRemarkResult){
			setResult(13, intent);
			finish();
		}
		else {
			// Loading is shown before the flag checks, and the chosen Api call gets a callback
			// bound to this activity.
			showLoading();
			if (isNicknameEdit) {
				Api.setGroupNickname(groupListId, name, new GroupModifyNicknameCallback(this));
			} else if (isNameEdit) {
				Api.renameGroup(groupListId, name, new GroupModifySaveCallback(this));
			} else if (isRemarkEdit) {
				Api.setGroupRemarks(groupListId, name, new GroupModifyConfirmCallback(this));
			}
		}
	}

    private void bindEditor() {
        editText.addTextChangedListener(new GroupNameLengthWatcher(this));
        editText
                .setOnEditorActionListener(new GroupModifyEditorActionListener(this));
    }

	@Override
	protected void initContent(Bundle savedInstanceState) {
		intent = getIntent();
		isNicknameResult= intent.getBooleanExtra("newgroup_nickname", false);
		isNameResult=intent.getBooleanExtra("newgroup_name", false);
		isRemarkResult=intent.getBooleanExtra("newgroup_remark", false);
		isNicknameEdit = intent.getBooleanExtra("isNewgroupnNickname", false);
		isNameEdit = intent.getBooleanExtra("isNewgroupName", false);
		isRemarkEdit = intent.getBooleanExtra("isNewgroupnRemark", false);

		topButtons.setVisibility(View.GONE);
		titleText.findViewById(R.id.date_title);
		addButton.setText("完成");
		addButton.setBackgroundDrawable(null);
		// editText is not injected, so it must be found here before bindEditor attaches its
		// listeners.
		editText = (EditText) findView(R.id.edittext_other_nickname);
		editText.setVisibility(View.VISIBLE);
		// The nickname flags are checked before the name flags, and those before the remark flags,
		// so when several are set the first match picks the title and limit.
		if (isNicknameEdit || isNicknameResult) {
			titleText.setText("我在圈子中的昵称");
			maxLength = 28;
		} else if (isNameEdit || isNameResult) {
			titleText.setText("圈子名称");
			maxLength = 28;
		} else if (isRemarkEdit || isRemarkResult) {
			titleText.setText("圈子描述");
			maxLength = 6000;
		}

		// Existing text is prefilled with the cursor placed at its end; an empty or missing value
		// leaves the field blank.
		String name1 = intent.getStringExtra("name");
		if(!StringUtils.isEmpty(name1))
		{
			editText.setText(name1);
			editText.setSelection(name1.length());
		}
		bindEditor();
		bindListeners();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add:
			submitEdit();
			break;

		default:
			break;
		}
	}
}
