/*
 * Lists the image folders in SelectPictureActivity.folders, one row per folder, each showing a
 * cover image, the folder name, an image count and a check icon on the folder that is currently
 * selected. Rows are recycled through a DirectoryViewHolder kept in each view's tag.
 */
package com.pa.manager.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.BitmapUtil;
import com.pa.manager.social.R;

class DirectoryAdapter extends BaseAdapter {
    private final SelectPictureActivity activity;

    DirectoryAdapter(SelectPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.folders.size();
    }

    /**
     * Always returns null, so click handlers read activity.folders by position instead of going
     * through the adapter.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        DirectoryViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(activity.context, R.layout.list_dir_item, null);
            holder = new DirectoryViewHolder(activity);
            holder.image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.id_dir_item_name);
            holder.countView = (TextView) convertView.findViewById(R.id.id_dir_item_count);
            holder.chooseIcon = (ImageView) convertView.findViewById(R.id.choose);
            convertView.setTag(holder);
        } else {
            holder = (DirectoryViewHolder) convertView.getTag();
        }
        ImageFolder folder = activity.folders.get(position);
        ImageLoader.getInstance().displayImage("file://" + folder.getName(), holder.image, BitmapUtil.defaultDisplayOptions());
        holder.countView.setText(folder.images.size() + "张");
        holder.nameView.setText(folder.getFileName());
        // Compared by reference, so only the exact object held in currentFolder shows the icon;
        // SelectDirectoryItemListener sets it from this same list.
        holder.chooseIcon.setVisibility(activity.currentFolder == folder ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
