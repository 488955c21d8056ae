/*
 * Helpers for the weekly timetable. getWeekData builds the header labels for a stored week
 * starting on its Monday. saveScheduleModel stores a new week with its periods and one empty cell
 * for each day and period. getStartTimes and getEndTimes list picker choices at 5-minute steps
 * whose entries pair by index. All times are minutes since midnight, turned into HH:mm by format.
 */
package com.work.attendance.oseven.util;

import com.work.attendance.oseven.entity.DateWeekModel;
import com.work.attendance.oseven.entity.database.ScheduleDetailsModel;
import com.work.attendance.oseven.entity.database.ScheduleModel;
import com.work.attendance.oseven.entity.database.ScheduleTimeModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 课程表用到的日期、上课时间和保存工具
 */
public class ThisUtils {
    /**
     * Weekday labels from Monday to Sunday; their count gives the seven days in getWeekData.
     */
    private static final String[] WEEKS = {"一", "二", "三", "四", "五", "六", "日"};
    /** 默认8节课的上课时间（从0点起的分钟数），每节45分钟 */
    private static final int[] DEFAULT_STARTS = {480, 535, 600, 655, 840, 895, 960, 1015};
    private static final int FIRST_START = 7 * 60;
    private static final int LAST_START = 21 * 60 + 55;
    private static final int LESSON_MINUTES = 45;

    /**
     * 某年某月（1-12）的天数
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and other fields, and month - 1 converts to Calendar's
        // zero-based months; February of a leap year gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 第0项为周一所在的月份("month")，第1-7项为周一到周日的"week"、"day"和"isToday"
     */
    public static List<Map<String, String>> getWeekData(ScheduleModel model) {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> month = new HashMap<>();
        month.put("month", model.getMonthMonday() + "月");
        list.add(month);
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(model.getYearMonday(), model.getMonthMonday() - 1, model.getMonday());
        for (String week : WEEKS) {
            Map<String, String> map = new HashMap<>();
            map.put("week", week);
            map.put("day", (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
            // Year and day of year together match exactly one calendar day.
            boolean isToday = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            map.put("isToday", isToday ? "1" : "0");
            list.add(map);
            // Stepping one day per label lets the week cross a month or year: a Monday of 12/29
            // ends on Sunday 1/4.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 保存一周的课表：上课时间沿用times（为null时用默认8节），每天每节一个空格子
     */
    public static ScheduleModel saveScheduleModel(DateWeekModel week, List<ScheduleTimeModel> times) {
        ScheduleModel model = new ScheduleModel();
        model.setYearMonday(week.getYearMonday());
        model.setMonthMonday(week.getMonthMonday());
        model.setMonday(week.getMonday());
        model.setYearSunday(week.getYearSunday());
        model.setMonthSunday(week.getMonthSunday());
        model.setSunday(week.getSunday());
        model.setWeekTime(week.getWeekTime());
        // The week is saved first, so its row exists before the periods and cells that link to it.
        model.save();
        // With no times there are 8 periods, so 8 × 7 = 56 empty cells are saved.
        int count = times == null ? DEFAULT_STARTS.length : times.size();
        for (int y = 0; y < count; y++) {
            ScheduleTimeModel time = new ScheduleTimeModel();
            if (times == null) {
                time.setItemPosition(y + 1);
                time.setStartTime(format(DEFAULT_STARTS[y]));
                // First default period: 480 becomes "08:00" and 480 + 45 becomes "08:45".
                time.setEndTime(format(DEFAULT_STARTS[y] + LESSON_MINUTES));
            } else {
                // Copies only the position and times into a new row, so each week owns its own
                // periods.
                time.setItemPosition(times.get(y).getItemPosition());
                time.setStartTime(times.get(y).getStartTime());
                time.setEndTime(times.get(y).getEndTime());
            }
            time.setScheduleModel(model);
            time.save();
            for (int x = 0; x < 7; x++) {
                ScheduleDetailsModel details = new ScheduleDetailsModel();
                // x runs over the 7 days from 0, and y is the period's index in this loop.
                details.setPositionX(x);
                details.setPositionY(y);
                details.setScheduleModel(model);
                details.save();
            }
        }
        return model;
    }

    /**
     * 可选的上课时间：07:00到21:55，每5分钟一项
     */
    public static List<String> getStartTimes() {
        return getTimes(0);
    }

    /**
     * 可选的下课时间，与上课时间逐项对应（上课时间加45分钟）
     */
    public static List<String> getEndTimes() {
        return getTimes(LESSON_MINUTES);
    }

    private static List<String> getTimes(int offset) {
        List<String> list = new ArrayList<>();
        // Running from 420 to 1315 in steps of 5 gives 180 entries; with the 45-minute offset, the
        // last end time is 1360, "22:40".
        for (int m = FIRST_START; m <= LAST_START; m += 5) {
            list.add(format(m + offset));
        }
        return list;
    }

    private static String format(int minutes) {
        // Locale.US keeps ASCII digits; for example, 535 gives "08:55".
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
