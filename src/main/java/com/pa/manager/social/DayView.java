/*
 * Draws a scrollable 24-hour grid for one or more days and places event rectangles on it. Events
 * load lazily: loadEvents merges EventCache entries with the session's invitations for the shown
 * span, turns each into day and minute offsets from firstDay, sorts them by start and assigns
 * overlap columns. onDraw then asks EventPositioner for each layout's rectangle in each day
 * column. goToTime and reset mark that state stale, and refresh rebuilds it. switchDays prepares
 * the ViewSwitcher's other DayView, when there is one, before swapping to it.
 */
package com.pa.manager.social;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Timeline of one day (numDays 1) or one week (numDays 7): an hour grid with the local events and
 * the session's invitations of the shown days placed side by side where they overlap. Dragging
 * scrolls the hours; a horizontal fling moves to the previous or next day or week.
 */
public class DayView extends View {

    private static final int INVITATION_COLOR = 0xffff8a00;

    private final ViewSwitcher switcher;
    /**
     * Values below one become one. A week header is drawn whenever this is above one, but
     * startOfWeek alignment happens only at exactly 7.
     */
    private final int numDays;

    /** First shown day, at midnight. */
    private CalendarDate firstDay;
    /**
     * baseTime is the anchor that goToTime sets and switchDays steps from; selectedTime is only
     * stored in this class.
     */
    private Time baseTime = new Time();
    private Time selectedTime = new Time();

    /**
     * Filled by loadEvents and read by onDraw; loaded says whether it still matches firstDay.
     */
    final ArrayList<EventLayout> layouts = new ArrayList<EventLayout>();
    private boolean loaded;

    private final EventPositioner positioner = new EventPositioner();
    private final GestureDetector gestureDetector;

    private final float hourHeight;
    private final float labelWidth;
    private final float headerHeight;
    private final float textSize;
    private final Paint linePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Vertical scroll in pixels from midnight, kept by clampScroll between 0 and the grid height
     * minus the visible area.
     */
    private float scrollOffset;

    public DayView(Context context, ViewSwitcher switcher, int numDays) {
        super(context);
        this.switcher = switcher;
        this.numDays = numDays < 1 ? 1 : numDays;
        hourHeight = UiUtils.dpToPx(context, 56f);
        labelWidth = UiUtils.dpToPx(context, 44f);
        headerHeight = this.numDays > 1 ? UiUtils.dpToPx(context, 24f) : 0;
        textSize = UiUtils.dpToPx(context, 12f);
        linePaint.setColor(0xffdddddd);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(textSize);
        eventTextPaint.setColor(Color.WHITE);
        eventTextPaint.setTextSize(textSize);
        // The positioner turns minutes into pixels with the same hour height as the grid lines, so
        // the rectangles line up with the hour labels.
        positioner.setPixelsPerHour(hourHeight);
        positioner.setMinHeight(UiUtils.dpToPx(context, 18f));
        positioner.setColumnGap(UiUtils.dpToPx(context, 1f));
        gestureDetector = new GestureDetector(context, new DayViewGestures());
        baseTime.setToNow();
        selectedTime.setToNow();
        firstDay = firstDayFor(baseTime);
    }

    /**
     * Goes through AppHelper.timeToLunar and, for a 7-day view, startOfWeek. The date is then
     * rebuilt from year, month and day only and normalized.
     */
    private CalendarDate firstDayFor(Time time) {
        CalendarDate day = AppHelper.timeToLunar(time);
        if (numDays == 7) {
            day = day.startOfWeek();
        }
        day = new CalendarDate(day.year, day.month, day.day);
        day.normalize();
        return day;
    }

    /**
     * Shows the day (or week) of time; unless ignoreTime is set, the hours scroll to just before
     * its hour.
     */
    public void goToTime(Time time, boolean animate, boolean ignoreTime) {
        baseTime.set(time);
        firstDay = firstDayFor(time);
        loaded = false;
        if (!ignoreTime) {
            // Leaves one hour visible above the target. E.g. 9:30 scrolls to 8 * hourHeight, and
            // hour 0 stays at 0.
            scrollOffset = Math.max(0, time.hour - 1) * hourHeight;
            clampScroll();
        }
        invalidate();
    }

