/*
 * Click handler shared by the three buttons of the avatar popup, which are told apart by view id.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.pa.manager.social.R;

import java.io.File;

/**
 * Avatar popup buttons: take a photo (request 1, written to headerImagePath), pick one from the
 * gallery (request 2) or cancel. The popup is closed in every case.
 */
class PopupButtonClickListener implements View.OnClickListener {
    final MeInformationActivity activity;

    PopupButtonClickListener(MeInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first removes the popup before another activity starts. It is also the only
        // effect of the cancel button, which falls through to the default case.
        activity.popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.btn_meinformations_photograph:
                // The path is stored on the activity before the camera starts, so it is still
                // there when the result for request 1 comes back. The millisecond timestamp gives
                // each shot its own file on external storage.
                activity.headerImagePath = new File(Environment.getExternalStorageDirectory(),
                        "header_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.headerImagePath)));
                activity.startActivityForResult(camera, 1);
                break;
            case R.id.btn_meinformations_Photo:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                activity.startActivityForResult(pick, 2);
                break;
            default:
                break;
        }
    }
}
