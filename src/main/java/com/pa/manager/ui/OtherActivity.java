/*
 * One text-editing screen serves several fields. readEditMode checks boolean extras from the
 * launching intent to set the title, starting text, hint, length limits and the Enter-key
 * behaviour. initFilters then turns those settings into input filters and listeners, so it must
 * run after readEditMode. submit sends the trimmed text either to Api (nickname, signature, friend
 * remark) or back to the caller through setResult: 1114 for a title, 1115 for a schedule or
 * appointment remark, 1116 for a place and 2213 for a response limit.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.ByteLengthInputFilter;
import com.pa.manager.social.R;
import com.pa.manager.social.NumberTextUtil;
import com.pa.manager.social.Api;
import com.pa.manager.social.UiUtils;

import java.util.List;

@ContentView(R.layout.other_activity)
public class OtherActivity extends BaseActivity {
	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.date_title)
	private TextView date_title;
	@ViewInject(R.id.edittext_other_nickname)
	EditText editText;

	/**
	 * Each mode flag is checked on its own, so more than one can be set. A later block in
	 * readEditMode then overwrites the title, text and maxLength, and submit acts on every flag
	 * that is set.
	 */
	private boolean isNickname = false;
	private boolean isSignature = false;
	private boolean isRemark = false;
	private boolean isScheduleRemark;
	private boolean isAppointRemark;// 约谁约谁添加备注
	private boolean isplace;
	private boolean isresponse_limit;
	/**
	 * Zero means no character limit is added; positive values become an InputFilter.LengthFilter.
	 */
	private int maxLength = 0;
	boolean showAddButton = false;
	/**
	 * Nickname length is limited through ByteLengthInputFilter rather than a character count.
	 */
	private int nicknameMaxLength = 0;
	/**
	 * The trimmed text must have at least this many characters to count as valid. The
	 * response-limit mode lowers it to 0, which also skips the length watcher.
	 */
	private int minLength = 1;
	private long userId;
	private String initialText;
	/**
	 * The multi-line remark modes set this to false, so the Enter key does not submit in those
	 * modes.
	 */
	private boolean enterSubmits = true;
	private boolean digitsOnly = false;
	private boolean istitle;
	Intent intent;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		intent = getIntent();
		ll_top_button.setVisibility(View.GONE);
		addButton.setText("完成");
		addButton.setBackgroundDrawable(null);
		editText.setVisibility(View.VISIBLE);
		UiUtils.showInputMethod(editText, this);
		readEditMode();
		initFilters();
		// Runs after readEditMode has filled the text and places the cursor at the trimmed length
		// of that text.
		editText.setSelection(editText.getText().toString().trim().length());
	}

	private void readEditMode() {

		// Only the nickname and signature modes show this text. It is also used for the cursor
		// position at the end of this method.
		initialText = intent.getStringExtra("textname");
		if (intent.getBooleanExtra("isNickname", false)) {
			isNickname = true;
			date_title.setText("昵称");
			editText.setText(initialText);
			// Nicknames get the byte-length filter of 14 and no LengthFilter, because maxLength
			// stays 0 in this mode.
			nicknameMaxLength = 14;
		}
		if (intent.getBooleanExtra("isSignature", false)) {
			isSignature = true;
			date_title.setText("签名");
			editText.setText(initialText);
			maxLength = 50;
		}

		if (intent.getBooleanExtra("isplace", false)) {
			isplace = true;
			date_title.setText("地点");
			editText.setText(intent.getStringExtra("tvplace"));
			editText.setHint("请输入你的地点");
			maxLength = 50;
		}

		if (intent.getBooleanExtra("isremark", false)) {
			isRemark = true;
			userId = intent.getLongExtra("userid", 0);
			date_title.setText("添加备注");
			editText.setText(intent.getStringExtra("tvremark"));
			editText.setHint("请添加备注");
			maxLength = 14;
		}
		// Schedule remarks allow 3000 characters and disable submit on Enter, so the text can span
		// lines.
		if (intent.getBooleanExtra("schedule_remark", false)) {
			isScheduleRemark = true;
			userId = intent.getLongExtra("userid", 0);
			date_title
					.setText(R.string.addtodo_tvremark);
			editText.setText(intent.getStringExtra("tvremark"));
			editText.setHint(R.string.addtodo_tvremark);
			maxLength = 3000;
			enterSubmits = false;
		}
		// 约谁约谁添加备注
		if (intent.getBooleanExtra("appoint_remark", false)) {
			isAppointRemark = true;
			userId = intent.getLongExtra("userid", 0);
			date_title
					.setText(R.string.addnewincitaion_tvremark);
			editText.setText(intent.getStringExtra("tvremark"));
			editText.setHint(R.string.addnewincitaion_tvremark);
			maxLength = 3000;
			enterSubmits = false;

		}
		// 标题title
		if (intent.getBooleanExtra("isTitle", false)) {
			istitle = true;
			userId = intent.getLongExtra("userid", 0);
			date_title.setText("标题");
			editText.setText(intent.getStringExtra("tvTitle"));
			editText.setHint("请输入标题");
			maxLength = 20;

		}
		// The key listener accepts digits and '.', but digitsOnly later makes initFilters add a
		// filter that accepts digits only. The hint is whatever NumberTextUtil.formatLimit returns
		// for -1.
		if (intent.getBooleanExtra("is_response_limit", false)) {
			isresponse_limit = true;
			editText.setKeyListener(DigitsKeyListener
					.getInstance("0123456789."));
			date_title
					.setText(R.string.addnewincitaion_response_limit);
			editText.setText(intent
					.getStringExtra("response_limit"));
			editText.setHint(NumberTextUtil
					.formatLimit(-1));
			maxLength = 4;
			minLength = 0;
			digitsOnly = true;
		}

		// initialText comes only from "textname", so modes that read another extra are skipped
		// here when that extra is absent.
		if (initialText != null) {
			editText.setSelection(initialText.length());
		}
	}

	/**
	 * Shows the loading state and hides the keyboard, then handles every mode flag that is set.
	 * The Api modes stay open for their callbacks. The result modes finish at once after
	 * setResult. Only a response limit of "0" keeps the screen open, and it clears the loading
	 * state itself.
	 */
	final void submit() {
		showLoading();
		UiUtils.hideInputMethod(editText, this);

		if (isNickname) {

			Api.submitModifyNickname(editText.getText().toString().trim(),
					new SubmitNicknameCallback(this));
		}
		if (isSignature) {

			Api.submitModifySignature(editText.getText().toString().trim(),
					new SubmitSignCallback(this));
		}
		if (isRemark) {

			Api.submitModifyFriendRemarks(userId, editText.getText()
					.toString().trim(), new SubmitRemarkCallback(this));
		}
		if (istitle) {
			intent = new Intent();
			intent.putExtra("Title", editText.getText().toString().trim());
			setResult(1114,
					intent);
			finish();
		}
		if (isScheduleRemark || isAppointRemark) {
			intent = new Intent();
			intent.putExtra("Title", editText.getText().toString().trim());
			setResult(1115, intent);
			finish();
		}
		if (isplace) {
			intent = new Intent();
			intent.putExtra("Title", editText.getText().toString().trim());
			setResult(1116, intent);
			finish();
		}
		if (isresponse_limit) {
			// The check is an exact string match after trimming: " 0 " is refused, but "00" is
			// passed on with code 2213.
			if ("0".equals(editText.getText().toString().trim())) {
				showToast("亲，人数限制为0，你逗我玩么？");
				hideLoading();

			} else {
				intent = new Intent();
				intent.putExtra("Title", editText.getText().toString().trim());
				setResult(
						2213,
						intent);
				finish();
			}
		}
	}

	private void initFilters() {
		// Builds the filter list with Guava's Lists.newArrayList.
		List<InputFilter> filters = com.google.common.collect.Lists.newArrayList();
		if (maxLength > 0) {
			filters.add(new InputFilter.LengthFilter(maxLength));
		}
		if (nicknameMaxLength > 0) {
			filters.add(new ByteLengthInputFilter(nicknameMaxLength));
		}
		if (digitsOnly) {
			filters.add(DigitsKeyListener.getInstance("0123456789"));
		}
		// setFilters is called only when at least one filter was collected, so a mode with no
		// limits keeps the EditText's existing filters.
		if (filters.size() > 0) {
			editText.setFilters(filters.toArray(new InputFilter[0]));
		}

		// With minLength 0 the add button is never hidden by this code and keeps the visibility
		// given by the layout.
		if (minLength > 0) {
			updateAddButton();
			editText.addTextChangedListener(new LengthTextWatcher(this));
		}

		if (enterSubmits) {
			editText.setOnEditorActionListener(new EditorActionListener(this));
		}
	}

	/**
	 * Follows showAddButton, a package-visible field. At first call it is still false, so the
	 * button starts hidden.
	 */
	final void updateAddButton() {
		if (showAddButton) {
			addButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Trims before counting: "  " gives length 0, which fails the default minimum of 1.
	 */
	final boolean isLengthValid() {
		return editText.getText().toString().trim().length() >= minLength;
	}

	@OnClick({ R.id.add, R.id.back })
	public void setListener(View v) {
		// Clicks that AppHelper.isDoubleClick reports as repeats are ignored, so submit cannot run
		// twice from one double tap.
		if (!AppHelper.isDoubleClick(v)) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.add:
				submit();
				break;
			}

		}
	}

}