    public void setSelectedTime(Time time) {
        selectedTime.set(time);
    }

    /** Forgets the loaded events, so the next draw reads them again. */
    public void reset() {
        layouts.clear();
        loaded = false;
    }

    /** Reads the events of the shown days again. */
    public void refresh() {
        loadEvents();
        invalidate();
    }

    /**
     * Reloads only when goToTime or reset has marked the events stale, then redraws; refresh
     * reloads every time.
     */
    public void update() {
        if (!loaded) {
            loadEvents();
        }
        invalidate();
    }

    private void loadEvents() {
        layouts.clear();
        CalendarDate lastDay = firstDay.copy();
        // The span's last day is found by adding numDays - 1 to the day field and letting
        // normalize bring it back into range.
        lastDay.day += numDays - 1;
        lastDay.normalize();
        String from = firstDay.format("%y-%m-%d 00:00:00");
        // The upper bound is written as 24:00:00 on the last day, after any time on that day.
        String to = lastDay.format("%y-%m-%d 24:00:00");
        List events = new ArrayList();
        events.addAll(EventCache.getEventsBetween(from, to, null));
        events.addAll(UserSession.getInstance().getEventsBetween(from, to));
        for (Object o : events) {
            EventModel event = (EventModel) o;
            // Invitations are placed by their start_time field and other events by
            // getEffectiveStart. Events with no start text are skipped.
            String startText = event instanceof Invitation ? event.start_time : event.getEffectiveStart();
            if (TextUtils.isEmpty(startText)) {
                continue;
            }
            CalendarDate start = TimeUtil.parseDateTime(startText);
            start.normalize();
            CalendarDate end = TimeUtil.addMinutes(event.last_time, start);
            end.normalize();
            EventLayout layout = EventLayout.create();
            layout.event = event;
            layout.title = event.title;
            layout.subtitle = event.address;
            // Both days are counted from firstDay and may differ, so one layout can reach several
            // day columns when drawn.
            layout.startDay = start.daysBetween(firstDay);
            layout.endDay = end.daysBetween(firstDay);
            layout.startMinute = start.hour * 60 + start.minute;
            layout.endMinute = end.hour * 60 + end.minute;
            // An end at exactly midnight belongs to the day before.
            if (layout.endMinute == 0 && layout.endDay > layout.startDay) {
                layout.endDay--;
                // E.g. an event from 22:00 to midnight keeps endDay equal to startDay, with
                // endMinute 1440, instead of ending at minute 0 of the next day.
                layout.endMinute = 24 * 60;
            }
            // Minutes from the start of firstDay, used for sorting. E.g. day 2 at 09:30 gives
            // 2*1440 + 570 = 3450.
            layout.startTime = layout.startDay * 1440L + layout.startMinute;
            layout.endTime = layout.endDay * 1440L + layout.endMinute;
            layout.allDay = false;
            layouts.add(layout);
        }
        // Columns are handed out in start order.
        Collections.sort(layouts, new Comparator<EventLayout>() {
            @Override
            public int compare(EventLayout a, EventLayout b) {
                return Long.compare(a.startTime, b.startTime);
            }
        });
        // Needs the list in startTime order, which the sort above provides.
        EventLayout.layoutColumns(layouts, 30);
        loaded = true;
    }

    private float contentHeight() {
        return 24 * hourHeight;
    }

