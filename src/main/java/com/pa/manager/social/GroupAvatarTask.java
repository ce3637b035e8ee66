/*
 * Builds a composite group avatar off the main thread. doInBackground loads member photos
 * synchronously through ImageLoader and uses the default photo when a load returns null.
 * onPostExecute then composes the bitmaps into a 50dp square image on the holder's avatar view.
 * The adapter supplies the context for resources and dp conversion.
 */
package com.pa.manager.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.R;
import com.pa.manager.application.PAApplication;

import java.util.List;

class GroupAvatarTask extends AsyncTask<Void,Void,List>{

            final List list ;
            final GroupViewHolder holder;
            final GroupListAdapter adapter ;

            GroupAvatarTask(final GroupListAdapter adapter, final List list ,final GroupViewHolder holder  ){
                this.adapter = adapter ;
                this.list = list ;
                this.holder = holder ;
            }

            @Override
            protected List doInBackground(Void... params) {
                return loadAvatars();
            }

            @Override
            protected void onPostExecute(List list) {
                showAvatars(list);
            }

            protected List loadAvatars(){
                List avatars = Lists.newArrayList() ;
                // the composed group avatar uses at most four member photos
                for(GroupMember m : (List<GroupMember>)list){
                    // loadImageSync blocks until the image is ready, which is acceptable here
                    // because this runs in doInBackground.
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(m.getIcon() ,PAApplication.getInstance().createDisplayOptions() ) ;
                    if(bitmap == null){
                        bitmap =  BitmapFactory.decodeResource(adapter.context.getResources(),R.drawable.default_photo) ;
                    }
                    avatars.add(bitmap);
                    // Example: a group of 2 members yields 2 bitmaps and an empty group yields an
                    // empty list.
                    if(avatars.size() == 4) break;
                }

                return avatars ;
            }

            /**
             * Reached from onPostExecute on the main thread, so setting the view's bitmap here is
             * allowed.
             */
            protected void showAvatars (List avatars){
                super.onPostExecute(avatars);
                // Width and height are both 50dp, converted to pixels for the current display
                // density.
                holder.avatar.setImageBitmap(AvatarComposer.compose(UiUtils.dpToPx(adapter.context,50f), UiUtils.dpToPx(adapter.context , 50f) ,avatars));
            }
        }
