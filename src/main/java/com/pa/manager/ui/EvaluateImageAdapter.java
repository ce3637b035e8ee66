/*
 * Binds each tile of the evaluation photo grid: an empty last entry shows the add-picture icon,
 * and other entries show their file, rotated when its EXIF data gives a rotation.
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
public class EvaluateImageAdapter extends InflatingArrayAdapter {
    final EvaluateActivity activity;

    public EvaluateImageAdapter(EvaluateActivity paramEvaluateActivity, Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        this.activity = paramEvaluateActivity;
    }

    protected void bindItem(int paramInt, NamedItem paramNamedItem, View paramView) {
        String str;
        // Binding only happens when the position equals the grid's current child count; any other
        // position leaves the view as it was.
        if (this.activity.imageGrid.getChildCount() != paramInt) {
            return;
        }
        str = paramNamedItem.getName();
        ImageView localImageView = (ImageView) paramView.findViewById(R.id.item_grida_image);
        if ((StringUtils.isEmpty(str)) && (paramInt == -1 + getCount())) {
            localImageView.setImageBitmap(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon_addpic_unfocused));
            return;
        }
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
