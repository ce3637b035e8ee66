/*
 * Binds each calendar event in the month view's day list to a row. The row's child views are
 * looked up once and kept in an EventViewHolder tag, four click listeners are attached for finish,
 * edit, remind and delete, and the time, title, type and icons are set from the event. Per-row
 * state comes from owner.items at the same position, and the time labels depend on
 * owner.selectedDay.
 */
package com.pa.manager.social;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pa.manager.widget.InflatingArrayAdapter;

public class MonthEventAdapter extends InflatingArrayAdapter {
	
	final ScheduleMonthFragment owner;

	public MonthEventAdapter(ScheduleMonthFragment owner, Context context) {
		super(context, R.layout.event_item_view_month);
		this.owner = owner;
	}

    // Bind an event to its row view
    protected void bindEventView(final int position, final EventModel event, final View view) {

    	// Assumes owner.items holds an EventHolder at every position this adapter binds, in the
    	// same order.
    	final EventHolder item = (EventHolder) this.owner.items.get(position);
    	
        EventViewHolder tag = (EventViewHolder) view.getTag();
        // Null only the first time a row view is bound; recycled views already carry their holder.
        if (tag == null) {
            // Optimization: Reuse the TextViews rather than fetching them
            // from the layout each time
            tag = new EventViewHolder(this);
            tag.startTimeView = (TextView) view.findViewById(R.id.txt_start_time);
            tag.endTimeView = (TextView) view.findViewById(R.id.txt_end_time);
            tag.titleView = (TextView) view.findViewById(R.id.txt_title);
            tag.typeView = (TextView) view.findViewById(R.id.txt_type);
            tag.todoLayout = (LinearLayout)view.findViewById(R.id.linear_todo);
            tag.eventInfoLayout = (LinearLayout)view.findViewById(R.id.linear_eventinfo);
            tag.finishStatusIcon = (ImageView) view.findViewById(R.id.img_finishstatus);
            tag.statusIcon = (ImageView) view.findViewById(R.id.img_status);
            tag.finishIcon = (ImageView) view.findViewById(R.id.img_finish);
            tag.finishLayout = (LinearLayout)view.findViewById(R.id.linear_finish);
            tag.detailLayout = (LinearLayout)view.findViewById(R.id.linear_detail);
            tag.remindLayout = (LinearLayout)view.findViewById(R.id.linear_remind);
            tag.deleteLayout = (LinearLayout)view.findViewById(R.id.linear_delete);
            
            view.setTag(tag);
        }
        
        // Listeners are replaced on every bind so a recycled row acts on the event it now shows,
        // not the one it showed before.
        tag.finishLayout.setOnClickListener(new TodoCheckListener(this,event,tag,item));
        tag.detailLayout.setOnClickListener(new TodoEditListener(this,event));
        tag.remindLayout.setOnClickListener(new TodoRemindListener(this,event,position));
        tag.deleteLayout.setOnClickListener(new TodoDeleteListener(this,event));
        
        

        if (item.isFlag()) {
            tag.todoLayout.setVisibility(View.VISIBLE);
        } else {
            tag.todoLayout.setVisibility(View.GONE);
        }
        
        CalendarDate start = TimeUtil.parseDateTime(event.getEffectiveStart());
        // The end is the start plus event.last_time minutes.
        CalendarDate end = TimeUtil.addMinutes(event.last_time,start);
        // Chooses the time labels by how the span meets owner.selectedDay: same start and end day
        // shows both times; a span running from before to after the selected day shows 全天 only;
        // starting on it and ending later shows the start time with the end slot INVISIBLE so it
        // keeps its space; anything else shows 结束 and the end time. For start day 10 and end day
        // 12 with selectedDay 11, the second case applies.
        if (start.year == end.year
                && start.dayOfYear == end.dayOfYear ) {
        	tag.startTimeView.setText(start.format("%h:%M"));
        	tag.endTimeView.setText(end.format("%h:%M"));
        	tag.endTimeView.setVisibility(View.VISIBLE);
        } else if (start.daysSince1900() < owner.selectedDay
                && end.daysSince1900() > owner.selectedDay) {
        	tag.startTimeView.setText("全天");
        	tag.endTimeView.setText("");
        	tag.endTimeView.setVisibility(View.GONE);
        } else if (start.daysSince1900() == owner.selectedDay
                && end.daysSince1900() > owner.selectedDay) {
        	tag.startTimeView.setText(start.format("%h:%M"));
        	tag.endTimeView.setText("");
        	tag.endTimeView.setVisibility(View.INVISIBLE);
        } else {
        	tag.startTimeView.setText("结束");
        	tag.endTimeView.setText(end.format("%h:%M"));
        	tag.endTimeView.setVisibility(View.VISIBLE);
        }

        tag.titleView.setText(event.title);
        tag.typeView.setText(event.type);
        
        // Only these six type strings set an icon; any other type leaves statusIcon as the
        // previous bind left it.
        if(event.type.equals("工作"))
        {
        	tag.statusIcon.setImageResource(R.drawable.mini_work);
        }else if(event.type.equals("学习"))
        {
        	tag.statusIcon.setImageResource(R.drawable.mini_learn);
        }else if(event.type.equals("娱乐"))
        {
        	tag.statusIcon.setImageResource(R.drawable.mini_entertainment);
        }else if(event.type.equals("理财"))
        {
        	tag.statusIcon.setImageResource(R.drawable.mini_finance);
        }else if(event.type.equals("健康"))
        {
        	tag.statusIcon.setImageResource(R.drawable.mini_health);
        }else if(event.type.equals("其它"))
        {
        	tag.statusIcon.setImageResource(R.drawable.mini_other);
        }
        
        // Both branches set icon, colour and paint flags so a recycled row never keeps the other
        // state; setFlags replaces the whole flag set rather than adding to it.
        if(event.isFinished())
        {
            tag.finishIcon.setImageResource(R.drawable.finished);
            tag.titleView.setTextColor(owner.resources.getColor(R.color.textcolor_gray));
            tag.titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else
        {
            tag.finishIcon.setImageResource(R.drawable.finish);
            tag.titleView.setTextColor(owner.resources.getColor(R.color.black));
            tag.titleView.getPaint().setFlags(0);
        }
        
        
        // Invitations are tested first; since event is an EventModel, the second test holds for
        // any non-null event, which then gets the Outlook or schedule icon.
        if (event instanceof Invitation) {
            tag.finishStatusIcon.setImageResource(R.drawable.month_date);
        } else if (event instanceof EventModel) {
            if (event.isFromOutlook()) {
                tag.finishStatusIcon.setImageResource(R.drawable.month_outlook);
            } else {
                tag.finishStatusIcon.setImageResource(R.drawable.month_schedule);
            }
        }
    }

    /**
     * Every item must be an EventModel; anything else fails the cast.
     */
    @Override
    protected void bindView(int position, Object item, View view) {
        bindEventView(position, (EventModel) item, view);
    }
}
