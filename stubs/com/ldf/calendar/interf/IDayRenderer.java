/** Stand-in for the SuperCalendar library (not served by any registry): IDayRenderer, written from this app's calls. */
package com.ldf.calendar.interf;

/**
 * Renders one day cell; the calendar makes a copy for every cell.
 */
public interface IDayRenderer {
    void refreshContent();

    IDayRenderer copy();
}
