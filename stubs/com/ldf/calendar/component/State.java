/** Stand-in for the SuperCalendar library (not served by any registry): State, written from this app's calls. */
package com.ldf.calendar.component;

/**
 * State of one day cell: the selected day, a day of the page's month, or a day of the month
 * before or after it.
 */
public enum State {
    SELECT, CURRENT_MONTH, PAST_MONTH, NEXT_MONTH
}
