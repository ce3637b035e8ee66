/*
 * Holds one contact row's avatar, name and checkbox. It wires row taps, long presses and checkbox
 * changes to listeners that report back through the owning adapter.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.R;
import com.pa.manager.ui.widget.CircleImageView;

public class ContactViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    final ContactRecyclerAdapter adapter;
    CheckBox checkBox;
    private TextView nameView;
    private CircleImageView avatarView;

    public ContactViewHolder(ContactRecyclerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // These ids come from recycler_default_items, the layout ContactRecyclerAdapter inflates.
        avatarView = (CircleImageView) itemView.findViewById(R.id.hearder);
        nameView = (TextView) itemView.findViewById(R.id.name);
        checkBox = (CheckBox) itemView.findViewById(R.id.isselect); //checkBox 多选框

        if (itemView != null) {
            itemView.setOnClickListener(new ContactClickListener(this, adapter));
            itemView.setOnLongClickListener(new ContactLongClickListener(this, adapter));
            // The checked listener stays attached, so a setChecked call from binding reaches
            // ItemActionListener whenever it changes the state.
            checkBox.setOnCheckedChangeListener(new ContactCheckedListener(this, adapter));
        }
    }

    public void loadAvatar(String url) {
        // ImageLoader loads the URL into the avatar view asynchronously.
        ImageLoader.getInstance().displayImage(url, avatarView);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setChecked(boolean enabled) {
        if (enabled) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

    }
}
