/*
 * Turns the activity's shared request list into rows that show the sender's avatar, the display
 * name and an action button styled by request state. Each bound row holder is also recorded in the
 * activity's requestMap by position for the swipe delete listener, and each button tap goes to an
 * AcceptClickListener for that position.
 */
package com.pa.manager.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.FriendRequest;
import com.pa.manager.social.R;
import com.pa.manager.social.RequestState;

class FriendsRequestAdapter extends BaseAdapter {
    final FriendsRequest request;

    FriendsRequestAdapter(FriendsRequest request) {
        super();
        this.request = request;
    }

    public FriendRequest getFriend(int position) {
        return request.requests.get(position);
    }

    @Override
    public int getCount() {
        return request.requests.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(request.getApplicationContext(),
                    R.layout.friendsrequest_items, null);
            // The holder constructor stores itself as the view's tag, and the next line reads it
            // back for new and recycled views alike.
            new RequestViewHolder(this, convertView);

        }

        // The holder is kept in a shared field on the activity, and each getView call overwrites
        // it.
        request.requestReceiver = (RequestViewHolder) convertView.getTag();

        FriendRequest friend = getFriend(position);
        ImageLoader.getInstance()
                .displayImage(friend.getUserFrom().getPhoto(),
                        request.requestReceiver.avatar);
        request.requestReceiver.name.setText(friend.getUserFrom().getDisplayName());
        // Every branch sets all the button properties because a recycled view may still carry
        // another state's styling; a state outside these three keeps whatever styling the view
        // had.
        if (friend.state == RequestState.PENDING) {
            request.requestReceiver.actionButton.setText("同意");
            request.requestReceiver.actionButton.setBackgroundResource(R.drawable.but_kuang);
            request.requestReceiver.actionButton.setTextColor(request.getResources().getColor(
                    R.color.text_blue));
            request.requestReceiver.actionButton.setClickable(true);
            request.requestReceiver.actionButton.setEnabled(true);

        } else if (friend.state == RequestState.ACCEPT) {
            request.requestReceiver.actionButton.setBackgroundResource(0);
            request.requestReceiver.actionButton.setTextColor(request.getResources().getColor(
                    R.color.text_remind_gray_color));
            request.requestReceiver.actionButton.setText("已同意");
            request.requestReceiver.actionButton.setClickable(false);
            request.requestReceiver.actionButton.setEnabled(false);
        } else if (friend.state == RequestState.DELETE) {
            request.requestReceiver.actionButton.setBackgroundResource(0);
            request.requestReceiver.actionButton.setTextColor(request.getResources().getColor(
                    R.color.text_remind_gray_color));
            request.requestReceiver.actionButton.setText("已删除");
            request.requestReceiver.actionButton.setClickable(false);
            request.requestReceiver.actionButton.setEnabled(false);
        }
        request.requestReceiver.actionButton.setTag(position);
        // A fresh listener per binding ties a recycled button to its current position, not to the
        // one it first showed.
        request.requestReceiver.actionButton.setOnClickListener(createButtonClickListener(position));
        request.requestReceiver.actionButton.setVisibility(View.VISIBLE);

        request.requestMap.put(position, request.requestReceiver);
        return convertView;
    }

    private View.OnClickListener createButtonClickListener(int position) {
        return new AcceptClickListener(this, position);
    }
}
