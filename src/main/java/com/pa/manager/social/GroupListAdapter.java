/*
 * Binds Group rows into a layout inflated by InflatingArrayAdapter, which calls bindView for each
 * item. Each bind caches the row's views in a GroupViewHolder tag and fills in the name, member
 * count and optional remarks. It then starts a GroupAvatarTask on the thread pool to draw the
 * composed member avatar into that holder.
 */
package com.pa.manager.social;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.pa.manager.R;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.widget.InflatingArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends InflatingArrayAdapter {

    final Context context ;

    public GroupListAdapter(Context context, List objects){
        super(context, R.layout.group_activity_list_items  , objects);

        this.context = context ;
    }


    protected void bindGroup(int position, Group group , View convertView){

        // A null tag means the view was just inflated, so the lookups run once and the holder is
        // stored for later binds.
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        if (holder == null) {

            holder = new GroupViewHolder(this);
            holder.avatar =  (CircleImageView)convertView.findViewById(R.id.circleImageView_head);

            holder.nameText  = (TextView)convertView.findViewById(R.id.group_name);
            holder.numberText  = (TextView)convertView.findViewById(R.id.group_number);
            holder.remarksText  = (TextView)convertView.findViewById(R.id.group_reamks);
            convertView.setTag(holder);
        }

        // Guava's newArrayList builds a new list, so the background task iterates its own list of
        // members.
        ArrayList memberList = Lists.newArrayList(group.getMembers());
        // THREAD_POOL_EXECUTOR lets avatar loads for several rows run in parallel instead of
        // queuing on AsyncTask's default serial executor.
        new GroupAvatarTask(this, memberList , holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        holder.nameText.setText(group.name);
        // The member count is wrapped in parentheses with a fixed suffix character.
        holder.numberText.setText("("+group.getMemberCount()+"\u4eba)");
        // Remarks collapse with GONE when null or empty, so a recycled row shows no leftover
        // remarks.
        if(!TextUtils.isEmpty(group.remarks)){
            holder.remarksText.setVisibility(View.VISIBLE);
            holder.remarksText.setText(group.remarks);
        }else{
            holder.remarksText.setVisibility(View.GONE);
        }

    }

    @Override
    protected void bindView(int i, Object group , View convertView) {
        bindGroup(i, (Group)group,convertView);
    }
}
