/** Stand-in for the SuperCalendar library (not served by any registry): OnSelectDateListener, written from this app's calls. */
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

/**
 * Told when a day is tapped; a day of another month first reports the month offset (-1 or 1).
 */
public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
