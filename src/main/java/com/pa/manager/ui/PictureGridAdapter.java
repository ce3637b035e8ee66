/*
 * Supplies the cells of the draggable photo grid: the photo URLs in items come first, then a
 * control cell that toggles edit mode, then an add cell while fewer than nine photos exist.
 * getItem returns null for control cells, and getView uses that null to draw a control icon
 * instead of a photo. Edit mode changes only whether delete badges show; callers flip it and then
 * refresh the grid.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pa.manager.social.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.R;

import java.util.List;

public class PictureGridAdapter extends BaseAdapter {

    final IncitaionEventsActivity activity;

    private boolean editMode = false;

    List items;
    private Context context;

    public PictureGridAdapter(IncitaionEventsActivity activity, Context context, List items) {
        this.activity = activity;
        this.items = items;
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    // one extra cell for the add button, and one more for the edit button once photos exist
    @Override
    public int getCount() {
        // Counts by example: 0 photos give 1 cell (add only), 3 give 5, and 9 give 10, with no add
        // cell and the last cell as the toggle.
        return items.size() < 9 && items.size() > 0 ? items.size() + 2 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String item = (String) getItem(position);

        PictureGridViewHolder holder = new PictureGridViewHolder(this);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.draggridview_items, null);

            holder.imageView = ((ImageView) view.findViewById(R.id.dragGridView_image));
            holder.deleteButton = ((ImageView) view.findViewById(R.id.dragGridView_del));

            view.setTag(holder);
        } else {
            holder = (PictureGridViewHolder) view.getTag();
        }

        if (isEditMode()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        if (item != null) {
            BitmapUtil.displayImage(item, holder.imageView);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            // GONE rather than INVISIBLE, so control cells never show a delete badge, even in edit
            // mode.
            holder.deleteButton.setVisibility(View.GONE);

            // With 3 photos, cell 4 gets the raise icon and cell 3 the reduce icon; with 9 photos
            // the last cell, 9, gets reduce because there is no add cell.
            if (position == getCount() - 1) {
                if (items.size() >= 9) {
                    holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.reduce));
                } else {
                    holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.raise));
                }
            } else if (position == getCount() - 2) {
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.reduce));
            }
        }

        return view;
    }

}
