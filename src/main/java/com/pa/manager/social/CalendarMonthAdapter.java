/*
 * Builds a six-week grid of Date cells for one month and renders each one as a calendar cell. The
 * constructor keeps the given Calendar. buildDays rewinds it to the Sunday that starts the grid,
 * records the displayed month, then collects 42 consecutive days while stepping the same object
 * forward. getView reuses a CalendarCellHolder from the view tag, writes the day number and a
 * lunar label, colours days by month and highlights today.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarMonthAdapter extends BaseAdapter {

    /**
     * Stored by reference in the constructor, so building the grid leaves the caller's Calendar at
     * grid start plus 42 days.
     */
    private Calendar monthCursor = CalendarFactory.createCalendar();
	private Calendar selectedDate = CalendarFactory.createCalendar();
	/**
	 * Captured once when the adapter is created and never updated, so "today" is the creation
	 * date.
	 */
	private Calendar todayDate = CalendarFactory.createCalendar();
	private int displayMonth=0;
	private Activity context;
	Resources resources;
	private ArrayList days;
	private ArrayList dataList;


	public CalendarMonthAdapter(Activity c, Calendar monthCursor, ArrayList dataList) {
	    this.monthCursor=monthCursor;
	    this.context = c;
	    resources = context.getResources();
	    days = buildDays();
	    this.dataList = dataList;

	}

	private Boolean isSameDay(Date dateOne, Date dateTwo)
	{
		if ((dateOne.getYear()==dateTwo.getYear()) && (dateOne.getMonth()==dateTwo.getMonth()) && (dateOne.getDate()==dateTwo.getDate()) )
		{
			return true;
		}
		else
			return false;

	}

    /**
     * moveToFirstDayOfWeek must run first, because it both rewinds the cursor and sets
     * displayMonth. Each getTime call yields a new Date, so the list holds separate snapshots even
     * though the cursor keeps moving.
     */
    private ArrayList buildDays()
    {
        moveToFirstDayOfWeek(false);
        ArrayList result = new ArrayList();

        // six rows of seven days each
        int maxCells = 6;

        for (int i = 0; i < maxCells; ++i) {
            for (int j = 0; j < 7; ++j) {
                result.add( monthCursor.getTime());
                monthCursor.add(Calendar.DATE, 1);
            }
        }

        return result;
    }

    /**
     * Sets day 1, then steps back to the preceding Sunday. DAY_OF_WEEK runs from SUNDAY=1 to
     * SATURDAY=7, so dayOfWeek counts days since Sunday. With false, a month starting on Sunday
     * gets 7, pushing the grid a whole week earlier. Example: a 1st on Wednesday gives 4-1=3, so
     * the grid starts three days before.
     */
    private void moveToFirstDayOfWeek(boolean mustBeFirst) {
        monthCursor.set(Calendar.DATE, 1);
        displayMonth=monthCursor.get(Calendar.MONTH);
        int dayOfWeek = monthCursor.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0 || (!mustBeFirst && dayOfWeek == 0)) {
            dayOfWeek += 7;
        }
        monthCursor.add(Calendar.DAY_OF_WEEK, -dayOfWeek);
    }

      public void setSelectedDate(Calendar date) {
          this.selectedDate = date;
      }


	public int getCount() {
		return days.size();
	}

	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    Date date = (Date)getItem(position);
	    Calendar sCalendar=CalendarFactory.createCalendar();
        sCalendar.setTime(date);
        int month = sCalendar.get(Calendar.MONTH);

        CalendarCellHolder holder;
        //如果返回的view不为空,则在之前的基础之上显示
        if (convertView == null) {
            holder = new CalendarCellHolder();
            convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.calendar_content_item, null);
            holder.setBackgroundLayout((RelativeLayout)convertView.findViewById(R.id.reale_month));
            holder.setDayText((TextView)convertView.findViewById(R.id.calendar_title));
            holder.setLunarText((TextView) convertView.findViewById(R.id.calendar_china));
            convertView.setTag(holder);
        }else {
            holder = (CalendarCellHolder)convertView.getTag();
        }
        // Background, ids, texts and colours are reapplied on each bind because a recycled view
        // still carries the previous cell's values.
        convertView.setBackgroundColor(resources.getColor(R.color.white));
        convertView.setId(position+5000);
        int dayOfMonth = date.getDate();
        holder.getDayText().setText(String.valueOf(dayOfMonth));
        holder.getDayText().setId(position+500);

        LunarDate lDate = LunarDate.fromCalendar(sCalendar);
        String lunarText = lDate.format("%d");
        // When the day label equals 初一, the label is replaced with the %m月 format, so that cell
        // shows the lunar month instead of the day.
        if (lunarText.equals("初一")) {

            lunarText = LunarDate.fromCalendar(sCalendar).format("%m月");
        }
        holder.getLunarText().setText(lunarText);
        holder.setDate(date);

        if (month == displayMonth) {
            holder.getDayText().setTextColor(resources.getColor(R.color.black));
        } else {
            holder.getDayText().setTextColor(resources.getColor(R.color.noMonth));
        }

        if (isSameDay(selectedDate.getTime(), date))
        {
        }

        // Today is highlighted only inside the displayed month. The white texts override the
        // colour chosen just above.
        if (isSameDay(todayDate.getTime(), date) && month == displayMonth)
        {
            holder.getBackgroundLayout().setBackgroundResource(R.drawable.month_today);
            holder.getLunarText().setTextColor(resources.getColor(R.color.white));
            holder.getDayText().setTextColor(resources.getColor(R.color.white));
        }

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}




}
