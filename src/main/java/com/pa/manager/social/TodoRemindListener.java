/*
 * Opens MoreRemindActivity with request code 1234 to choose reminders for the tapped event,
 * seeding it with the list NoticeItem.jsonOrBuild builds from the event's remind_type and
 * remind_json. The row position is then committed under "position" in the private RepeatResult
 * preferences, whose preferences and editor objects are kept on the owner fragment.
 */
package com.pa.manager.social;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pa.manager.ui.MoreRemindActivity;

class TodoRemindListener implements View.OnClickListener{

    final EventModel item;
    final int position;
    final MonthEventAdapter adapter;
    
    TodoRemindListener(MonthEventAdapter adapter,EventModel item,int position)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.owner.getActivity(), MoreRemindActivity.class);
        intent.putExtra("key_remind_select_list",NoticeItem.jsonOrBuild(item.remind_type,item.remind_json));
        
        adapter.owner.startActivityForResult(intent, 1234);
        adapter.owner.preferences = adapter.owner.getActivity().getSharedPreferences(
                "RepeatResult", Context.MODE_PRIVATE);
        adapter.owner.editor = adapter.owner.preferences.edit();
        adapter.owner.editor.putInt("position", position).commit();
    }

}
