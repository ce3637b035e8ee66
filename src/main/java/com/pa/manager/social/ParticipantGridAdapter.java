/*
 * Fills a participant grid with one cell per user, followed by an add cell and a subtract cell.
 * getView first resets the visibility that cells share, then picks the cell by index: users below
 * items.size(), the add cell at items.size() and the subtract cell at items.size() plus one.
 * deleteMode marks members after the first with a delete badge, and showSubtract decides whether
 * the subtract icon appears.
 */
package com.pa.manager.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.R;
import com.pa.manager.ui.widget.CircleImageView;

import java.util.List;

public class ParticipantGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;
    private boolean deleteMode = false;
    private boolean showSubtract;

    public ParticipantGridAdapter(Context context, List users) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = users;
    }

    /**
     * Replaces the list without notifying the grid, so visible cells change only at the next
     * redraw.
     */
    public void setItems(List items) {
        this.items = items;
    }
    /**
     * Neither flag setter notifies the grid, so both flags take effect only when cells are next
     * drawn.
     */
    public void setDeleteMode(boolean mode) {
        this.deleteMode = mode;
    }

    public void setShowSubtract(boolean showSubtract) {
        this.showSubtract = showSubtract;
    }

    @Override
    public int getCount() {
        // Example: three users give five cells, with indexes 0 to 2 for users, 3 for add and 4 for
        // subtract. An empty list still gives the two extra cells.
        return items.size() + 2;  // plus the add and remove cells
    }

    @Override
    public Object getItem(int i) {
        // The add and subtract cells have no data item.
        if (i >= items.size())
            return null;

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ParticipantViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.custom_data_view, viewGroup, false);
            holder = new ParticipantViewHolder();
            holder.headImage = (CircleImageView) view.findViewById(R.id.circleImageView_head);

            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.selectorImage = (CircleImageView) view.findViewById(R.id.image_selector);
            holder.adminImage = (CircleImageView) view.findViewById(R.id.image_admin);
            view.setTag(holder);
        } else {
            holder = (ParticipantViewHolder) view.getTag();
        }

        // These are reset before branching, because a recycled view may have hidden the head image
        // or shown the admin badge for a previous cell.
        holder.headImage.setVisibility(View.VISIBLE);
        holder.adminImage.setVisibility(View.GONE);

        if (i < items.size()) {
            UserProfile data = (UserProfile) items.get(i);

            // Index 0 never shows the delete badge, even in delete mode.
            if (i == 0) {
                // the first member is shown as admin
                holder.adminImage.setVisibility(View.VISIBLE);
                holder.selectorImage.setVisibility(View.INVISIBLE);
            } else if (deleteMode) {
                holder.selectorImage.setVisibility(View.VISIBLE);
                holder.selectorImage.setBackgroundResource(R.drawable.dele);
            } else {
                holder.selectorImage.setVisibility(View.INVISIBLE);
            }

            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(data.getNickname().trim());
            ImageLoader.getInstance().displayImage(data.getPhoto(), holder.headImage);
        } else {
            // last one: subtraction
            if (i == items.size() + 1) {
                if (this.showSubtract) {
                    // Clearing the loader's request for this view keeps a pending user photo from
                    // a recycled cell from replacing the icon.
                    ImageLoader.getInstance().displayImage(null, holder.headImage);
                    holder.headImage.setImageDrawable(
                            this.context.getResources().getDrawable(R.drawable.icon_home_subtract_event));
                } else {
                    // With showSubtract false, the cell stays in the grid but shows no image.
                    holder.headImage.setVisibility(View.GONE);
                }
            }

            // second to last: add
            if (i == items.size()) {
                // This is the same loader reset as for the subtract cell, done before the add icon
                // is drawn.
                ImageLoader.getInstance().displayImage(null, holder.headImage);
                holder.headImage.setImageDrawable(
                        this.context.getResources().getDrawable(R.drawable.icon_home_add_event));
            }

            // The extra cells show no name and no badge.
            holder.nameView.setVisibility(View.INVISIBLE);
            holder.selectorImage.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
