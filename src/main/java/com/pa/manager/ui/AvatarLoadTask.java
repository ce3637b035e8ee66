/*
 * Builds a group's composite avatar off the UI thread. doInBackground loads member photos
 * synchronously through ImageLoader and stops after four. onPostExecute runs on the UI thread,
 * composes the bitmaps into a 50dp square with AvatarComposer, and sets the result on the row's
 * CircleImageView.
 */
package com.pa.manager.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.application.PAApplication;
import com.pa.manager.social.AvatarComposer;
import com.pa.manager.social.Group;
import com.pa.manager.social.GroupMember;
import com.pa.manager.social.R;
import com.pa.manager.social.UiUtils;
import com.pa.manager.ui.widget.CircleImageView;

import java.util.List;

/** 取最多四个成员头像拼成圈子头像 */
class AvatarLoadTask extends AsyncTask<Void, Object, List<Bitmap>> {

	final FriendsListAdapter adapter;
	final CircleImageView avatar;
	final Group group;

	AvatarLoadTask(FriendsListAdapter friendslistadapter, CircleImageView circleimageview) {
		adapter = friendslistadapter;
		avatar = circleimageview;
		// Copied now because the adapter overwrites currentGroup each time it binds another group
		// row.
		group = friendslistadapter.currentGroup;
	}

	@Override
    protected List<Bitmap> doInBackground(Void... params) {
		List<Bitmap> list = com.google.common.collect.Lists.newArrayList();

		// The group bound to this view, taken from adapter.currentGroup when the task was made.
		for (GroupMember member : group.getMembers())
		{
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
					member.getUser().getPhoto(), PAApplication.getInstance().createDisplayOptions());

			// When loadImageSync returns null, the bundled default photo fills that member's slot
			// instead.
			if (bitmap == null)
				bitmap = BitmapFactory
						.decodeResource(
								adapter.context.getResources(),
								R.drawable.default_photo);
			list.add(bitmap);

			// Caps the list: seven members yield four bitmaps, two members yield two, and an empty
			// group passes an empty list to compose.
			if (list.size() == 4) {
				break;
			}
		}

		return list;
	}

	@Override
	protected void onPostExecute(List<Bitmap> list) {
		super.onPostExecute(list);
		// Both sides come from the same 50dp, so the composite is square.
		int circleViewWidth = UiUtils.dpToPx(adapter.context, 50F);
		int circleViewHeight = UiUtils.dpToPx(adapter.context, 50F);
		avatar.setImageBitmap(AvatarComposer.compose(
				circleViewWidth, circleViewHeight, list));
	}

}
