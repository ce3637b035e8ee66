/*
 * Binds user profiles into list-content rows: bindView casts each item to UserProfile and
 * bindItemView fills the avatar and name from it.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.R;
import com.pa.manager.social.UserProfile;
import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.widget.InflatingArrayAdapter;

import java.util.List;

public class ListContentAdapter extends  InflatingArrayAdapter{

	final ListContentActivity activity;
	
	private List items;
	
	public ListContentAdapter(ListContentActivity paramActivity,Context context, List paramList) {
		super(context, R.layout.listcontent_items, paramList);
		activity = paramActivity;
		this.items = paramList;
	}

	protected  void bindItemView(int position, UserProfile paramUserProfile, View paramView)
	{
		
		
		CircleImageView circleImageView = (CircleImageView) paramView.findViewById(R.id.items_hander);
		TextView name = (TextView) paramView.findViewById(R.id.name);
		TextView years = (TextView) paramView.findViewById(R.id.yearTime);
		TextView days = (TextView) paramView.findViewById(R.id.dateTime);
		
		
		// A null profile still clears the avatar and the name, so a row bound to no profile shows
		// no earlier user's data.
		if (paramUserProfile == null) {
			ImageLoader.getInstance().displayImage(null, circleImageView);
			name.setText("");
			return;
		}
		 ImageLoader.getInstance().displayImage(paramUserProfile.photo, circleImageView);
		 name.setText(paramUserProfile.getDisplayName());

	}

	@Override
	protected void bindView(int position, Object paramObject, View paramView) {

		// An item that is not a UserProfile fails this cast with ClassCastException.
		bindItemView(position, (UserProfile) paramObject, paramView);
				
	}
	
	/**
	 * Replaces the adapter's own list reference and asks any attached views to redraw.
	 */
	public void updateItems(List paramList){
		this.items = paramList;
		
		notifyDataSetChanged();
	}
}