    private void clampScroll() {
        // The largest offset is 24 hours of grid minus the area under the header. Before layout
        // (height 0), or when the grid fits, it is 0. E.g. hourHeight 150 px on a 1000 px view
        // with no header gives 3600 - 1000 = 2600.
        float max = contentHeight() - (getHeight() - headerHeight);
        if (getHeight() == 0 || max < 0) {
            max = 0;
        }
        if (scrollOffset > max) {
            scrollOffset = max;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize can shrink the allowed range, so the offset is clamped again.
        clampScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Events load on demand here, so a view marked stale by goToTime or reset fills itself on
        // its next frame.
        if (!loaded) {
            loadEvents();
        }
        canvas.drawColor(Color.WHITE);
        // Each day column gets an equal share of the width to the right of the hour labels.
        float dayWidth = (getWidth() - labelWidth) / numDays;

        if (numDays > 1) {
            CalendarDate day = firstDay.copy();
            for (int d = 0; d < numDays; d++) {
                // The header shows the day number and the weekday name without its first two
                // characters. It steps a copy, so firstDay is left unchanged.
                String label = day.format("%d") + " " + CalendarDate.weekdayNames[day.weekday].substring(2);
                canvas.drawText(label, labelWidth + d * dayWidth + textSize / 2, headerHeight - textSize / 2, textPaint);
                day.day++;
                day.normalize();
            }
        }

        canvas.save();
        // Clipping below the header and shifting by scrollOffset lets the grid be drawn in content
        // coordinates, with hour h at y = h * hourHeight.
        canvas.clipRect(0, headerHeight, getWidth(), getHeight());
        canvas.translate(0, headerHeight - scrollOffset);
        for (int hour = 0; hour <= 24; hour++) {
            float y = hour * hourHeight;
            canvas.drawLine(labelWidth, y, getWidth(), y, linePaint);
            if (hour < 24) {
                canvas.drawText(String.format("%02d:00", hour), 4, y + textSize, textPaint);
            }
        }
        for (int d = 0; d <= numDays; d++) {
            float x = labelWidth + d * dayWidth;
            canvas.drawLine(x, 0, x, contentHeight(), linePaint);
        }
        for (int d = 0; d < numDays; d++) {
            int left = (int) (labelWidth + d * dayWidth);
            for (EventLayout layout : layouts) {
                // layoutEvent sets the layout's rectangle for day column d, and returns false when
                // the event is not drawn in that column. The same layout object serves every day,
                // so its rectangle is read right after the call.
                if (!positioner.layoutEvent(d, left, 0, (int) dayWidth, layout)) {
                    continue;
                }
                eventPaint.setColor(colorOf(layout.event));
                canvas.drawRect(layout.left + 1, layout.top, layout.right - 1, layout.bottom, eventPaint);
                if (layout.title != null) {
                    canvas.save();
                    // Text is clipped to the event's rectangle, so long titles do not spill over
                    // other events.
                    canvas.clipRect(layout.left, layout.top, layout.right, layout.bottom);
                    canvas.drawText(layout.describe(), layout.left + 4, layout.top + textSize + 2, eventTextPaint);
                    canvas.restore();
                }
            }
        }
        canvas.restore();
    }

    private static int colorOf(EventModel event) {
        if (event instanceof Invitation) {
            return INVITATION_COLOR;
        }
        return EventStyles.getColor(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves by numDays days; the other child of the switcher shows the new days, and the selected
     * time of the schedule screen follows.
     */
    private void switchDays(int direction) {
        // Steps from baseTime by one span, e.g. 7 days in a week view. normalize carries any
        // overflow of monthDay into the month and year.
        Time time = new Time(baseTime);
        time.monthDay += direction * numDays;
        time.normalize(true);
        View next = switcher != null ? switcher.getNextView() : null;
        if (next instanceof DayView) {
            DayView nextView = (DayView) next;
            // The incoming view takes the current scroll, so the visible hours stay put, and
            // ignoreTime stops goToTime from resetting that scroll.
            nextView.scrollOffset = scrollOffset;
            nextView.goToTime(time, false, true);
            nextView.setSelectedTime(time);
            nextView.refresh();
            switcher.showNext();
        } else {
            goToTime(time, false, true);
            refresh();
        }
        if (getContext() instanceof ScheduleManagerActivity) {
            ((ScheduleManagerActivity) getContext()).setTimeMillis(time.toMillis(true));
        }
    }

    private class DayViewGestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // GestureDetector reports later scroll and fling events only when the down event is
            // claimed.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up, which scrolls toward later hours.
            scrollOffset += distanceY;
            clampScroll();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // Only a mostly horizontal fling counts: the horizontal travel must be more than twice
            // the vertical and more than a sixth of the width. E.g. on a 720 px view, 130 px
            // across with 40 px down passes. A left swipe (dx < 0) moves forward.
            if (Math.abs(dx) > Math.abs(dy) * 2 && Math.abs(dx) > getWidth() / 6f) {
                switchDays(dx < 0 ? 1 : -1);
                return true;
            }
            return false;
        }
    }
}
