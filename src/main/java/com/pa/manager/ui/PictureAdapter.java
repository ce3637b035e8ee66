/*
 * Grid adapter for SelectPictureActivity's current folder. Cell 0 is a camera entry and cell i
 * shows image i-1. Each image cell loads its file through ImageLoader and shows a check button
 * that mirrors whether its path is in selectedPictures. Only unselected cells get a
 * PictureCheckListener. getItem returns null and getItemId returns 0, so callers must map
 * positions themselves.
 */
package com.pa.manager.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.pa.manager.social.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.R;

class PictureAdapter extends BaseAdapter {

    final SelectPictureActivity activity;

    PictureAdapter(SelectPictureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The extra cell is the camera entry, so an empty folder still gives a count of 1.
        return activity.currentFolder.images.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            // The holder is built once per inflated view and kept in its tag; reused views skip
            // this block.
            view = View.inflate(activity.context, R.layout.grid_item_picture, null);
            PictureViewHolder holder = new PictureViewHolder(activity);
            holder.image = (ImageView) view.findViewById(R.id.iv);
            holder.checkButton = (Button) view.findViewById(R.id.check);
            view.setTag(holder);
        }

        final PictureViewHolder holder = (PictureViewHolder) view.getTag();

        // 第一格为拍照入口
        if (i == 0) {
            holder.image.setImageResource(R.drawable.pickphotos_to_camera_normal);
            // Reused views may come from image cells, so the camera cell hides the check button
            // and image cells set it VISIBLE again.
            holder.checkButton.setVisibility(View.GONE);
        } else {
            holder.checkButton.setVisibility(View.VISIBLE);
            final ImageItem item = (ImageItem) activity.currentFolder.images.get(i - 1);
            ImageLoader.getInstance().displayImage((new StringBuilder()).append("file://").append(item.path).toString(), holder.image, BitmapUtil.defaultDisplayOptions());
            // Example: position 3 shows images.get(2). If that path is already selected, the
            // button is selected, disabled, and has no listener.
            final boolean checked = activity.selectedPictures.contains(item.path);

            if (checked) {
                holder.checkButton.setSelected(true);
                holder.checkButton.setEnabled(false);
                holder.checkButton.setOnClickListener(null);
            } else {
                holder.checkButton.setSelected(false);
                holder.checkButton.setEnabled(true);
                holder.checkButton.setOnClickListener(
                    new PictureCheckListener(this, item));
            }
            holder.checkButton.setSelected(checked);
        }
        return view;
    }
}
