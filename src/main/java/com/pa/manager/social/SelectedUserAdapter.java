/*
 * Adapter that turns a list of users into round avatar views, one per position, loading each photo
 * through the shared ImageLoader. The list is held by reference and replaced by setData, which
 * does not call notifyDataSetChanged, so the caller decides when the view refreshes.
 */
package com.pa.manager.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.ui.widget.CircleImageView;

import java.util.List;

/**
 * The strip of users picked so far (UserProfile items, the current user first), one round avatar
 * each. Used by the add-participant screens.
 */
public class SelectedUserAdapter extends BaseAdapter {

    private final Context context;
    private List users;

    public SelectedUserAdapter(Context context, List users) {
        this.context = context;
        this.users = users;
    }

    public void setData(List users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is shown before data arrives.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are the CircleImageViews built below, so the cast holds for views this
        // adapter produced.
        CircleImageView avatar = (CircleImageView) convertView;
        if (avatar == null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.padding) / 2;
            avatar = new CircleImageView(context);
            // Each cell is the avatar size plus padding on both sides: a 40px avatar and an 8px
            // padding dimen give 4px padding and a 48px square.
            avatar.setLayoutParams(new AbsListView.LayoutParams(size + 2 * padding, size + 2 * padding));
            avatar.setPadding(padding, padding, padding, padding);
        }
        UserProfile user = (UserProfile) getItem(position);
        // A null user passes a null uri, which the loader handles as an empty image.
        ImageLoader.getInstance().displayImage(user != null ? user.getPhoto() : null, avatar);
        return avatar;
    }
}
