/*
 * Grid adapter for one evaluation's photo paths. EvaluateListAdapter creates one per row, and
 * EvaluateImageClickListener handles its taps.
 */
package com.pa.manager.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.widget.InflatingArrayAdapter;

public class EvaluateImageAdapter extends InflatingArrayAdapter {
    final EvaluateListAdapter owner;
    
    public EvaluateImageAdapter(EvaluateListAdapter owner, Context context, int resource,
            String[] images) {
        super(context, resource, images);
        this.owner = owner;
    }

    @Override
    protected void bindView(int index, Object data, View view) {
        String imagePath = (String) data;
        bindImage(index, imagePath, view);
    }

    /**
     * Each cell fills its grid slot and gets 8 pixels of padding on every side. Its path is loaded
     * into the image view through the shared ImageLoader with BitmapUtil's default display
     * options.
     */
    protected void bindImage(int index, final String data, View view) {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setPadding(8, 8, 8, 8);

        ImageView imageView = (ImageView) view.findViewById(R.id.imag);
        AppLog.logInfo("evaluadteImageView path:===" + data);
        ImageLoader.getInstance().displayImage(data, imageView,
                BitmapUtil.defaultDisplayOptions());
    }
}
