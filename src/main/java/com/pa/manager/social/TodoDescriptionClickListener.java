/*
 * Click handler bound to one to-do when it is made, so a recycled row needs a new listener to open
 * the right item. A tap starts AddTodoActivity through the adapter's context.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.view.View;

import com.pa.manager.ui.AddTodoActivity;

/**
 * Opens AddTodoActivity for the tapped to-do, passing its id as a string extra.
 */
class TodoDescriptionClickListener implements View.OnClickListener {

    final TodoListAdapter adapter;
    final EventModel todo;

    TodoDescriptionClickListener(final TodoListAdapter adapter, EventModel todo) {
        this.adapter = adapter;
        this.todo = todo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, AddTodoActivity.class);
        // NEW_TASK is set because the adapter's context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is turned into text by concatenation, so the activity reads it as a String extra,
        // not a number.
        intent.putExtra("id", "" + todo.id);
        adapter.context.startActivity(intent);
    }
}
