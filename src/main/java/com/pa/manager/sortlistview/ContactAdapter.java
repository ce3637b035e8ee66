/*
 * Feeds a list of ContactItem rows to a ListView and lets an alphabet index jump to them. Each
 * row's name and avatar come from the session's Friend for the item's contactId. A letter header
 * appears above the first row of each sort letter, so rows that share a letter should be adjacent.
 * In selection mode, a check icon reflects the item's checked and selectable flags.
 */
package com.pa.manager.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pa.manager.social.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.R;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.CircleImageView;

import java.util.List;

public class ContactAdapter extends BaseAdapter
    implements SectionIndexer
{

    private Context context;
    private List list;
    /**
     * Only the three-argument constructor sets this; the two-argument one leaves it false, which
     * hides the select icon.
     */
    private boolean showSelect;

    public ContactAdapter(Context context1, List list1)
    {
        list = null;
        context = context1;
        list = list1;
    }

    public ContactAdapter(Context context1, List list1, boolean flag)
    {
        list = null;
        context = context1;
        list = list1;
        showSelect = flag;
    }

    public int getCount()
    {
        return list.size();
    }

    public Object getItem(int i)
    {
        return list.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    /**
     * Section numbers are character codes. For example, section 66 ('B') returns the first row
     * whose upper-cased sort letter starts with 'B', or -1 if no row does. The scan is linear and
     * runs on every getView call.
     */
    public int getPositionForSection(int i)
    {
        for(int j = 0; j < getCount(); j++)
        {
            if(((ContactItem)list.get(j)).getSortLetter().toUpperCase().charAt(0) == i)
                return j;
        }
        return -1;
    }

    /**
     * Returns the first character of the sort letter as is, without upper-casing it.
     */
    public int getSectionForPosition(int i)
    {
        return ((ContactItem)list.get(i)).getSortLetter().charAt(0);
    }

    public Object[] getSections()
    {
        return null;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        ContactItem contactitem = (ContactItem)getItem(i);
        // The friend is looked up by contactId and dereferenced without a check, so every item
        // needs a friend in the session.
        Friend friend = UserSession.getInstance().getFriend(contactitem.getContactId());
        if(view == null)
        {
            viewholder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item, null);
            viewholder.nameText = (TextView)view.findViewById(R.id.title);
            viewholder.catalogText = (TextView)view.findViewById(R.id.tvcatalog);
            viewholder.catalogLayout = (FrameLayout)view.findViewById(R.id.catalog);
            viewholder.avatar = (CircleImageView)view.findViewById(R.id.items_hander);
            viewholder.selectIcon = (CircleImageView)view.findViewById(R.id.image_selector);
            viewholder.divider = view.findViewById(R.id.tv_line);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        // show the letter header only on the first item of each section
        if(i == getPositionForSection(getSectionForPosition(i)))
        {
            viewholder.catalogLayout.setVisibility(View.VISIBLE);
            viewholder.catalogText.setText(contactitem.getSortLetter());
        } else
        {
            viewholder.catalogLayout.setVisibility(View.GONE);
        }
        viewholder.nameText.setText(friend.getDisplayName());
        ImageLoader.getInstance().displayImage(friend.getIcon(), viewholder.avatar);
        if(showSelect)
        {
            viewholder.selectIcon.setVisibility(View.VISIBLE);
            if(contactitem.isChecked())
            {
                // A checked item is also marked selectable here, so it keeps the selected icon
                // even if it is unchecked later.
                contactitem.setSelectable(true);
                viewholder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_img));
            } else
            if(contactitem.isSelectable())
                viewholder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_img));
            else
                viewholder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.cannotchoose));
        } else
        {
            viewholder.selectIcon.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Replaces the backing list reference and redraws the list.
     */
    public void setData(List list1)
    {
        list = list1;
        notifyDataSetChanged();
    }
}
