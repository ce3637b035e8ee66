/*
 * Orders events by effective start text, which matches time order for fixed-width date-time
 * strings.
 */
package com.pa.manager.social;

import java.util.Comparator;

final class EventDateComparator implements Comparator<EventModel> {

	public int compare(EventModel event1, EventModel event2) {
		return event1.getEffectiveStart().compareTo(event2.getEffectiveStart());
	}

}
