/*
 * Assigns side-by-side columns to overlapping events. layoutColumns makes one pass over timed
 * events and one over all-day events. Each pass drops from the active set the events that no
 * longer overlap the current one, gives the current event the lowest free column from a 64-bit
 * mask, and, when the active set empties, stamps the finished group with its peak column count.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.Iterator;

public class EventLayout {

	/**
	 * Returns the lowest clear bit index of l, so 0b1011 gives 2; 64 means every bit is set.
	 */
	public static int firstFreeBit(long l) {
	    for (int i = 0; i < 64; i++) {
	        if (((1L << i) & l) == 0) {
	            return i;
	        }
	    }
	    return 64;
	}
	
	/**
	 * All-day events are compared by day only: one ending on a day before ev starts is dropped and
	 * its column freed.
	 */
	private static long removeEndedBefore(EventLayout ev, Iterator it, long columns) {
	    while (it.hasNext()) {
	        EventLayout currentEvent = (EventLayout) it.next();
	        if (currentEvent.endDay < ev.startDay) {
	            columns &= ~(1L << (long) currentEvent.getColumn());
	            it.remove();
	        }
	    }
	    return columns;
	}
	
	/**
	 * An event counts as still running until start plus max(duration, minEventLength), so with
	 * minEventLength 30 an event from 0 to 5 still overlaps one starting at 20. Columns of dropped
	 * events are cleared from the mask.
	 */
	private static long removeOverlapping(EventLayout ev, Iterator it, long minEventLength, long columns) {
	    long startTime = ev.getStartTime();
	    while (it.hasNext()) {
	        EventLayout currentEvent = (EventLayout) it.next();
	        if (currentEvent.getStartTime() + Math.max(currentEvent.getEndTime() - currentEvent.getStartTime(), minEventLength) > startTime) {
	            continue;
	        } else {
	            columns &= ~(1L << (long) currentEvent.getColumn());
	            it.remove();
	        }
	    }
	    return columns;
	}
	public static final EventLayout create(){
		return new EventLayout();
	}
	
	static void layoutColumns(ArrayList items, long minEventLength) {
	    if (items == null) return;
	    layoutPass(items, minEventLength, false);
	    layoutPass(items, minEventLength, true);
	}

	private static void layoutPass(ArrayList items, long minEventLength, boolean allDay) {
	    long columns = 0;
	    int maxCols = 0;
	    ArrayList currentColumn = new ArrayList(); // events still overlapping the current one
	    ArrayList currentColumnEvents = new ArrayList(); // events of the current overlap group
	    minEventLength = minEventLength < 0 ? 0 : minEventLength;
	    // Example: for 9:00-10:00, 9:30-11:00 and 10:30-11:30 followed by 12:00, the columns are
	    // 0, 1, 0. At 12:00 the active set is empty, so the first three get columnCount 2 and the
	    // 12:00 event opens a new group in column 0.
	    for (Iterator it = items.iterator(); it.hasNext();) {
	        EventLayout ev = (EventLayout) it.next();
	        if (ev.isAllDay() != allDay) {
	            continue;
	        }
	        if (!allDay) {
	            columns = removeOverlapping(ev, currentColumn.iterator(), minEventLength, columns);
	        } else {
	            columns = removeEndedBefore(ev, currentColumn.iterator(), columns);
	        }
	        if (currentColumn.isEmpty()) {
	            for (Iterator iterator1 = currentColumnEvents.iterator(); iterator1.hasNext();) {
	                EventLayout currentEvent = (EventLayout) iterator1.next();
	                currentEvent.setColumnCount(maxCols);
	            }

	            columns = 0;
	            maxCols = 0;
	            currentColumnEvents.clear();
	        }
	        int column = firstFreeBit(columns);
	        // More than 64 concurrent events all share column 63.
	        if (column == 64) {
	            column = 63;
	        }
	        columns |= 1L << column;
	        ev.setColumn(column);
	        currentColumn.add(ev);
	        currentColumnEvents.add(ev);
	        int columnCount = currentColumn.size();
	        maxCols = columnCount >= maxCols ? columnCount : maxCols;
	    }
	    // The last group is never closed by an emptied active set, so it is stamped here.
	    for (Iterator iterator2 = currentColumnEvents.iterator(); iterator2.hasNext();) {
	        EventLayout currentEvent = (EventLayout) iterator2.next();
	        currentEvent.setColumnCount(maxCols);
	    }
	}
	private int column;
	private int columnCount;

	public int sortIndex;
	public EventModel event;
	public CharSequence title;
	public CharSequence subtitle;
	public Long ownerId; 
	public Long groupId;
	public int startDay;
	public int endDay;
	public int startMinute;
	public int endMinute;
	public boolean allDay;
	public float left;
	public float top;
	public float right;
	public float bottom;
	public long startTime;
	public long endTime;
	
	public void setColumn(int column) {
		this.column = column;
	}
	
	public String describe(){
		String desc = title.toString();
		if(subtitle != null){
			String sub = subtitle.toString();
			// The subtitle is left out when the title already ends with it, which avoids repeated
			// text.
			if(!desc.endsWith(sub)){
				desc += ", " +sub;
			}
		}
		return desc;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getColumn() {
		return column;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isAllDay() {
		return allDay;
	}
}
