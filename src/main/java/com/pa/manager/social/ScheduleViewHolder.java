/*
 * Holds the row views of one schedule list item and its owning adapter; ScheduleListAdapter keeps
 * it in the row view's tag, so views are looked up once per view.
 */
package com.pa.manager.social;

import android.widget.ImageView;
import android.widget.TextView;

class ScheduleViewHolder {
  final ScheduleListAdapter adapter;
  TextView timeView = null;
  TextView descriptionView = null;
  TextView typeView = null;
  TextView acceptsView = null;
  ImageView iconView = null;
  TextView personView = null;

  ScheduleViewHolder(ScheduleListAdapter owner) {
    adapter = owner;
  }

}
