/*
 * Renders invitation rows with a cover photo or category icon, title, start time, comment, like
 * and share counts, and an organizer line. A status area depends on the invitation's state and the
 * current user's response. bindView caches views in an InvitationViewHolder tag, and bindStatus
 * then decides which of the status text and join button are visible. Tapping the join button goes
 * through JoinClickListener and JoinCallback, which update the same holder once the server
 * replies.
 */
package com.pa.manager.social;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.R;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.widget.InflatingArrayAdapter;

public class InvitationListAdapter extends InflatingArrayAdapter {

    Context context ;

    /**
     * Set by bindStatus to reflect only the most recently bound row, not the whole list.
     */
    boolean pending = false ;
    public InvitationListAdapter(Context context){
        super(context, R.layout.new_incitaion_layout);

        this.context = context ;
        // Gives AppResources the context before any row is bound.
        AppResources.init(context);
    }


    private View.OnClickListener  createJoinListener(final InvitationViewHolder holder, final Invitation item){
        return new JoinClickListener(this,item,holder);
    }

    /**
     * Cases traced. A cancelled invitation shows the cancel icon and a fixed label with no button.
     * An invitation the current user administers hides both label and button. Otherwise, a pending
     * response shows only the join button, while an accepted or refused response shows only a
     * fixed label.
     */
    private void bindStatus(InvitationViewHolder holder, Invitation item){
        // CANCEL is checked first, so a cancelled invitation shows as cancelled even to its admin.
        if(item.status.equals(InvitationStatus.CANCEL)){
            pending = false;
            holder.typeIcon.setBackgroundResource(R.drawable.icon_cancel);
            holder.statusText.setText("\u5df2\u64a4\u9500");
            holder.joinButton.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
        }else{
            holder.typeIcon.setBackgroundResource(CategoryIcons.getDetailIconRes(item.type));

            // The admin of an invitation gets neither a status label nor a join button.
            if(item.getAdminUser().id == UserSession.getInstance().id){
                holder.statusText.setVisibility(View.GONE);
                holder.joinButton.setVisibility(View.GONE);
            }else{
                holder.statusText.setVisibility(View.VISIBLE);
                holder.joinButton.setVisibility(View.VISIBLE);
                // A my_status other than the three listed leaves both the status text and the join
                // button visible.
                if(item.my_status.equals(ResponseState.PENDING)){
                    pending = true;
                    holder.statusText.setVisibility(View.GONE);
                }else if(item.my_status.equals(ResponseState.ACCEPT)){
                    pending = false;
                    holder.statusText.setText("\u5df2\u52a0\u5165");
                    holder.joinButton.setVisibility(View.GONE);
                }else if(item.my_status.equals(ResponseState.REFUSE)){
                    pending = false;
                    holder.statusText.setText("\u5df2\u62d2\u7edd");
                    holder.joinButton.setVisibility(View.GONE);
                }
            }
        }
    }


    public void bindView(int position, Invitation item , View convertView) {

        InvitationViewHolder holder = (InvitationViewHolder)convertView.getTag();
        if(holder == null ){
            holder = new InvitationViewHolder(this);
            holder.coverImage =  (ImageView)convertView.findViewById(R.id.imag_incitaion);
            holder.statusText = (TextView)convertView.findViewById(R.id.tv_type);
            holder.joinButton = (TextView)convertView.findViewById(R.id.butStauts);
            holder.typeIcon = (CircleImageView)convertView.findViewById(R.id.type);

            holder.memberText = (TextView)convertView.findViewById(R.id.tv_Member);
            holder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_time);

            holder.commentCountText = (TextView)convertView.findViewById(R.id.tvcomment);
            holder.likeCountText = (TextView)convertView.findViewById(R.id.tvlike);
            holder.joinCountText = (TextView)convertView.findViewById(R.id.tvjoinin);

            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.relat_list_item);
            convertView.setTag(holder);
        }


        // The first photo is used when present; a null or empty photos array falls back to the
        // category icon.
        if( item.photos != null && item.photos.length > 0){

            ImageLoader.getInstance().displayImage(item.photos[0], holder.coverImage, BitmapUtil.defaultDisplayOptions() );
        }else{
            holder.coverImage.setImageResource(CategoryIcons.getIconRes(item.type));
        }
        holder.titleText.setText(item.title);
        // start_time is parsed by TimeUtil and shown as year, month and day with hours and
        // minutes.
        holder.timeText.setText(TimeUtil.parseDateTime(item.start_time).format("%y-%m-%d %h:%M"));

        holder.commentCountText.setText(""+ item.getEvaluationNum());
        holder.likeCountText.setText(""+item.getLikeNum());
        holder.joinCountText.setText(item.getShareCountText());

        // The organizer's display name followed by the total participant count, joined with fixed
        // characters.
        holder.memberText.setText(item.getAdminUser().getDisplayName()+"\u7b49"+item.getTotalNum()+"\u4eba");

        // Runs on every bind, since a recycled row carries the visibility settings of the previous
        // invitation.
        bindStatus(holder,item);

        // The listener is rebuilt with the current item, so a recycled button joins the invitation
        // now shown.
        holder.joinButton.setOnClickListener(createJoinListener(holder,item));
    }

    /**
     * Bridges InflatingArrayAdapter's untyped callback to the typed overload, so items must be
     * Invitation instances.
     */
    @Override
    public void bindView(int position, Object item, View convertView) {
        bindView(position, (Invitation) item, convertView);
    }
}
