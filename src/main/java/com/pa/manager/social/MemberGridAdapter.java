/*
 * Feeds a grid of group members followed by two action cells, one to add and one to remove. The
 * showAdd, showRemove and showDelete flags control whether the action cells and the per-member
 * delete markers appear, and each change takes effect on the next getView. The first member is
 * always drawn with the admin badge. members must hold GroupMember objects and must not be null.
 */
package com.pa.manager.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.R;
import com.pa.manager.ui.widget.CircleImageView;

import java.util.List;

public class MemberGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List members;
    /**
     * When true, delete markers appear on every member except the one at position 0.
     */
    private boolean showDelete = false ;
    private boolean showRemove ;
    private boolean showAdd ;

    public MemberGridAdapter(Context context , List members ){
        this.context = context;
        inflater = LayoutInflater.from(context) ;
        this.members =  members;
    }

    /**
     * Only the list reference is replaced; the grid shows the new members once the adapter is
     * notified or redrawn.
     */
    public void setMembers( List members ){
        this.members = members ;
    }
    public void  setShowDelete( boolean show ){
        showDelete = show ;
    }
    public void setShowRemove(boolean showRemove){ this.showRemove = showRemove ;}
    public void setShowAdd(boolean  showAdd){
        this.showAdd = showAdd;
    }

    // two extra cells after the members: the add and the remove button
    @Override
    public int getCount() {
        // Example: with 3 members the count is 5, where positions 0 to 2 are members, 3 is the add
        // cell and 4 is the remove cell. An empty list still yields the 2 action cells.
        return members.size()+2;
    }

    @Override
    public Object getItem(int i) {
        // Action cells have no backing item, so getItem returns null for them.
        return (i < members.size() ?  members.get(i) : null );
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberViewHolder viewHolder ;

        if(convertView == null){
            // Inflating with the parent and false applies the grid's layout params without
            // attaching the view to the parent.
            convertView = inflater.inflate(R.layout.custom_data_view, parent, false);
            viewHolder = new MemberViewHolder() ;
            viewHolder.avatar = (CircleImageView)convertView.findViewById(R.id.circleImageView_head);
            viewHolder.name  = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.selector = (CircleImageView) convertView.findViewById(R.id.image_selector);
            viewHolder.adminBadge = ( CircleImageView) convertView.findViewById(R.id.image_admin);
            viewHolder.container = (LinearLayout)convertView.findViewById(R.id.custom);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }
        // The badge is hidden first, so after recycling only the member at position 0 shows it.
        viewHolder.adminBadge.setVisibility(View.GONE);
        if( position >= members.size()){
            // The remove cell: when disabled, it collapses its container and clears the image, so
            // a recycled view shows nothing here.
            if(position == members.size()+1){
                if(showRemove){
                    viewHolder.avatar.setVisibility(View.VISIBLE);
                    viewHolder.container.setVisibility(View.VISIBLE);
                    viewHolder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_subtract_event));

                }else{
                    viewHolder.container.setVisibility(View.GONE);
                    viewHolder.avatar.setImageDrawable(null);
                    viewHolder.avatar.setVisibility(View.GONE);
                }
            }

            // The add cell follows the same pattern, using the add icon.
            if( position == members.size()){
                if(showAdd){
                    viewHolder.container.setVisibility(View.VISIBLE);
                    viewHolder.avatar.setVisibility(View.VISIBLE);
                    viewHolder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_add_event));
                }else{
                    viewHolder.avatar.setVisibility(View.GONE);
                    viewHolder.avatar.setImageDrawable(null);
                    viewHolder.container.setVisibility(View.GONE);
                }
            }
            // Action cells never show a name or selector, and they return before any member
            // lookup.
            viewHolder.name.setVisibility(View.INVISIBLE);
            viewHolder.selector.setVisibility(View.INVISIBLE);
            return convertView ;
        }
        GroupMember m = (GroupMember) members.get(position);
        // The first member is treated as admin: the badge is shown and the delete selector is
        // never offered.
        if(position == 0 ) {
            viewHolder.adminBadge.setVisibility(View.VISIBLE);
            viewHolder.selector.setVisibility(View.INVISIBLE);
        }else{
            if(showDelete){
                viewHolder.selector.setVisibility(View.VISIBLE);
                viewHolder.selector.setBackgroundResource(R.drawable.dele);
            }else{
                viewHolder.selector.setVisibility(View.INVISIBLE);
            }
        }



        // Member cells make all three views visible again, since a recycled view may come from a
        // hidden action cell.
        viewHolder.name.setVisibility(View.VISIBLE);
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.avatar.setVisibility(View.VISIBLE);
        // getDisplayName must not return null, because trim is called on its result.
        viewHolder.name.setText(m.getDisplayName().trim());


        // ImageLoader loads the image asynchronously into the avatar, replacing any action icon
        // left there by recycling.
        ImageLoader.getInstance().displayImage( m.getIcon() , viewHolder.avatar);

        return  convertView ;
    }

}
