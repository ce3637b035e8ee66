/*
 * Opens AddTodoActivity for the tapped event, passing its id as a string extra and the type
 * "social_month"; FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already on top of the
 * task.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.view.View;

import com.pa.manager.ui.AddTodoActivity;

class TodoEditListener implements View.OnClickListener{

    
    final EventModel item;
    final MonthEventAdapter adapter;
    
    TodoEditListener(MonthEventAdapter adapter,EventModel item)
    {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.owner.getActivity(),
                AddTodoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", (new StringBuilder()).append(item.id)
                .toString());
        intent.putExtra("type", "social_month");
        adapter.owner.getActivity().startActivity(intent);
    }

}
