/*
 * Generic text-entry screen that takes a title, a hint, starting text and a minimum and maximum
 * length from its extras. It reports its result in one of two ways. startInput returns the text as
 * the "result" extra with RESULT_OK through startActivityWithCallback. startInputWithListener
 * stores a static listener that is called when the user confirms. The Done button is visible only
 * while isInputValid holds, and back always cancels.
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

import com.google.common.collect.Lists;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.ActivityResultCallback;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UrlUtils;

import java.util.List;

@ContentView(R.layout.other_activity)
public class InputActivity extends BaseActivity {

	@ViewInject(R.id.date_title)
	private TextView titleText;
	@ViewInject(R.id.ll_top_button)
	private View topButtons;
	@ViewInject(R.id.add)
	Button addButton;
	@ViewInject(R.id.back)
	private Button backButton;
	@ViewInject(R.id.edittext_other_nickname)
	private EditText inputEdit;
	/**
	 * While false, isInputValid reports false, so Done stays hidden and confirming does nothing.
	 */
	boolean enabled;
	private int minLength;
	private int maxLength;
	private boolean digitsOnly;

	public static void editGroupName(BaseActivity context, TextView textView) {
		// The group name must be 1 to 12 characters.
		startInput(context, "圈子名称", null, textView.getText(), 1,12,
				new IntentTextResultCallback(textView));
	}

	public static void editGroupNameWithListener(BaseActivity context, TextView textView, InputResultListener listener) {
		startInputWithListener(context, "圈子名称", null, textView.getText(), 1,12,listener);
	}


	public static void editGroupNickname(BaseActivity context, TextView textView) {
		// The group nickname must be 1 to 7 characters.
		startInput(context, "我在圈子中的昵称", null,
				textView.getText(), 1,7,
				new StringResultTextCallback(textView));
	}

	public static void editGroupNicknameWithListener(BaseActivity context, TextView textView, InputResultListener listener) {
		startInputWithListener(context, "我在圈子中的昵称", null,
				textView.getText(), 1,7,
				listener);
	}

	public static void editGroupRemarks(BaseActivity context, TextView textView) {
		// The remarks may be empty and may be up to 3000 characters.
		startInput(context, "圈子描述", null,
				textView.getText(), 0,3000,
				new TextViewResultCallback(textView));
	}

	public static void editGroupRemarksWithListener(BaseActivity context, TextView textView, InputResultListener listener) {
		startInputWithListener(context, "圈子描述", null,
				textView.getText(), 0,3000,
				listener);
	}

	public static void editMoreInfo(BaseActivity context, TextView textView) {
		String url = textView.getText().toString();
		startInput(context, "更多介绍", null,
				StringUtils.isEmpty(url) ? "http://" : UrlUtils.ensureScheme(url), 0,1000,
				new UrlResultCallback(textView));
	}

	public static void startInput(BaseActivity context,
			CharSequence title,
			CharSequence hint,
			CharSequence text,
			int minLength,
			int maxLength,
			ActivityResultCallback callback) {
		Intent intent = new Intent(context, InputActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("hint", hint);
		intent.putExtra("text", text);
		intent.putExtra("min_length", minLength);
		intent.putExtra("max_length", maxLength);
		// The result reaches the callback that was registered together with this intent.
		context.startActivityWithCallback(intent, callback);
	}

	/**
	 * Static, so only one listener can be pending; a second launch replaces it, and onDestroy
	 * clears it when the screen finishes.
	 */
	private static InputResultListener pendingCallback;

	public static void startInputWithListener(BaseActivity context,
			CharSequence title,
			CharSequence hint,
			CharSequence text,
			int minLength,
			int maxLength, InputResultListener listener) {
		Intent intent = new Intent(context, InputActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("hint", hint);
		intent.putExtra("text", text);
		intent.putExtra("min_length", minLength);
		intent.putExtra("max_length", maxLength);
		pendingCallback = listener;
		context.startActivity(intent);
	}

	private void readExtras() {
		Intent intent = getIntent();
		titleText.setText(intent.getCharSequenceExtra("title"));
		inputEdit.setText(intent.getCharSequenceExtra("text"));
		inputEdit.setHint(intent.getCharSequenceExtra("hint"));
		// A missing length extra becomes 0, which means no minimum and no maximum.
		minLength = intent.getIntExtra("min_length", 0);
		maxLength = intent.getIntExtra("max_length", 0);
		// None of the launchers here set "is_digit", so it stays false unless a caller adds it.
		digitsOnly = intent.getBooleanExtra("is_digit", false);
	}

	private void setupEditText() {
		List filters = Lists.newArrayList();
		// Only a positive maximum adds a length filter, which matches the "no upper bound" check
		// in isInputValid.
		if (maxLength > 0) {
			filters.add(new InputFilter.LengthFilter(maxLength));
		}
		if (digitsOnly) {
			// DigitsKeyListener is also an InputFilter, so it serves as a filter that allows only
			// the digits 0 to 9.
			filters.add(DigitsKeyListener
					.getInstance("0123456789"));
		}
		// Filters are set only when there is at least one, so otherwise the field keeps the
		// filters it already has.
		if (filters.size() > 0) {
			inputEdit.setFilters((InputFilter[]) filters.toArray(new InputFilter[0]));
		}
// add text watcher
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		// Sets the Done button's first visibility before any typing happens.
		refreshAddButton();
// handle editor actions
		inputEdit.setOnEditorActionListener(new InputEditorActionListener(this));
		refreshAddButton();
// focus at end of text
		inputEdit.setSelection(inputEdit.getText().toString().length());
		UiUtils.showInputMethod(inputEdit, this);
	}
	final void refreshAddButton(){
		addButton.setVisibility(isInputValid() ? View.VISIBLE : View.GONE);
	}
	final boolean isInputValid(){
		if(enabled){
			int length = inputEdit.getText().length();
			// Example with min 1 and max 7: an empty field fails and "abc" passes; the length
			// filter already prevents an 8th character.
			return length >= minLength && (maxLength <= 0 || length <= maxLength);
		}
		return false;
	}
	@OnClick(R.id.add)
	final void onAddClicked(View view) {
		if (isInputValid()) {
			String text = inputEdit.getText().toString();
			// In this branch the class neither sets a result nor finishes; the listener gets the
			// activity and the text.
			if (pendingCallback != null) {
				pendingCallback.onTextConfirmed(this, text);
			} else {
				Intent intent = new Intent();
				intent.putExtra("result",
						text);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	@OnClick(R.id.back)
	private void onBackClicked(View view) {
			// System back uses the same path.
			setResult(RESULT_CANCELED);
			finish();
	}

	@Override
	public void onBackPressed() {
		onBackClicked(backButton);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field does not keep a finished caller alive; a screen that is only
		// recreated keeps it for its new instance.
		if (isFinishing())
			pendingCallback = null;
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtons.setVisibility(View.GONE);
		addButton.setText("完成");
		addButton.setBackgroundDrawable(null);
		// Must run before setupEditText, whose filters and first validity check use the lengths
		// read here.
		readExtras();
		setupEditText();
	}
}
