/*
 * Binds the feedback photo grid the same way EvaluateImageAdapter does: an empty name in the last
 * slot shows the add-picture icon, and other entries show the image file, rotated if its EXIF data
 * gives a rotation.
 */
package com.pa.manager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.pa.manager.social.BitmapUtil;
import com.pa.manager.social.NamedItem;
import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;
import com.pa.manager.widget.InflatingArrayAdapter;

@SuppressLint("HandlerLeak")
public class FeedbackImageAdapter extends InflatingArrayAdapter {
    final FeedbackActivity activity;

    public FeedbackImageAdapter(FeedbackActivity paramFeedbackActivity, Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        this.activity = paramFeedbackActivity;
    }

    protected void bindItem(int paramInt, NamedItem paramNamedItem, View paramView) {
        String str;
        // Nothing is bound unless the position equals the number of children the grid already has;
        // with two children, only position 2 is bound.
        if (this.activity.imageGrid.getChildCount() != paramInt) {
            return;
        }
        str = paramNamedItem.getName();
        ImageView localImageView = (ImageView) paramView.findViewById(R.id.item_grida_image);
        if ((StringUtils.isEmpty(str)) && (paramInt == -1 + getCount())) {
            localImageView.setImageBitmap(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon_addpic_unfocused));
            return;
        }
        // A rotation of 0 loads the file through displayImage; any other value decodes it with
        // decodeSampledBitmap and rotates it before it is set on the view.
        int i = BitmapUtil.readExifRotation(str);
        if (i == 0) {
            BitmapUtil.displayImage(str, localImageView);
            return;
        }
        localImageView.setImageBitmap(BitmapUtil.rotateBitmap(i, BitmapUtil.decodeSampledBitmap(str)));
    }

    @Override
    protected void bindView(int paramInt, Object paramObject, View paramView) {
        bindItem(paramInt, (NamedItem) paramObject, paramView);
    }
}
