/*
 * Keeps every row of the t_event table in two static in-memory lists, guarded by one read-write
 * lock, and serves copies of cached events to readers. Events whose isRecurring is true sit in
 * tempEvents and the rest in regularEvents. Before reads that need a time window, expandCycles
 * turns each template's occurrences up to that day into separate single events, writes them to the
 * table and the cache, and sets a template's status to y when its series ends. Writes go to SQLite
 * first, and the cached entry is replaced only when the row count shows the write happened.
 */
package com.pa.manager.social;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EventCache {
	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Events whose isRecurring is false. It is null until the first load and again after
	 * clearCache, so the next expandCycles reloads from the table.
	 */
	private static volatile ArrayList<EventModel> regularEvents = null;
	/**
	 * Recurring templates that expandCycles scans. They are loaded together with regularEvents.
	 */
	private static volatile ArrayList<EventModel> tempEvents = null;
	/**
	 * One lock covers both lists. Reads hold the read lock, and database writes with cache changes
	 * hold the write lock.
	 */
	private static ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();
	private static Lock readLock = cacheLock.readLock();
	private static Lock writeLock = cacheLock.writeLock();

	/**
	 * 根据时间段获取发生的事件，cycle的事件会被展开，结果按开始时间排序 start_time < to 并且 end_time > from
	 */
	public static ArrayList<EventModel> getEventsBetween(String from, String to, String categoryId) {
		ArrayList<EventModel> events = new ArrayList();
		// ensureLoaded swaps this read lock for the write lock while templates are expanded
		// through the end of to's day, then takes the read lock back.
		acquireReadLock();
		ensureLoaded(to);
		Iterator regularCursor;
		for (regularCursor = regularEvents.iterator(); regularCursor.hasNext();) {
			EventModel event = (EventModel) regularCursor.next();
			// Events with flexibility 2 never appear in time ranges; getFlexibleEvents serves them
			// instead.
			if (event.isDeleted() || event.flexibility == 2) continue;
			if (categoryId != null && !categoryId.equals(event.type)) continue;
			String startTime = event.getEffectiveStart();
			String endTime = event.getEffectiveEnd();
			if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) continue;
			CalendarDate start = TimeUtil.parseDateTime(startTime);
			if (start == null) continue;
			CalendarDate end = TimeUtil.addMinutes(event.last_time, start);
			// Counts the calendar days covered, not counting the end day when the end falls
			// exactly at midnight. Example: a 22:00 start with last_time 120 ends at 00:00 the
			// next day, so 1 + 1 - 1 = 1 day and the event is single-day.
			int delta = end.daysBetween(start) + 1;
			if (end.hour == 0 && end.minute == 0) {
				--delta;
			}
			event.isSingleDayEvent = delta == 1;
			// Plain string comparison relies on all times sharing one fixed-width date-time
			// layout, so text order matches time order. Overlap means the event starts before to
			// and ends after from, so an event ending exactly at from is left out.
			if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && startTime.compareTo(to) < 0 && endTime.compareTo(from) > 0) {
				events.add(event.copy());
			}
		}
		releaseReadLock();
		sortEvents(events);
		return events;
	}

	public static ArrayList<EventModel> getEventsOfDay(Calendar day) {
		return getEventsOfDay(day, null);
	}

	public static ArrayList<EventModel> getEventsOfDay(Calendar time, String categoryId) {
		String t = EventCache.DATE_FORMAT.format(time.getTime());
		// A 24:00:00 upper bound sorts after every real time of that day, so the whole day is
		// covered.
		String from = t + " 00:00:00";
		String to = t + " 24:00:00";
		return getEventsBetween(from, to, categoryId);
	}

	/**
	 * Groups the events between the given day offsets by day; an event spanning several days
	 * appears in every day it covers. Today is always included when it lies in the range.
	 */
	public static ArrayList<DayGroup> getDayGroups(int fromOffset, int toOffset, String categoryId) {
		CalendarDate fromDate = TimeUtil.currentDateTime(false);
		fromDate.day += fromOffset;
		fromDate.normalize();
		CalendarDate toDate = TimeUtil.currentDateTime(false);
		toDate.day += toOffset;
		toDate.normalize();
		// The bounds span from the start of the first day to the end of the last day.
		ArrayList<EventModel> events = getEventsBetween(fromDate.format("%y-%m-%d 00:00:00"), toDate.format("%y-%m-%d 24:00:00"), categoryId);
		HashMap<String, ArrayList<EventModel>> eventsByDay = new HashMap<String, ArrayList<EventModel>>();
		// The current day's key is added before grouping when today lies in the range.
		if (fromOffset <= 0 && toOffset >= 0) eventsByDay.put(TimeUtil.currentDateTime(false).format("%y-%m-%d"), new ArrayList<EventModel>());
		// Uses the same day count as getEventsBetween. Example: a 23:00 start with last_time 1500
		// ends at 00:00 two days later, giving 2 + 1 - 1 = 2 days, and the one event object is
		// added to both day lists. An event that began before the range also adds keys for those
		// earlier days.
		for (EventModel event : events) {
			CalendarDate day = TimeUtil.parseDateTime(event.getEffectiveStart());
			CalendarDate end = TimeUtil.addMinutes(event.last_time, day);
			int days = end.daysBetween(day) + 1;
			if (end.hour == 0 && end.minute == 0) {
				--days;
			}
			event.isSingleDayEvent = days == 1;
			for (int n = 0; n < days; n++) {
				String key = day.format("%y-%m-%d");
				ArrayList<EventModel> dayEvents = eventsByDay.get(key);
				if (dayEvents == null) {
					dayEvents = new ArrayList<EventModel>();
					eventsByDay.put(key, dayEvents);
				}
				dayEvents.add(event);
				day.day++;
				day.normalize();
			}
		}
		String today = TimeUtil.currentDateTime(true).format("%y-%m-%d");
		if (fromOffset <= 0 && toOffset >= 0 && !eventsByDay.containsKey(today)) {
			eventsByDay.put(today, new ArrayList<EventModel>());
		}
		ArrayList<DayGroup> groups = new ArrayList<DayGroup>();
		// HashMap order is arbitrary, so the final Collections.sort on DayGroup's natural ordering
		// sets the order of the result.
		for (Map.Entry<String, ArrayList<EventModel>> entry : eventsByDay.entrySet()) {
			DayGroup group = new DayGroup();
			group.setEvents(entry.getValue());
			CalendarDate date = TimeUtil.parseDateTime(entry.getKey() + " 00:00:00");
			group.setDayName(DayNames.nameOf(date));
			group.setDate(date.format("%y-%m-%d"));
			// The label is built from the lunar-calendar form of the same date.
			group.setLabel(LunarDate.fromCalendarDate(date).format("%m\u6708%d"));
			// allFinished is cleared as soon as any event of the day is unfinished. A day with no
			// events keeps DayGroup's initial value.
			for (int n = 0; n < group.getEvents().size(); n++) {
				if (!((EventModel) group.getEvents().get(n)).isFinished()) {
					group.setAllFinished(false);
				}
			}
			groups.add(group);
		}
		Collections.sort(groups);
		return groups;
	}

	/**
	 * Writes only when the event differs from the cached one with the same id, and returns the
	 * updated row count, 0 when nothing changed. With changeStatus false the row is flagged
	 * local_modified so it is picked up as unsynced.
	 */
	public static int updateEvent(EventModel cache, boolean changeStatus) {
		int count = 0;
		acquireWriteLock();
		EventModel exist = findCachedEvent(cache.id, cache.isRecurring());
		if (!cache.contentEquals(exist)) {
			AppLog.logInfoFormat("update id = %d", cache.id);
			if (!changeStatus) cache.local_modified = 1;
			AppLog.logInfo(cache.toString());
			SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
			count = db.update("t_event", EventDao.toContentValues(cache),
					"id = ?", new String[] { String.valueOf(cache.id) });
			DatabaseHelper.getInstance().release(db);
			if (count > 0) {
				// A copy, not the caller's object, replaces the cached entry.
				EventModel copy = cache.copy();
				refreshCachedEvent(copy);
			}
		}
		releaseWriteLock();
		return count;
	}

	public static int updateEvent(EventModel cache) {
		return updateEvent(cache, false);
	}

	private static void acquireReadLock() {
		readLock.lock();
	}

	private static void releaseReadLock() {
		readLock.unlock();
	}

	private static void acquireWriteLock() {
		writeLock.lock();
	}

	/**
	 * The expandCycles call loads both lists when they are null. During loadAllEvents they are
	 * already set, so it does not start another load.
	 */
	private static void addToCache(EventModel cache) {
		expandCycles(null, false);
		if (!cache.isRecurring()) regularEvents.add(cache);
		else tempEvents.add(cache);
	}

	private static void releaseWriteLock() {
		writeLock.unlock();
	}

	private static void refreshCachedEvent(EventModel newEvent) {
		replaceCachedEvent(newEvent, newEvent.id);
	}

	/**
	 * Both lists are created before any row is added, which keeps addToCache's expandCycles call
	 * from starting a second load.
	 */
	private static void loadAllEvents() {
		regularEvents = new ArrayList();
		tempEvents = new ArrayList();
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		Cursor c = db.query("t_event", null, null, null, null, null, null);
		while (c.moveToNext()) {
			EventModel event = EventDao.fromCursor(c);
			addToCache(event);
		}
		c.close();
		DatabaseHelper.getInstance().release(db);
	}

	/**
	 * savecache
	 */
	public static long insertEvent(EventModel cache) {
		acquireWriteLock();
		// Loaded before the row is written, or the first load would take the row in and addToCache add it again.
		expandCycles(null, false);
		// After a successful insert the caller's object takes the copy's id and the copy goes into
		// the cache. A result of -1 leaves both as they were.
		EventModel c = cache.copy();
		long id = EventDao.insertEvent(c);
		if (id != -1) {
			cache.id = c.id;
			addToCache(c);
		}
		releaseWriteLock();
		return id;
	}

	/**
	 * True for any event with a non-empty cycle_sequence, which expandCycles sets on every
	 * occurrence it creates.
	 */
	public static boolean isCycleEvent(EventModel event) {
		return StringUtils.isNotEmpty(event.cycle_sequence);
	}

	/**
	 * Looks only in the list chosen by isRecurring, and returns null when no id matches.
	 */
	private static EventModel findCachedEvent(long id, boolean isRecurring) {
		expandCycles(null, false);
		ArrayList<EventModel> events = null;
		if (isRecurring) events = tempEvents;
		else events = regularEvents;
		return findEventIn(id, events);
	}

	/**
	 * Does a linear scan and returns the first event with the id, or null.
	 */
	private static EventModel findEventIn(long id, ArrayList<EventModel> events) {
		Iterator iterator = events.iterator();
		while (iterator.hasNext()) {
			EventModel event = (EventModel) iterator.next();
			if (event.id == id) {
				return event;
			}
		}
		return null;
	}

	/**
	 * Must be called with the read lock held, because expandCycles releases and retakes it.
	 */
	private static void ensureLoaded(String until) {
		expandCycles(until, true);
	}

	/**
	 * Searches templates first, then regular events, and returns a copy or null.
	 */
	public static EventModel getEvent(long id) {
		acquireReadLock();
		ensureLoaded(null);
		EventModel e = findEvent(id);
		if (e != null) e = e.copy();
		releaseReadLock();
		return e;
	}

	/**
	 * Long.parseLong throws NumberFormatException for a non-numeric id.
	 */
	public static EventModel getEvent(String id) {
		return getEvent(Long.parseLong(id));
	}

	private static EventModel findEvent(long id) {
		expandCycles(null, false);
		EventModel event = findEventIn(id, tempEvents);
		if (event == null) event = findEventIn(id, regularEvents);
		return event;
	}

	/**
	 * 返回的都是Flexible
	 * 
	 * @return events
	 */
	public static ArrayList<EventModel> getFlexibleEvents() {
		return getFlexibleEvents(null);
	}

	/**
	 * Returns copies of non-deleted events with flexibility 2, optionally limited to one type.
	 * Templates are only loaded here, not expanded.
	 */
	public static ArrayList<EventModel> getFlexibleEvents(String categoryId) {
		ArrayList<EventModel> events = new ArrayList();
		acquireReadLock();
		ensureLoaded(null);
		Iterator regularCursor = regularEvents.iterator();
		while (regularCursor.hasNext()) {
			EventModel event = (EventModel) regularCursor.next();
			if (event.isDeleted() || event.flexibility != 2 || (categoryId != null && !categoryId.equals(event.type))) continue;
			events.add(event.copy());
		}
		releaseReadLock();
		return events;
	}

	public static ArrayList<EventModel> getFlexibleEventsByType(String categoryId) {
		return getFlexibleEvents(categoryId);
	}

	/**
	 * Expands templates through the day offset days after today, then returns every non-deleted
	 * regular event, not only that day's.
	 */
	public static ArrayList<EventModel> getEventsByOffset(int offset) {
		ArrayList<EventModel> events = new ArrayList();
		acquireReadLock();
		reloadDay(offset);
		Iterator regularCursor = regularEvents.iterator();
		while (regularCursor.hasNext()) {
			EventModel event = (EventModel) regularCursor.next();
			if (event.isDeleted()) continue;
			events.add(event.copy());
		}
		releaseReadLock();
		return events;
	}

	public static ArrayList<EventModel> getEventsOfMonth(Calendar month) {
		return getEventsOfMonth(month, null);
	}

	/**
	 * Bounds of day 00 and day 31 24:00:00 sort before and after every real time of the month.
	 * expandCycles reads day 31 as 32 and normalizes it.
	 */
	public static ArrayList<EventModel> getEventsOfMonth(Calendar month, String categoryId) {
		CalendarDate start = TimeUtil.currentDateTime(false);
		start.setFromCalendar(month);
		start.normalize();
		String from = start.format("%y-%m-00 00:00:00");
		String to = start.format("%y-%m-31 24:00:00");
		return getEventsBetween(from, to, categoryId);
	}

	private static void reloadDay(int daysAfterToday) {
		loadDayCache(daysAfterToday, true);
	}

	/**
	 * until is a bare date, and expandCycles adds one day so the whole target day is expanded.
	 */
	private static void loadDayCache(int daysAfterToday, boolean doWithLock) {
		CalendarDate time = TimeUtil.currentDateTime(false);
		time.day += daysAfterToday;
		time.normalize();
		String until = time.format("%y-%m-%d");
		expandCycles(until, doWithLock);
	}

	/**
	 * oldId may differ from event.id, as it does when remapIds swaps a local id for a new one.
	 */
	private static void replaceCachedEvent(EventModel event, long oldId) {
		expandCycles(null, false);
		ArrayList<EventModel> events = null;
		if (!event.isRecurring()) events = regularEvents;
		else events = tempEvents;
		replaceInList(event, oldId, events);
	}

	/**
	 * Replaces only the first match, in place. A missing id leaves the list unchanged.
	 */
	private static void replaceInList(EventModel newEvent, long oldId, ArrayList<EventModel> events) {
		ListIterator iterator = events.listIterator();
		while (iterator.hasNext()) {
			EventModel event = (EventModel) iterator.next();
			if (event.id == oldId) {
				iterator.set(newEvent);
				break;
			}
		}
	}

	/**
	 * Batch form of updateEvent that always sets local_modified and reuses one database handle
	 * without a transaction.
	 */
	public static void updateEvents(Iterable<EventModel> events) {
		acquireWriteLock();
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		for (EventModel cache : events) {
			EventModel exist = findCachedEvent(cache.id, cache.isRecurring());
			if (!cache.contentEquals(exist)) {
				cache.local_modified = 1;
				int n = db.update("t_event", EventDao.toContentValues(cache), "id = ?", new String[] { String.valueOf(cache.id) });
				if (n > 0) {
					EventModel copy = cache.copy();
					refreshCachedEvent(copy);
				}
			}
		}
		DatabaseHelper.getInstance().release(db);
		releaseWriteLock();
	}

	/**
	 * Inserts new events and writes updates in one transaction under the write lock. The updates
	 * here skip the content check and do not set local_modified.
	 */
	public static void saveEvents(Iterable<EventModel> events, Iterable<EventModel> updateEvents) {
		acquireWriteLock();
		expandCycles(null, false);
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		db.beginTransaction();
		for (EventModel cache : events) {
			EventModel c = cache.copy();
			long id = db.insert("t_event", null, EventDao.toContentValues(c));
			if (id != -1) {
				cache.id = c.id;
				addToCache(c);
			}
		}

		for (EventModel cache : updateEvents) {
			int n = db.update("t_event", EventDao.toContentValues(cache), "id = ?", new String[] { String.valueOf(cache.id) });
			if (n > 0) {
				EventModel copy = cache.copy();
				refreshCachedEvent(copy);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		DatabaseHelper.getInstance().release(db);
		releaseWriteLock();
	}

	/**
	 * Loads the cache if needed and expands recurring events into single events up to the given day.
	 * With useCache the caller's read lock is swapped for the write lock while working.
	 */
	private static void expandCycles(String until, boolean useCache) {
		// With useCache the caller must hold the read lock once. It is released for the write lock
		// here and taken back before each return, so the caller's own release stays balanced.
		if (useCache) {
			releaseReadLock();
			acquireWriteLock();
		}
		// Loading happens on every call, even when until is empty.
		if (regularEvents == null) loadAllEvents();
		if (TextUtils.isEmpty(until) || tempEvents.isEmpty()) {
			if (useCache) {
				releaseWriteLock();
				acquireReadLock();
			}
			return;
		}
		// Accepts a year-month, a date or a full date-time. With a day, the limit is the start of
		// the next day, so the whole until day is included; a bound ending in 24:00:00 splits into
		// four parts and still uses its day plus one. Without a day, 32 is used and normalize
		// rolls it past the month.
		String[] parts = until.split("[-\\s]");
		int year = Integer.parseInt(parts[0]);
		int month = Integer.parseInt(parts[1]);
		int day;
		if (parts.length > 2) {
			day = Integer.parseInt(parts[2]);
			day = day + 1;
		} else day = 32;
		CalendarDate last = TimeUtil.currentDateTime(false);
		last.set(year, month, day).normalize();
		ArrayList<EventModel> eventsToInsert = new ArrayList();
		ArrayList<EventModel> eventsToUpdate = new ArrayList();
		Iterator eventIterator = tempEvents.iterator();
		while (eventIterator.hasNext()) {
			EventModel event = (EventModel) eventIterator.next();
			if (event.isFinished() || event.isDeleted()) continue;
			CalendarDate base = TimeUtil.parseDateTime(event.start_time);
			if (base == null) continue;
			CalendarDate end = TimeUtil.parseDateTime(event.end_time);
			boolean expired;
			// The series counts as expired when its own end_time comes no later than last, and
			// reaching that end then sets its status. Otherwise expansion stops at last and the
			// template stays open for later windows.
			if (end == null || end.isAfter(last)) {
				end = last;
				expired = false;
			} else {
				expired = true;
			}
			boolean updated = false;
			while (true) {
				// cycle_next_id counts the occurrences made so far. Example: with cycleMaxTimes 3
				// and cycle_next_id 1, occurrences 1 and 2 are made if they fall before end, and
				// at 3 the template gets status y.
				if (event.cycleMaxTimes > 0 && event.cycleMaxTimes <= event.cycle_next_id) {
					updated = true;
					event.status = "y";
					break;
				}
				// Each occurrence's time comes from the template's recurrence, its base start and
				// the index. Because the index only grows, occurrences already made are not made
				// again.
				CalendarDate next = event.cycle.nextOccurrence(event, base, event.cycle_next_id);
				if (next.isAfter(end)) {
					if (expired) {
						updated = true;
						event.status = "y";
					}
					break;
				}
				// Each occurrence gets a new negative local id, its own start, an end last_time
				// minutes later, cycle ONCE, and a cycle_sequence of templateId:index, which
				// deleteCycleEvents and remapIds parse.
				EventModel newEvent = event.copy();
				newEvent.id = LocalIdGenerator.nextLocalId("t_event");
				newEvent.scheme_start = TimeUtil.formatDateTime(next);
				newEvent.start_time = newEvent.scheme_start;
				newEvent.cycle = Recurrence.ONCE;
				newEvent.cycle_next_id = 0;
				newEvent.cycle_sequence = event.id + ":" + event.cycle_next_id;
				newEvent.scheme_end = TimeUtil.formatAddedMinutes(
						newEvent.last_time, next);
				newEvent.end_time = newEvent.scheme_end;
				AppLog.logInfoFormat("cycle event: %s",
						new Object[] { newEvent.toString() });
				++event.cycle_next_id;
				eventsToInsert.add(newEvent);
				updated = true;
			}

			// Templates with no new occurrence and no status change are not rewritten.
			if (!updated) continue;
			event.local_modified = 1;
			eventsToUpdate.add(event);
		}

		// Database writes and cache changes wait until the scan of tempEvents is over, so the list
		// is not changed while it is being iterated.
		if (eventsToInsert.size() > 0 || eventsToUpdate.size() > 0) {
			SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
			Iterator iterator;
			if (eventsToInsert != null && eventsToInsert.size() > 0) {
				iterator = eventsToInsert.iterator();
				while (iterator.hasNext()) {
					EventModel e = (EventModel) iterator.next();
					long id = db.insert("t_event", null, EventDao.toContentValues(e));
					if (id != -1L) addToCache(e.copy());
				}
			}

			if (eventsToUpdate != null && eventsToUpdate.size() > 0) {
				iterator = eventsToUpdate.iterator();
				EventModel event;
				while (iterator.hasNext()) {
					event = (EventModel) iterator.next();
					int n = db.update("t_event", EventDao.toContentValues(event),
							"id = ?", new String[] { String.valueOf(event.id) });
					if (n > 0) {
						EventModel copy = event.copy();
						refreshCachedEvent(copy);
					}
				}
			}
			DatabaseHelper.getInstance().release(db);
		}
		if (useCache) {
			releaseWriteLock();
			acquireReadLock();
		}
	}

	/**
	 * Sorts in place by effective start text.
	 */
	public static void sortEvents(List<EventModel> results) {
		Collections.sort(results, new EventDateComparator());
	}

	/**
	 * Applies new ids to events: in each map, submitId is the old id and id is the new one. Every
	 * event in cacheList is rewritten by its old id inside one transaction, even when no new id is
	 * found, and its cached entry is replaced.
	 */
	public static void remapIds(List<EventModel> cacheList, List<Map> idMaps) {
		Map<Long, Long> idMap = new HashMap();
		for (Map map : idMaps) {
			idMap.put(JsonUtil.getLong(map, "submitId"),
					JsonUtil.getLong(map, "id"));
		}
		acquireWriteLock();
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		db.beginTransaction();
		for (EventModel event : cacheList) {
			long oldId = event.id;
			Long newId = idMap.get(oldId);
			if (newId != null) event.id = newId;
			// A cycle_sequence starting with - names a template that still has a negative local
			// id. Example: -5:2 with -5 mapped to 120 becomes 120:2.
			if (event.cycle_sequence != null && event.cycle_sequence.startsWith("-")) {
				String[] parts = event.cycle_sequence.split(":");
				Long oldParentId = Long.parseLong(parts[0]);
				Long newParentId = idMap.get(oldParentId);
				if (newParentId != null) event.cycle_sequence = (newParentId + ":" + parts[1]);
			}
			int n = db.update("t_event", EventDao.toContentValues(event), "id = ?", new String[] { String.valueOf(oldId) });
			if (n <= 0) continue;
			EventModel copy = event.copy();
			replaceCachedEvent(copy, oldId);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		DatabaseHelper.getInstance().release(db);
		releaseWriteLock();
	}

	/**
	 * Takes the parent id before the colon of cycle_sequence and parses the parent's cycle label.
	 * Any failure, such as a missing sequence or parent, is logged and ONCE is returned.
	 */
	public static Recurrence getCycleType(EventModel event) {
		Recurrence type = Recurrence.ONCE;
		acquireReadLock();
		ensureLoaded(null);
		try {
			EventModel parent = findEvent(Long.parseLong(event.cycle_sequence.split(":")[0]));
			type = Recurrence.parse(parent.cycle.label);
		} catch (Exception e) {
			AppLog.logThrowable(e);
		}
		releaseReadLock();
		return type;
	}

	/**
	 * Keeps the flexible events whose isFinished is true.
	 */
	public static List<EventModel> getFinishedFlexibleEvents() {
		ArrayList result = new ArrayList();
		List<EventModel> cacheList = getFlexibleEvents();
		Iterator iterator = cacheList.iterator();
		while (iterator.hasNext()) {
			EventModel cache = (EventModel) iterator.next();
			if (cache.isFinished()) result.add(cache.copy());
		}
		return result;
	}

	public static List<EventModel> getUnfinishedFlexibleEvents() {
		ArrayList result = new ArrayList();
		List<EventModel> cacheList = getFlexibleEvents();
		Iterator iterator = cacheList.iterator();
		while (iterator.hasNext()) {
			EventModel cache = (EventModel) iterator.next();
			if (cache.isNormal()) result.add(cache.copy());
		}
		return result;
	}

	/**
	 * Returns the next upcoming events and accepted invitations; only those sharing the earliest start are kept.
	 */
	public static List<EventModel> getUpcomingEvents(
			Calendar today) {
		String now = DATE_TIME_FORMAT.format(today.getTime());
		List results = com.google.common.collect.Lists.newArrayList();
		acquireReadLock();
		// Expands templates through 30 days after today, so upcoming occurrences exist as regular
		// events.
		reloadDay(30);
		Iterator regularCursor = regularEvents.iterator();
		while (regularCursor.hasNext()) {
			EventModel cache = (EventModel) regularCursor.next();
			if (cache.flexibility == 2 || cache.isDeleted()) continue;
			if (!cache.isFinished()) {
				String effectiveStart = cache.getEffectiveStart();
				if (!TextUtils.isEmpty(effectiveStart) && effectiveStart.compareTo(now) >= 0) {
					EventModel copy = cache.copy();
					results.add(copy);
				}
			}
		}

		releaseReadLock();
		// Invitations come from the session, read outside the cache lock. Only normal ones the
		// user accepted are added.
		List<Invitation> inviList = UserSession.getInstance().getValidEvents();
		for (Invitation invitation : inviList) {
			if (invitation.status == InvitationStatus.NORMAL
				&& invitation.my_status == ResponseState.ACCEPT) {
				String effectiveStart = invitation.getEffectiveStart();
				if (!TextUtils.isEmpty(effectiveStart) && effectiveStart.compareTo(now) >= 0) {
					results.add(invitation);
				}
			}
		}

		sortEvents(results);
		// Keeps only the events sharing the earliest start. Example: starts of 09:00, 09:00 and
		// 10:00 keep the first two. The result may be a subList view of the sorted list.
		if (results.size() > 1) {
			String curStart = ((EventModel) results.get(0)).getEffectiveStart();
			for (int i = 1; i < results.size(); ++i) {
				String effectiveStart = ((EventModel) results.get(i)).getEffectiveStart();
				if (!effectiveStart.equals(curStart)) {
					results = results.subList(0, i);
					break;
				}
			}
		}
		return results;
	}

	/**
	 * Marks the template named in the event's cycle_sequence, and all of its occurrences, deleted
	 * and locally modified, both in the cache and through one SQL update.
	 */
	public static void deleteCycleEvents(EventModel event) {
		if (!StringUtils.isEmpty(event.cycle_sequence)) {
			acquireWriteLock();
			List<Long> idList = com.google.common.collect.Lists.newArrayList();
			try {
				long parentId = Long.parseLong(event
						.cycle_sequence.split(":")[0]);
				EventModel parent = findEvent(parentId);
				if (parent != null) {
					parent.status = "d";
					parent.local_modified = 1;
					idList.add(parentId);
				}
				// The colon in the prefix keeps template 12 from matching the occurrences of
				// template 120.
				String idPrefix = parentId + ":";
				Iterator iterator = regularEvents.iterator();
				while (iterator.hasNext()) {
					EventModel temp = (EventModel) iterator.next();
					if ("d".equals(temp.status) || StringUtils.isEmpty(temp.cycle_sequence) || !temp.cycle_sequence.startsWith(idPrefix)) continue;
					temp.status = "d";
					temp.local_modified = 1;
					idList.add(temp.id);
				}
			} catch (Exception e) {
				// The failure is logged, and any ids gathered before it are still written.
				AppLog.logThrowable(e);
			}
			String idString = StringUtils.joinIterable(",", idList);
			AppLog.logInfoFormat("delete event %s", new Object[] { idString });
			if (idList.size() > 0) {
				SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
				db.execSQL("update t_event set status='d', local_modified=1 where id in (" + idString + ")");
				DatabaseHelper.getInstance().release(db);
			}
			releaseWriteLock();
		}
	}

	/**
	 * An event counts as unsynced when it is locally modified or still has a negative local id.
	 */
	public static boolean hasUnsyncedEvents() {
		acquireReadLock();
		ensureLoaded(null);
		for (EventModel event : regularEvents) {
			if (event.local_modified == 1 || event.id < 0L) {
				releaseReadLock();
				return true;
			}
		}

		for (EventModel event : tempEvents) {
			if (event.local_modified == 1 || event.id < 0L) {
				releaseReadLock();
				return true;
			}
		}

		releaseReadLock();
		return false;
	}

	public static ArrayList<EventModel> getUnsyncedEvents() {
		ArrayList<EventModel> results = new ArrayList();
		acquireReadLock();
		ensureLoaded(null);
		for (EventModel event : regularEvents) {
			if (event.local_modified != 1 && event.id >= 0L) continue;
			EventModel copy = event.copy();
			// local_modified is cleared on the copy, not on the cached event.
			copy.local_modified = 0;
			results.add(copy);
		}

		for (EventModel event : tempEvents) {
			if (event.local_modified != 1 && event.id >= 0L) continue;
			EventModel copy = event.copy();
			copy.local_modified = 0;
			results.add(copy);
		}

		releaseReadLock();
		return results;
	}

	/**
	 * Sets status to y and stamps finish_time with the current time, then saves through
	 * updateEvent, which flags the row for sync.
	 */
	public static void finishEvent(EventModel cache) {
		cache.status = "y";
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		cache.finish_time = formater.format(System.currentTimeMillis());
		updateEvent(cache);
	}

	/**
	 * Drops and recreates every table and empties both lists, so the next read reloads from the
	 * now empty table.
	 */
	public static void clearCache() {
		acquireWriteLock();
		regularEvents = null;
		tempEvents = null;
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		DatabaseHelper.dropAllTables(db);
		DatabaseHelper.createAll(db);
		DatabaseHelper.getInstance().release(db);
		releaseWriteLock();
	}

	public static void cancelEvent(EventModel event) {
		event.status = "n";
		event.finish_time = null;
		updateEvent(event);
	}

	public static int deleteEvent(EventModel cache) {
		acquireWriteLock();
		int count = EventDao.markDeleted(cache);
		if (count > 0) {
			EventModel copy = cache.copy();
			refreshCachedEvent(copy);
		}
		releaseWriteLock();
		// The default schedule runs after the lock is released, and only for non-flexible events
		// whose markDeleted count was positive.
		if (count > 0) {
			if (cache.flexibility != 2) 
				SchedulerRunner.runDefaultSchedule();
		}
		return count;
	}
}
