/*
 * Feedback form with a message field, a contact field and an image grid, sent through a feedback
 * agent's default conversation. onSubmit adds a text reply and/or an image reply from imagePath.
 * Each sendReply call attaches the user's nickname, phone number and contact, starts
 * FeedbackRefreshTask on a new thread and shows loading. Afterwards syncFeedback syncs the
 * conversation, with FeedbackSubmitCallback receiving the outcome. A gallery pick (request 2) is
 * resolved to a file path for the grid and is also compressed in the background, with the outcome
 * going to FeedbackMessageHandler.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.pa.manager.application.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;
import com.pa.manager.social.ImageCompressor;
import com.pa.manager.social.NamedItem;
import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Intent currentIntent;
	private File cameraFile;
	private EditText contactEdit;
	private EditText contentEdit;
	/**
	 * NamedItem entries plus an empty-named placeholder used as the add cell.
	 */
	private List imagePaths = com.google.common.collect.Lists.newArrayList();
	private NamedItem addPlaceholder = null;
	public String description;
	GridView imageGrid;
	FeedbackImageAdapter imageAdapter;

	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	void openPreview(NamedItem item, int position) {
		ArrayList<String> imagpath = new ArrayList<String>();
		currentIntent = new Intent(this, EvaluateDeletImageActivity.class);
		for (int i = 0; i < imagePaths.size(); i++) {
			if (!StringUtils.isEmpty(((NamedItem) imagePaths.get(i)).getName())) {
				imagpath.add(((NamedItem) imagePaths.get(i)).getName());
			}
		}
		currentIntent.putExtra("position", position);
		currentIntent.putStringArrayListExtra("imagpath", imagpath);
		startActivityForResult(currentIntent, 100);
	}

	FeedbackAgent feedbackAgent;
	private Conversation conversation;
	String imagePath;

	/**
	 * Acts only on RESULT_OK for request 2 with non-null data, and only if
	 * ImageCompressor.canDecode accepts the URI. The output name is "R" plus a random UUID, so
	 * each compression gets its own name.
	 */
	public void handleImageResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 2 && data != null) {
			Uri currImageURI = data.getData();
			if (ImageCompressor.canDecode(this, currImageURI)) {
				ImageCompressor.compressAsync(this, currImageURI, "R"
						+ UUID.randomUUID().toString(),
						new FeedbackMessageHandler(this));
			}
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		currentIntent = getIntent();
		addPlaceholder = new NamedItem();
		addPlaceholder.setName("");
		imagePaths.add(addPlaceholder);
		initViews();

		feedbackAgent = new FeedbackAgent(this);
		conversation = feedbackAgent
				.getDefaultConversation();
		String userId = String.valueOf(UserSession.getInstance().id);

	}

	/**
	 * type must be "text_reply" or "image_reply". Any other value adds no reply, but still sets
	 * the user info, starts the refresh thread and shows loading. When both text and image are
	 * sent, this runs twice.
	 */
	public void sendReply(String content, String type) {
		UserInfo reply = new UserInfo();

		if (type.equals("text_reply")) {
			conversation.addUserReply(content);
		} else if (type.equals("image_reply")) {
			conversation.addUserReply("", content, "image_reply", -1);
		}

		Map m = new HashMap();
		m.put("nick_name", UserSession.getInstance().getNickname());
		m.put("mobile", UserSession.getInstance().phoneNumber);
		m.put("contact", contactEdit.getText().toString().trim());
		reply.setContact(m);
		feedbackAgent.setUserInfo(reply);
		new Thread(new FeedbackRefreshTask(this)).start();
		showLoading();
	}

	public void initViews() {
		setViewVisibility(R.id.ll_top_button, View.GONE);
		setViewVisibility(R.id.add, View.GONE);
		setViewClickListener(R.id.back, this);

		setDateTitle("反馈");

		contactEdit = (EditText) findViewById(R.id.contact);
		contentEdit = (EditText) findViewById(R.id.evaluate_edit);
		// The string resource is formatted with the nickname, its "{app_name}" token is replaced,
		// and the result is rendered as an HTML hint.
		description = getString(R.string.feedback_description,
				UserSession.getInstance().getNickname());
		description = description.replace("{app_name}", "日程宝");
		((EditText) findViewById(R.id.evaluate_edit)).setHint(Html
				.fromHtml(description));

		imageGrid = (GridView) findViewById(R.id.noScrollgridview);
		imageGrid.setSelector(new ColorDrawable(0));
		imageAdapter = new FeedbackImageAdapter(this, this,
				R.layout.item_published_grida);
		imageGrid.setAdapter(imageAdapter);
		imageAdapter.replaceAll(imagePaths);
		imageGrid.setOnItemClickListener(new FeedbackItemClickListener(this));
	}

	public void syncFeedback() {
		FeedbackSubmitCallback callback = new FeedbackSubmitCallback(this);
		conversation.sync(callback);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_CANCELED) {
			if (resultCode == 200) {
				int deleteIndex = data.getIntExtra("dele", -1);
				imagePaths.remove(deleteIndex);
			}

			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 1) {
					cropImage(Uri.fromFile(cameraFile));
					return;
				} else if (requestCode == 2 && resultCode == RESULT_OK
						&& null != data) {
					// Reads the MediaStore DATA column of the first row to turn the picked content
					// URI into a file path.
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					NamedItem item = new NamedItem();
					item.setName(picturePath);
					imagePaths.add(item);
				}
			}
			// The placeholder comes back only when the list is otherwise empty. Example:
			// placeholder plus one picked image becomes a list of size 1 after removal, so no add
			// cell remains.
			imagePaths.remove(addPlaceholder);
			if (imagePaths.size() < 1) {
				imagePaths.add(addPlaceholder);
			}
			imageAdapter.replaceAll(imagePaths);
			// Gets the same result after the grid update. Request 1 returns earlier, so it never
			// reaches this call.
			handleImageResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Registered only on the back view, so any click here acts as a back press.
	 */
	@Override
	public void onClick(View v) {
		this.onBackPressed();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceStats) {
		super.onRestoreInstanceState(savedInstanceStats);
		String path = savedInstanceStats.getString("path");
		if (path != null)
			cameraFile = new File(path);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null)
			outState.putString("path", cameraFile.getAbsolutePath());
	}

	public void onSubmit(View view) {
		// Reads the message field (evaluate_edit), not the contact field, despite the variable
		// name.
		String contactStr = contentEdit.getText().toString().trim();
		boolean letIt = false;
		if (StringUtils.isNotEmpty(contactStr)) {
			sendReply(contactStr, "text_reply");
			letIt = true;
		}
		if (StringUtils.isNotEmpty(imagePath)) {
			sendReply(imagePath, "image_reply");
			letIt = true;
		}
		// Syncs only when at least one reply was added; otherwise an alert is shown and nothing is
		// sent.
		if (letIt) {
			syncFeedback();
		} else {
			UiUtils.showAlert(this, "内容不能为空", null);
		}
	}
}
