/** Stand-in for the SuperCalendar library (not served by any registry): Day, written from this app's calls. */
package com.ldf.calendar.model;

import com.ldf.calendar.component.State;

/**
 * What one cell shows: its date and its state.
 */
public class Day {
    private final State state;
    private final CalendarDate date;

    public Day(State state, CalendarDate date) {
        this.state = state;
        this.date = date;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }
}
