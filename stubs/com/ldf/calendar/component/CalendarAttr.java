/** Stand-in for the SuperCalendar library (not served by any registry): CalendarAttr, written from this app's calls. */
package com.ldf.calendar.component;

/**
 * Display settings of the calendar.
 */
public class CalendarAttr {
    /** MONTH shows six rows, WEEK one row. */
    public enum CalendarType {
        MONTH, WEEK
    }

    /** The first day of each row. */
    public enum WeekArrayType {
        Sunday, Monday
    }
}
