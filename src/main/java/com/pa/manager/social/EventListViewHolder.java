/*
 * Plain holder for one event row's views; the fields start null until the row is built, and
 * EventStatusClickListener reads statusImage from it to swap the status icon.
 */
package com.pa.manager.social;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the row views of one event item so recycled rows skip the findViewById lookups.
 */
class EventListViewHolder{

    final EventListAdapter adapter ;
    TextView title = null;
    TextView time = null;
    LinearLayout descriptionLayout = null;
    ImageView statusImage = null;

    EventListViewHolder(final EventListAdapter adapter ){
        this.adapter = adapter  ;
    }

}
