package com.work.attendance.oseven.helper;

import com.work.attendance.oseven.entity.Matter;

import java.util.Comparator;

/**
 * Upcoming matters (today or later) first, nearest first; then past ones, most recently passed first.
 */
public class MatterComparator implements Comparator<Matter> {
    @Override
    public int compare(Matter a, Matter b) {
        long da = Utility.getDateInterval(a.getTargetDate());
        long db = Utility.getDateInterval(b.getTargetDate());
        // Today counts as upcoming, since 0 >= 0. For example, intervals 2, 0, -1 and -5 sort as
        // 0, 2, -1, -5.
        if ((da >= 0) != (db >= 0)) {
            return da >= 0 ? -1 : 1;
        }
        return da >= 0 ? Long.compare(da, db) : Long.compare(db, da);
    }
}
