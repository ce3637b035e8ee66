/*
 * Collects the events shown under one date heading. The text fields are set by the caller, who
 * also clears the flag when any event is unfinished. Sorting a list of groups orders them by their
 * date strings.
 */
package com.pa.manager.social;

import java.util.ArrayList;

/**
 * The events of one day with the day's name, date ("yyyy-MM-dd") and lunar label. Groups sort by
 * date.
 */
public class DayGroup implements Comparable {

    private ArrayList events = new ArrayList();
    private String dayName;
    private String date;
    private String label;
    /** True until one unfinished event is found. */
    private boolean allFinished = true;

    public ArrayList getEvents() {
        return events;
    }

    public void setEvents(ArrayList events) {
        this.events = events;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isAllFinished() {
        return allFinished;
    }

    public void setAllFinished(boolean allFinished) {
        this.allFinished = allFinished;
    }

    @Override
    public int compareTo(Object other) {
        // Plain string comparison gives date order only because the yyyy-MM-dd form is
        // zero-padded, e.g. month 09 sorts before month 10. Both groups need a date set before
        // sorting.
        return date.compareTo(((DayGroup) other).date);
    }
}
