package com.work.attendance.oseven.helper;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the countdown days.
 */
public class Utility {

    /**
     * Whole calendar days from today to the given date: positive in the future, 0 today, negative
     * once past.
     */
    public static long getDateInterval(Date date) {
        // Dividing by 86 400 000 ms and rounding absorbs 23- or 25-hour days. For example, 23 h
        // between two midnights is 0.958 days, which rounds to 1.
        return Math.round((startOfDay(date) - startOfDay(new Date())) / 86400000d);
    }

    private static long startOfDay(Date date) {
        // Both dates use the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
