/*
 * Opens a schedule item when its row button is tapped: invitations go to DetailsActivity by id,
 * and any other event goes to AddTodoActivity with its id as a string extra.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.ui.AddTodoActivity;
import com.pa.manager.ui.DetailsActivity;

class OpenTaskClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  private TextView button;
  final EventModel task;

  OpenTaskClickListener(ScheduleListAdapter adapter, EventModel task) {
    this.adapter = adapter;
    this.task = task;
  }

  @Override
  public void onClick(View v) {
    if (AppHelper.isDoubleClick(v)) {
      return;
    }
    if (v instanceof TextView) {
      button = (TextView) v;
    }
    button.setEnabled(false);
    // open details page
    Intent intent = new Intent();
    // Only the other branch uses the intent built above; the cast here requires the adapter's
    // context to be an Activity.
    if (task instanceof Invitation) {
      DetailsActivity.open((Activity)adapter.context, task.id);

    } else {
      intent.setClass(adapter.context, AddTodoActivity.class);
      intent.putExtra("id", "" + task.id);
      adapter.context.startActivity(intent);
    }
    button.setEnabled(true);
  }

}
