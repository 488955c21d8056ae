package com.work.attendance.oseven.util;

import com.work.attendance.oseven.helper.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Helpers for the goal pages.
 */
public class Utils {

    /**
     * Days from today to a date written as "yyyy年M月d日" (as the date pickers write it); negative
     * once the date is past.
     */
    public static long calculateDays(String date) {
        try {
            // A new SimpleDateFormat is made on each call because the class keeps parse state and
            // cannot be shared between threads.
            return Utility.getDateInterval(new SimpleDateFormat("yyyy年M月d日").parse(date));
        } catch (ParseException e) {
            // Callers get an unchecked exception, so an unparsable date never turns into a day
            // count.
            throw new IllegalArgumentException("Not a yyyy年M月d日 date: " + date, e);
        }
    }
}
