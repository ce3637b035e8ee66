/*
 * Screen for writing an evaluation comment, with up to nine photos, for an appointment that
 * UserSession looks up by the "appointmentId" extra. imagePaths holds NamedItem photos plus an
 * empty-named placeholder at the end that acts as the add cell; the grid adapter is refilled from
 * this list after every non-cancelled result. Photos arrive as camera or crop results (request 3)
 * or as a "paths" list (request 100), and result code 200 from EvaluateDeletImageActivity removes
 * one. submitComment sends the trimmed text and the non-empty paths through Api, with
 * EvaluateCallback receiving the outcome.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AppLog;
import com.pa.manager.social.Api;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.NamedItem;
import com.pa.manager.social.R;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_evaluate)
public class EvaluateActivity extends BaseActivity {
	/**
	 * Target file of the camera capture. It is saved and restored under "path" so a recreated
	 * activity can still read the shot.
	 */
	private File cameraFile;
	GridView imageGrid;
	EvaluateImageAdapter imageAdapter;
	LinearLayout popupLayout;
	PopupWindow popupWindow = null;
	EditText commentEdit;
	private Button doneButton;
	private RelativeLayout topBar;
	private ImageView addCommentImage;
	private Button backButton;
	/**
	 * NamedItem entries; an empty name marks the add placeholder rather than a photo.
	 */
	List imagePaths = com.google.common.collect.Lists.newArrayList();
	private Intent currentIntent;
	private Invitation appointment;

	/**
	 * Requests a square 120x120 crop that returns its data, under request code 3. Its result is
	 * therefore handled like a camera shot, adding cameraFile's path.
	 */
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

	/**
	 * Only non-empty names are passed, so each preview index equals that photo's index in
	 * imagePaths while the placeholder sits last. The index the preview returns as "dele" can then
	 * be used directly for removal.
	 */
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

	/**
	 * An empty trimmed comment only shows a toast and skips the request. Photos are optional and
	 * may be an empty list.
	 */
	final void submitComment() {
		List paths = com.google.common.collect.Lists.newArrayList();
		for (int i = 0; i < imagePaths.size(); i++) {
			if (!StringUtils.isEmpty(((NamedItem) imagePaths.get(i)).getName())) {
				paths.add(((NamedItem) imagePaths.get(i)).getName());
			}
		}

		String comment = commentEdit.getText().toString().trim();

		if (StringUtils.isEmpty(comment)) {
			hideLoading();
			showToast("评论不能为空");
		} else {
			showLoading();
			Api.submitEvaluateWithPhotos(appointment, comment, paths,
					new EvaluateCallback(this));
		}
	}

	/**
	 * The same object is removed and re-added after each result, so it can only ever appear once.
	 */
	private NamedItem addPlaceholder = null;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		currentIntent = getIntent();
		addPlaceholder = new NamedItem();
		addPlaceholder.setName("");
		imagePaths.add(addPlaceholder);
		initViews();
	}

	public void initViews() {
		// Defaults to 0 when the extra is missing.
		long appointmentId = currentIntent.getLongExtra("appointmentId", 0);
		appointment = UserSession.getInstance().getEvent(appointmentId);

		topBar = (RelativeLayout) findView(R.id.top);
		topBar.findViewById(R.id.ll_top_button).setVisibility(View.GONE);
		backButton = (Button) topBar.findViewById(R.id.back);
		TextView tv = (TextView) topBar.findViewById(R.id.date_title);

		tv.setText("评价");
		doneButton = (Button) topBar.findViewById(R.id.add);
		doneButton.setBackgroundDrawable(null);
		doneButton.setText("完成");

		commentEdit = (EditText) findView(R.id.evaluate_edit);
		addCommentImage = (ImageView) findView(R.id.addCommentImg);

		addCommentImage.setOnClickListener(new EvaluateShowPopupListener(this));

		UiUtils.showInputMethod(commentEdit, this);

		commentEdit.addTextChangedListener(new EvaluateTextWatcher(this));

		doneButton.setOnClickListener(new EvaluateSubmitClickListener(this));

		backButton.setOnClickListener(new EvaluateCloseClickListener(this));

		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater()
				.inflate(R.layout.item_popupwindows, null);
		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new EvaluatePopupDismissListener(this));
		bt1.setOnClickListener(new EvaluatePhotoClickListener(this));
		bt2.setOnClickListener(new EvaluateAddPhotoListener(this));
		bt3.setOnClickListener(new EvaluateDismissClickListener(this));
		imageGrid = (GridView) findViewById(R.id.noScrollgridview);
		imageGrid.setOnTouchListener(new EvaluateTouchListener(this));
		// A transparent selector hides the default press highlight on grid cells.
		imageGrid.setSelector(new ColorDrawable(0));
		imageAdapter = new EvaluateImageAdapter(this, this,
				R.layout.item_published_grida);
		imageGrid.setAdapter(imageAdapter);
		imageAdapter.replaceAll(imagePaths);

		imageGrid.setOnItemClickListener(new EvaluateItemClickListener(this));
	}

	/**
	 * Saves to a timestamp-named jpg at the external storage root. It starts with request 3
	 * directly, so the photo is added uncropped.
	 */
	public void takePhoto() {
		Intent takePhoneIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String path = Environment.getExternalStorageDirectory() + "/"
				+ System.currentTimeMillis() + ".jpg";
		cameraFile = new File(path);
		takePhoneIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cameraFile));
		currentIntent.putExtra("orientation", 0);
		startActivityForResult(takePhoneIntent, 3);

	}

	/**
	 * Only non-cancelled results are handled. Code 200 deletes first, and then any RESULT_OK
	 * payload is added. Request 1 starts a crop and returns early, so the list is left alone until
	 * the crop result comes back as request 3.
	 */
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
				} else if (requestCode == 100) {
					List imgPaths = data.getStringArrayListExtra("paths");
					AppLog.logInfo("" + imgPaths.size());

					if (imgPaths != null) {

						for (int i = 0; i < imgPaths.size(); i++) {
							NamedItem item = new NamedItem();
							String string = (String) imgPaths.get(i);
							item.setName(string);
							imagePaths.add(item);
						}
					}

				} else if (requestCode == 3) {
					NamedItem item = new NamedItem();
					item.setName(cameraFile.getAbsolutePath());
					item.setSelected(true);
					item.setEnabled(true);
					imagePaths.add(item);
				}
			}
			// Example: with 8 photos and the placeholder, adding one leaves 9 photos after the
			// removal, so no add cell is shown. Deleting a photo later brings the add cell back.
			imagePaths.remove(addPlaceholder);
			if (imagePaths.size() < 9) {
				imagePaths.add(addPlaceholder);
			}
			imageAdapter.replaceAll(imagePaths);
		}
	}

	/**
	 * Back finishes the screen; other keys go to the default handling.
	 */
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touching outside any child view closes the soft keyboard of the comment field.
		UiUtils.hideInputMethod(commentEdit, this);
		return super.onTouchEvent(event);
	}
}
