/*
 * Edits an event's photo list. The paths come in through "appointment_photos" and are copied into
 * selectedPhotos, which the draggable grid shows. The first photo is used as the cover, or the
 * icon for the "type" category when there are no photos. Photos picked with request 100 are added
 * to the end of the list. The add button returns the list under "imageUrl" with RESULT_OK, and
 * back closes without a result.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;
import com.pa.manager.social.CategoryIcons;
import com.pa.manager.social.BitmapUtil;
import com.pa.manager.ui.widget.DragGridView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.incitaion_ecents_layout)
public class IncitaionEventsActivity extends BaseActivity {
	
	@ViewInject(R.id.imageView)
	ImageView coverImage;
	@ViewInject(R.id.date_title)
	private TextView titleText;
	@ViewInject(R.id.ll_top_button)
	private View topButtons;
	@ViewInject(R.id.add)
	private Button addButton;
   
	@ViewInject(R.id.dragGridView)
	private DragGridView photoGrid;
	
	
	String type;
	/**
	 * Used only for the first copy; the grid and the result work on selectedPhotos, a separate
	 * list.
	 */
	private ArrayList originalPhotos;
	PictureGridAdapter photoAdapter;
	List selectedPhotos = Lists.newArrayList();
	/**
	 * Returns the selected photo list to the caller with RESULT_OK and closes the screen.
	 */
	private void returnSelectedPhotos() {

		Intent intent = new Intent();

		// The cast works because Guava's Lists.newArrayList returns an ArrayList.
		intent.putStringArrayListExtra("imageUrl", (ArrayList<String>) selectedPhotos);
		intent.setClass(this, addNewIncitaionActivity.class);
		setResult(RESULT_OK, intent);	
		finish();
				
	}
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		type = intent.getStringExtra("type");

		originalPhotos = intent.getStringArrayListExtra("appointment_photos");
		selectedPhotos.addAll(originalPhotos);
		topButtons.setVisibility(View.GONE);
		titleText.setText("活动相册");
		addButton.setBackgroundDrawable(null);
		addButton.setText("完成");
		photoAdapter = new PictureGridAdapter(this, this, selectedPhotos);
		photoGrid.setAdapter(photoAdapter);
		// An empty list shows the category's default image instead of a photo.
		if (selectedPhotos.size() <= 0) {
			coverImage.setImageResource(CategoryIcons.getIconRes(type));// 设置appointment分类下的默认图片
		} else {
			BitmapUtil.displayImage((String) selectedPhotos.get(0), coverImage);
		}

		photoGrid.setOnChangeListener(new IncitationDragListener(this));
	
		photoGrid.setOnItemClickListener(new IncitaionItemClickListener(this));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 添加图片
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {

			// New paths go after the existing ones, so the cover changes only if the list was
			// empty before.
			for (String p : data.getStringArrayListExtra("paths")) {
				selectedPhotos.add(p);
			}
			
			BitmapUtil.displayImage((String) selectedPhotos.get(0), coverImage);
			// Edit mode is switched off before the grown list is pushed to the adapter.
			photoAdapter.setEditMode(false);
			photoAdapter.setItems(selectedPhotos);
		}
	}
	
	@OnClick({R.id.back, R.id.add})
	public void setlisteren(View v)
	{
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add:
			returnSelectedPhotos();
			break;
		default:
           
			break;
		}
	}
}
