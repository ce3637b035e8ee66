/*
 * Opens the screen behind the pending to-do row. With pending items, counted when the row was
 * bound, it opens ScheduleManagerActivity on page 3; with none it opens AddTodoActivity for a
 * non-schedule entry. Either way, today's to-do reminder is marked as shown.
 */
package com.pa.manager.social;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pa.manager.application.NotificationState;
import com.pa.manager.ui.AddTodoActivity;

class AddScheduleClickListener implements View.OnClickListener {
  final ScheduleListAdapter adapter;
  final int hasPending;

  AddScheduleClickListener(ScheduleListAdapter adapter, int pendingCount) {
    this.adapter = adapter;
    this.hasPending = pendingCount;
  }

  @Override
  public void onClick(View v) {
    Context context = adapter.getContext();
    Intent i = new Intent();
    if (hasPending > 0) {
      i.setClass(context, ScheduleManagerActivity.class);
      i.putExtra("initPage",3);
    } else {
      i.setClass(context, AddTodoActivity.class);
      i.putExtra("isSchedule",false);
    }
    context.startActivity(i);
    NotificationState.markTodoRemindedToday();
  }
}
