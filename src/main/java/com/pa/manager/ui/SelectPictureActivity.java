/*
 * Builds folders from the media store, with the synthetic all-pictures folder always first. One
 * folder at a time is shown in the grid, while a sliding panel lists all folders.
 * selectedPictures, currentFolder, adapter and maxCount have package visibility, so the grid,
 * folder-list and animation listener classes can share them. Every way out that returns pictures
 * goes through returnSelection: the done button, or right after a camera shot.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to nine photos from the device's folders; the first cell takes a new photo. The chosen
 * paths go back as "paths" with RESULT_OK. "intent_max_num" is the number already chosen.
 */
@ContentView(R.layout.activity_select_picture)
public class SelectPictureActivity extends BaseActivity {
    /**
     * Request code of the camera intent, checked in onActivityResult.
     */
    private static final int TAKE_PICTURE = 520;

    @ViewInject(R.id.date_title)
    private TextView titleText;
    @ViewInject(R.id.add)
    private Button addButton;
    @ViewInject(R.id.ll_top_button)
    private View topButtons;
    @ViewInject(R.id.select_picture_grid)
    private GridView gridView;
    @ViewInject(R.id.select_picture_done)
    Button doneButton;
    @ViewInject(R.id.select_picture_folder)
    TextView folderNameText;
    @ViewInject(R.id.select_picture_folder_panel)
    View folderPanel;
    @ViewInject(R.id.select_picture_folder_list)
    private ListView folderList;

    Context context;
    /**
     * How many more pictures may be picked; initContent replaces this default.
     */
    int maxCount = 9;
    List<String> selectedPictures = new ArrayList<String>();
    List<ImageFolder> folders = new ArrayList<ImageFolder>();
    ImageFolder currentFolder;
    PictureAdapter adapter;
    private ImageFolder allImages;
    private DirectoryAdapter folderAdapter;
    private String cameraPath;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        context = this;
        // Nine minus those already chosen: an extra of 3 leaves 6, shown as 完成0/6. An extra of 9
        // gives 0, and then openCamera refuses every shot.
        maxCount = 9 - getIntent().getIntExtra("intent_max_num", 0);
        topButtons.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        titleText.setText("选择图片");

        // Filled by loadImages, which must run after this folder exists, because it adds the
        // folder to the list and appends every image to it.
        allImages = new ImageFolder(this);
        allImages.setPath("/所有图片");
        loadImages();
        currentFolder = allImages;

        doneButton.setEnabled(false);
        doneButton.setText("完成0/" + maxCount);
        folderNameText.setText(currentFolder.getFileName());

        adapter = new PictureAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SelectPictureFirstItemListener(this));
        folderAdapter = new DirectoryAdapter(this);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new SelectDirectoryItemListener(this));
    }

    /**
     * Reads every image from the media store, newest first, into "all pictures" and one folder
     * per directory.
     */
    private void loadImages() {
        // allImages is added back right after clearing, so it always sits at index 0, before any
        // directory folder.
        folders.clear();
        folders.add(allImages);
        // Maps a directory path to its folder, so each directory gets exactly one entry.
        Map<String, ImageFolder> byDirectory = new HashMap<String, ImageFolder>();
        // Only the file path column is read. Newest-first order makes the first path seen in each
        // directory its newest picture.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves just the all-pictures entry in folders.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose path has no parent directory, are skipped.
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                if (parent == null) {
                    continue;
                }
                String dir = parent.getAbsolutePath();
                ImageFolder folder = byDirectory.get(dir);
                if (folder == null) {
                    folder = new ImageFolder(this);
                    folder.setPath(dir);
                    // The folder's name is its first picture, shown as the folder cover.
                    folder.setName(path);
                    byDirectory.put(dir, folder);
                    // Folders are added in the order of their newest picture, since rows arrive
                    // newest first.
                    folders.add(folder);
                }
                folder.images.add(new ImageItem(this, path));
                // The first path seen, which is the newest picture overall, becomes the
                // all-pictures cover.
                if (allImages.getName() == null) {
                    allImages.setName(path);
                }
                allImages.images.add(new ImageItem(this, path));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
    }

    /**
     * Hides the folder list after a folder was picked; the grid then shows that folder.
     */
    final void showImages() {
        // The folder list is redrawn before the panel slides away.
        folderAdapter.notifyDataSetChanged();
        hideFolderPanel();
    }

    private void hideFolderPanel() {
        // Slides the panel down by its own height over 200 ms. Its visibility is not changed here;
        // SelectPictureAnimationListener receives the animation's end.
        Animation animation = new TranslateAnimation(0, 0, 0, folderPanel.getHeight());
        animation.setDuration(200);
        animation.setAnimationListener(new SelectPictureAnimationListener(this));
        folderPanel.startAnimation(animation);
    }

    private void showFolderPanel() {
        // Made visible first, so the slide up from one panel height below can be seen.
        folderPanel.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(0, 0, folderPanel.getHeight(), 0);
        animation.setDuration(200);
        folderPanel.startAnimation(animation);
    }

    final void openCamera() {
        // A shot counts as one more picture: with a limit of 6 and 6 already checked, 7 > 6 shows
        // the toast.
        if (selectedPictures.size() + 1 > maxCount) {
            showToast("最多选择" + maxCount + "张");
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The folder is created when missing, so the camera has somewhere to write.
        dir.mkdirs();
        // The file name comes from the current time. The path is remembered because the camera
        // writes the picture to EXTRA_OUTPUT rather than returning it in the result.
        cameraPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new photo is returned at once, together with the pictures already checked.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && cameraPath != null) {
            // cameraPath is set only by openCamera, so a result arriving without a shot request is
            // ignored.
            selectedPictures.add(cameraPath);
            returnSelection();
        }
    }

    private void returnSelection() {
        Intent intent = new Intent();
        // A copy of the list, so later changes to selectedPictures do not reach the result.
        intent.putStringArrayListExtra("paths", new ArrayList<String>(selectedPictures));
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({ R.id.back, R.id.select_picture_done, R.id.select_picture_folder })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_picture_done:
                returnSelection();
                break;
            case R.id.select_picture_folder:
                // The folder button toggles the panel according to its current visibility.
                if (folderPanel.getVisibility() == View.VISIBLE) {
                    hideFolderPanel();
                } else {
                    showFolderPanel();
                }
                break;
            default:
                break;
        }
    }
}
