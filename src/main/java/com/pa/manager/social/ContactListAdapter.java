/*
 * Backs a letter-indexed contact list in which each entry is a ContactItem. Its sort letter groups
 * rows under a catalog header, and its target PhoneNumber decides the avatar and the action label.
 * getView shows a header only on the first row of each letter, which it finds with a linear search
 * in getPositionForSection. ContactActionListener later reads the action label text to choose
 * between sending an invitation and adding a friend, so the labels in both places must match.
 */
package com.pa.manager.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.R;
import com.pa.manager.sortlistview.ContactItem;
import com.pa.manager.ui.widget.CircleImageView;

import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
    Context context;
    private List contacts = null;

    public ContactListAdapter(Context mContext, List list) {
        this.context = mContext;
        this.contacts = list;
    }


    /**
     * Replaces the backing list and asks the list view to redraw its rows.
     */
    public void setContacts(List list) {
        this.contacts = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans from the top for the first row whose uppercased sort letter equals section as a char
     * code, so each call costs time in proportion to the list size. It returns -1 when no row
     * matches or the list is empty, and a sort letter that is an empty string makes charAt throw.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = ((ContactItem) contacts.get(i)).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Uses the sort letter's first char as it stands, without uppercasing, as the section number.
     */
    public int getSectionForPosition(int position) {
        return ((ContactItem) contacts.get(position)).getSortLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItemHolder viewHolder = null;
        final ContactItem mContent = ((ContactItem) contacts.get(position));
        final PhoneNumber contact = mContent.getContact().getTarget();
        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ContactItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.catalogLayout = (FrameLayout) convertView.findViewById(R.id.catalog);
            viewHolder.catalogText = (TextView) convertView.findViewById(R.id.tvcatalog);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.phoneunm);
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.items_hander);
            viewHolder.actionView = (TextView) convertView.findViewById(R.id.add);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactItemHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);

        // Example: sort letters A, A, B give sections 'A', 'A', 'B'. Rows 0 and 2 are the first of
        // their letter and show the header, while row 1 hides it.
        if (position == getPositionForSection(section)) {
            viewHolder.catalogLayout.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(mContent.getSortLetter());
        } else {
            viewHolder.catalogLayout.setVisibility(View.GONE);
        }

        // The title shows the pinyin field of the ContactItem.
        viewHolder.titleView.setText(((ContactItem) contacts.get(position)).getPinyin());

        // Every branch below sets avatar, clickability, color and text, because a recycled row
        // keeps the previous row's state.
        if (contact.getUser() != null) {
            if (contact.getUser().getPhoto() == null) {
                viewHolder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_photo));
            } else {
                ImageLoader.getInstance().displayImage(contact.getUser().getPhoto(), viewHolder.avatarView);
            }

            // Only UNFRIENDS users get the active "添加" label in black. Any other status shows
            // "已添加" in gray, which ContactActionListener ignores.
            if (contact.status == RelationType.UNFRIENDS) {
                viewHolder.actionView.setClickable(true);
                viewHolder.actionView.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.actionView.setText("添加");
            } else {
                viewHolder.actionView.setClickable(false);
                viewHolder.actionView.setTextColor(context.getResources().getColor(R.color.grgray));
                viewHolder.actionView.setText("已添加");
            }

        } else {
            // A contact with no user gets the default avatar and the "邀请" label.
            viewHolder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_photo));
            viewHolder.actionView.setClickable(true);
            viewHolder.actionView.setTextColor(context.getResources().getColor(R.color.grgray));
            viewHolder.actionView.setText("邀请");
        }

        viewHolder.actionView.setVisibility(View.VISIBLE);
        // A new listener is attached on each bind so that it holds this row's contact rather than
        // the one a recycled row showed before.
        viewHolder.actionView.setOnClickListener(new ContactActionListener(this, contact));

        viewHolder.phoneView.setText(contact.number);
        return convertView;
    }

}
