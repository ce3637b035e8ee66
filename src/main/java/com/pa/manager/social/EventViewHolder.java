/*
 * Caches one month-event row's child views, which MonthEventAdapter.bindEventView looks up once
 * and stores as the view's tag, so later binds and the click listeners reach them without
 * searching the layout.
 */
package com.pa.manager.social;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class EventViewHolder {
    LinearLayout finishLayout;
    LinearLayout detailLayout;
    LinearLayout remindLayout;
    LinearLayout deleteLayout;
    ImageView finishStatusIcon;
    ImageView statusIcon;
    ImageView finishIcon;
    TextView endTimeView;
    TextView startTimeView;
    TextView titleView;
    TextView typeView;
    LinearLayout todoLayout;
    LinearLayout eventInfoLayout;
    
    final MonthEventAdapter adapter;
    
    EventViewHolder(MonthEventAdapter adapter)
    {
        this.adapter = adapter;
    }
}
