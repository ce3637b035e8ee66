/*
 * Shows one seven-day row of the same six-week month grid that CalendarMonthAdapter builds, namely
 * the row holding the Calendar passed in. moveToFirstDayOfWeek remembers the original time and
 * rewinds to the grid's starting Sunday. It also stores in weekOffset how many whole weeks the
 * original date lies past that Sunday. buildDays then jumps ahead that many weeks, copies seven
 * days and moves the cursor on to the end of the six-row grid. Cells render as in the month view,
 * plus a background for the selected date.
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

public class CalendarWeekAdapter extends BaseAdapter {

    /**
     * Stored by reference, so after construction the caller's Calendar sits at grid start plus 42
     * days.
     */
    private Calendar weekCursor = CalendarFactory.createCalendar();
	private Calendar selectedDate = CalendarFactory.createCalendar();
	private Calendar todayDate = CalendarFactory.createCalendar();
	private int displayMonth=0;
	private Activity context;
	Resources resources;
	private ArrayList days;
	private ArrayList dataList;
	/**
	 * weekOffset is the zero-based grid row of the original date. A grid starts at most 7 days
	 * before the 1st and a month has at most 31 days, so it ranges from 0 to 5. rowsFilled is 6
	 * once buildDays finishes.
	 */
	public int weekOffset,rowsFilled;


	public CalendarWeekAdapter(Activity c, Calendar weekCursor, ArrayList dataList) {
	    this.weekCursor=weekCursor;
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

    private ArrayList buildDays()
    {
        moveToFirstDayOfWeek(false);
        ArrayList result = new ArrayList();

        // a single row of seven days
        int maxCells = 1;

        // jump to the week that contains the original date
        weekCursor.add(Calendar.DATE, weekOffset*7);

        // Only one row is taken: cell j holds grid start plus weekOffset*7 + j days.
        for (int i = 0; i < maxCells; ++i) {
            for (int j = 0; j < 7; ++j) {
                result.add(weekCursor.getTime());
                weekCursor.add(Calendar.DATE, 1);
            }
        }
        rowsFilled=weekOffset+1;

        // Walks the cursor through the remaining rows so it ends at grid start plus 42 days. For
        // weekOffset 2, rowsFilled goes 3, 4, 5, 6, adding three weeks.
        while (rowsFilled < 6) {
        	weekCursor.add(Calendar.DATE, 7);
        	rowsFilled++;
        }

        return result;
    }

    /**
     * Same Sunday rewind as the month adapter, plus the count of weeks from the grid start to the
     * original date.
     */
    private void moveToFirstDayOfWeek(boolean mustBeFirst) {
    	// Read before the cursor moves, since afterwards the original date is no longer available.
    	long originalMS=weekCursor.getTimeInMillis();

        weekCursor.set(Calendar.DATE, 1);
        displayMonth=weekCursor.get(Calendar.MONTH);

        int dayOfWeek = weekCursor.get(Calendar.DAY_OF_WEEK) - 1;

        if (dayOfWeek < 0 || (!mustBeFirst && dayOfWeek == 0)) {
            dayOfWeek += 7;
        }

        weekCursor.add(Calendar.DAY_OF_WEEK, -dayOfWeek);

        // whole weeks between the first grid cell and the original date
        long modifiedMS=weekCursor.getTimeInMillis();
        long diffMS=(originalMS+weekCursor.getTimeZone().getOffset(originalMS))
                -(modifiedMS+weekCursor.getTimeZone().getOffset(modifiedMS));
        // Integer division of whole days; for example, 16 days after the grid start gives row 2.
        // Local zone offsets are included so daylight-saving changes do not shift a boundary.
        weekOffset=(int) (diffMS/1000/60/60/24/7);
    }

      public void setSelectedDate(Calendar date)
      {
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

		Date date=(Date)getItem(position);
		Calendar cal=CalendarFactory.createCalendar();
		cal.setTime(date);
		int month=cal.get(Calendar.MONTH);



		CalendarCellHolder holder;
		//如果返回的view不为空,则在之前的基础之上显示
		if (convertView == null) {
            holder = new CalendarCellHolder();
	        convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.calendar_content_item, null);
	        holder.setBackgroundLayout((RelativeLayout)convertView.findViewById(R.id.reale_month));
	        holder.setDayText((TextView)convertView.findViewById(R.id.calendar_title));
	        holder.setLunarText((TextView) convertView.findViewById(R.id.calendar_china));
			convertView.setTag(holder);
		}
		else {
		    holder=(CalendarCellHolder)convertView.getTag();
		}


		convertView.setBackgroundColor(resources.getColor(R.color.white));
		convertView.setId(position+5000);
		int dayOfMonth=date.getDate();
		holder.getDayText().setText(String.valueOf(dayOfMonth));
		holder.getDayText().setId(position+500);

		LunarDate lDate = LunarDate.fromCalendar(cal);
		String lunarText = lDate.format("%d");
		if (lunarText.equals("初一")) {

		    lunarText = LunarDate.fromCalendar(cal).format("%m月");
		}
		holder.getLunarText().setText(lunarText);
		holder.setDate(date);


		if (month == displayMonth) {
			holder.getDayText().setTextColor(resources.getColor(R.color.black));
		} else
			holder.getDayText().setTextColor(resources.getColor(R.color.noMonth));

		// The today check below runs after this one, so when both match, the today background
		// wins.
		if (isSameDay(selectedDate.getTime(),date))
		{
			holder.getBackgroundLayout().setBackgroundResource(R.drawable.month_otherday);
		}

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
