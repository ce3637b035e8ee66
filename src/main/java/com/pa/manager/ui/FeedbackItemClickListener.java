/*
 * Taps on the feedback photo grid either pick a new image or preview an existing one: an entry
 * with an empty name launches the system gallery picker, any other entry opens its preview.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.NamedItem;
import com.pa.manager.social.StringUtils;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    final FeedbackActivity activity;

    FeedbackItemClickListener(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        NamedItem localNamedItem = (NamedItem) this.activity.imageAdapter.getItem(paramInt);
        if (StringUtils.isEmpty(localNamedItem.getName())) {
            // ACTION_PICK on the external image store limits the choice to images; the chosen
            // image comes back to the activity under request code 2.
            Intent localIntent = new Intent("android.intent.action.PICK", null);
            localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            this.activity.startActivityForResult(localIntent, 2);
            return;
        }
        this.activity.openPreview(localNamedItem, paramInt);
    }
}
