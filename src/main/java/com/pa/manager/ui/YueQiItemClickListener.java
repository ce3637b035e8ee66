/*
 * Row click handler. It flips the activity's friendSelected flag at the captured position and
 * redraws this holder's selector image to match, without notifying the adapter.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.ImageView;

import com.pa.manager.social.R;

class YueQiItemClickListener implements android.view.View.OnClickListener {

    YueQiItemClickListener(YueQiAdapter yueqiadapter, int i, YueQiViewHolder yueqiviewholder) {
        adapter = yueqiadapter;
        position = i;
        holder = yueqiviewholder;
    }

    @Override
    public void onClick(View view) {
        // The position is fixed when bound; a rebind creates a fresh listener with the current
        // position.
        adapter.activity.friendSelected[position] = !adapter.activity.friendSelected[position];
        ImageView imageview = holder.selector;
        int i;
        if (adapter.activity.friendSelected[position])
            i = R.drawable.select_img;
        else
            i = R.drawable.canchoose;
        imageview.setImageResource(i);
    }

    final YueQiAdapter adapter;
    final YueQiViewHolder holder;
    final int position;
}
