/*
 * Binds mixed search results, users and groups, into user_search_view rows. bindView fills the
 * avatar, name, account and action button by item type, and attaches a FriendClickListener that
 * carries the item itself. Each group row starts an AvatarLoadTask, which reads currentGroup when
 * it is constructed. getItemViewType decides which rows show the classification header frame.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.Group;
import com.pa.manager.social.R;
import com.pa.manager.social.UserProfile;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.widget.InflatingArrayAdapter;

class FriendsListAdapter extends InflatingArrayAdapter {

	Context context;
	/**
	 * The group being bound; the AvatarLoadTask started for its row takes it when the task is made.
	 */
	Group currentGroup;
	/**
	 * Only used inside bindView; each user row overwrites it.
	 */
	private UserProfile currentUser;
	final AddFriendsActivity activity;

    public FriendsListAdapter(AddFriendsActivity addfriendsactivity,
            Context context1) {
        super(context1, R.layout.user_search_view);
        activity = addfriendsactivity;
        this.context = context1;
    }

    private View.OnClickListener createClickListener(Object obj) {
        return new FriendClickListener(this, obj);
    }

    @Override
    public void bindView(int i, Object obj, View view) {
        FrameLayout frame_layout = (FrameLayout) view
                .findViewById(R.id.frame_layout);
        TextView textView = (TextView) view.findViewById(R.id.text_Classification);
        CircleImageView userhander = (CircleImageView) view
                .findViewById(R.id.userhander);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView account = (TextView) view.findViewById(R.id.account);
        TextView addfriendnum = (TextView) view.findViewById(R.id.add_friend);
        // Later branches set INVISIBLE or GONE, so every bind first restores VISIBLE; otherwise a
        // previously hidden state would carry over.
        addfriendnum.setVisibility(View.VISIBLE);
        if (obj instanceof UserProfile) {
            currentUser = (UserProfile) obj;
            textView.setText("\u4e2a\u4eba");
            ImageLoader.getInstance().displayImage(currentUser.getPhoto(),
                    userhander);
            name.setText(currentUser.getDisplayName());
            account.setText(currentUser.getAccount());
            // setOnClickListener makes the view clickable, so the friend branch below must run
            // after it to disable the button again.
            addfriendnum.setOnClickListener(createClickListener(currentUser));
            // There are three states. An existing friend gets a gray button with no background,
            // disabled. The signed-in user's own id hides the button but keeps its space. Anyone
            // else gets a blue, bordered, enabled button.
            if (currentUser.isFriend())
            {
                addfriendnum.setTextColor(context.getResources().getColor(
                        R.color.gray));
                addfriendnum.setBackgroundResource(0);
                addfriendnum.setText("\u5df2\u6dfb\u52a0");
                addfriendnum.setEnabled(false);
                addfriendnum.setClickable(false);
            } else if (currentUser.id == UserSession.getInstance().id)
                addfriendnum.setVisibility(View.INVISIBLE);
            else
            {
                addfriendnum.setTextColor(context.getResources().getColor(
                        R.color.blue));
                addfriendnum.setBackgroundResource(R.drawable.but_kuang);
                addfriendnum.setText("\u6dfb\u52a0");
                addfriendnum.setEnabled(true);
                addfriendnum.setClickable(true);
            }
        } else if (obj instanceof Group) {
            // Must be set before the AvatarLoadTask below is built, because the task copies
            // currentGroup in its constructor.
            currentGroup = (Group) obj;
            textView.setText("\u5708\u5b50");
            name.setText(currentGroup.name);
            account.setText(currentGroup.remarks);
            (new AvatarLoadTask(this, userhander)).execute(new Void[0]);
            // Members get a GONE button, which takes no space; non-members get an enabled blue
            // button.
            if (currentGroup.isMember())
            {
                addfriendnum.setVisibility(View.GONE);
            } else
            {
                addfriendnum.setText("\u52a0\u5165");
                addfriendnum.setTextColor(context.getResources().getColor(
                        R.color.blue));
                addfriendnum.setBackgroundResource(R.drawable.but_kuang);
                addfriendnum.setEnabled(true);
                addfriendnum.setClickable(true);
            }
            addfriendnum.setOnClickListener(createClickListener(currentGroup));
        }
        if (getItemViewType(i) == 1)
            frame_layout.setVisibility(View.VISIBLE);
        else
            frame_layout.setVisibility(View.GONE);
    }

    // 1 表示该项上方显示分类标题：第一项，或圈子之后的第一个个人
    @Override
    public int getItemViewType(int i) {
        // Example: for items [Group, Group, User, User], positions 0 and 2 return 1 and positions
        // 1 and 3 return -1.
        byte byte0;
        if (i != 0 && (!(getItem(i) instanceof UserProfile) || !(getItem(i - 1) instanceof Group))) {
            byte0 = -1;
        } else {
            byte0 = 1;
        }
        return byte0;
    }
}
