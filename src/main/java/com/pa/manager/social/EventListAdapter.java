package com.pa.manager.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pa.manager.R;

import java.util.List;

public class EventListAdapter extends BaseAdapter{

    /**
     * Package-visible so EventEditClickListener can start the edit screen from it.
     */
    Context context;
    private LayoutInflater inflater ;

    private List events ;

    public EventListAdapter(Context context , List events){
        this.context = context;
        this.events = events;
        inflater = LayoutInflater.from(context) ;
    }
    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // events must hold EventModel instances; getCount and getItem also assume the list is not
        // null.
        EventModel todo = (EventModel) events.get(position);

        EventListViewHolder  holder ;
        // A recycled view already carries its EventListViewHolder as a tag, so the findViewById
        // lookups run only once per inflated row.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.event_item_view, null);
            holder = new EventListViewHolder(this);
            holder.statusImage = (ImageView)convertView.findViewById(R.id.img_stauts);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.descriptionLayout = (LinearLayout) convertView.findViewById(R.id.ll_event_despution);
            convertView.setTag(holder);
        }else{
            holder = (EventListViewHolder) convertView.getTag();
        }

        // The effective start and end are parsed, so the range shown is whatever EventModel
        // reports as effective.
        CalendarDate startTime = TimeUtil.parseDateTime(todo.getEffectiveStart());
        CalendarDate endTime = TimeUtil.parseDateTime(todo.getEffectiveEnd());

        // Single-day events show only the time of day on each side of the dash. Other events also
        // show month and day, so a span across dates can be read.
        if (todo.isSingleDayEvent) {
            holder.time.setText(startTime.format("%h:%M") + " - " + endTime.format("%h:%M"));
        } else {
            holder.time.setText(startTime.format("%m/%d %h:%M") + " - " + endTime.format("%m/%d %h:%M"));
        }
        holder.title.setText(todo.title);
        // Both branches set the background, so a recycled row never keeps the previous event's
        // status image.
        if (todo.isFinished()) {
            holder.statusImage.setBackgroundResource(R.drawable.btn_list_done);
        } else {
            holder.statusImage.setBackgroundResource(R.drawable.btn_list_todo);
        }


        // New listeners on every bind tie both clicks to the event now at this position rather
        // than the one the view was first built for.
        holder.statusImage.setOnClickListener(new EventStatusClickListener(this , todo , holder));
        holder.descriptionLayout.setOnClickListener(new EventEditClickListener(this, todo));

        return convertView;
    }
}
