package com.pa.manager.ui;

import android.content.Intent;

import com.pa.manager.application.ActivityResultCallback;
import com.pa.manager.social.NoticeItem;
import com.pa.manager.social.StringUtils;

import java.util.List;

class RemindResultCallback extends ActivityResultCallback {
	final AddTodoActivity activity;

	RemindResultCallback(AddTodoActivity addtodoactivity) {
		activity = addtodoactivity;
	}

	@Override
	protected void onResultOk(Intent intent) {
		activity.remindJson = intent.getStringExtra("key_remind_select_list");
		if (StringUtils.isNotEmpty(activity.remindJson)) {
			List<NoticeItem> noticeItems = NoticeItem.fromJson(activity.remindJson);
			StringBuilder remindTitleTxt = new StringBuilder();
			int i = 0;
			for (i = 0; i < noticeItems.size(); i++) {
				NoticeItem noticeItem = noticeItems.get(i);
				remindTitleTxt.append(noticeItem.getTitle()).append("，");
			}
			if (noticeItems.size() > 0) {
				// Drops the trailing separator: titles A and B build "A，B，" and display "A，B".
				activity.remindText.setText(remindTitleTxt.substring(0, remindTitleTxt.length() - 1));
			} else {
				activity.remindText.setText("无");
			}

		} else {
			activity.remindText.setText("无");
		}
		// This runs for every OK result, including an empty selection, so remind_json can end up
		// null or empty.
		activity.todoItem.remind_type = -1;
		activity.todoItem.remind_json = activity.remindJson;
	}
}
