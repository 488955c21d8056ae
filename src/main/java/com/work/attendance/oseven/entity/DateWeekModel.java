/*
 * Models a Monday-to-Sunday week as year, month and day for each end, plus a display string, and
 * builds lists of consecutive weeks for a picker. getModels starts from the week containing today,
 * then derives each following week from the previous one's Sunday. getPickerData turns such a list
 * into its display strings. Month and year rollovers are handled by comparing day numbers with the
 * month length from ThisUtils.getDaysOfMonth.
 */
package com.work.attendance.oseven.entity;

import android.util.Log;

import com.work.attendance.oseven.App;
import com.work.attendance.oseven.util.ThisUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DateWeekModel {

    private int yearMonday;
    private int monthMonday;
    private int monday;
    private int yearSunday;
    private int monthSunday;
    private int sunday;
    /**
     * Formatted as year/month/day - year/month/day; stays null until one of the static builders
     * calls setWeekTime.
     */
    private String weekTime;

    public int getYearMonday() {
        return yearMonday;
    }

    public int getMonthMonday() {
        return monthMonday;
    }

    public int getMonday() {
        return monday;
    }

    public int getYearSunday() {
        return yearSunday;
    }

    public int getMonthSunday() {
        return monthSunday;
    }

    public int getSunday() {
        return sunday;
    }

    public String getWeekTime() {
        return weekTime;
    }


    /**
     * Sets both ends to the same date; the builders then shift monday and sunday and fix month and
     * year overflow themselves.
     */
    public DateWeekModel(int year, int month, int day) {
        this.yearMonday = year;
        this.monthMonday = month;
        this.monday = day;
        this.yearSunday = year;
        this.monthSunday = month;
        this.sunday = day;
    }

    private void setWeekTime() {
        this.weekTime = yearMonday + "/" + monthMonday + "/" + monday + " - " + yearSunday + "/" + monthSunday + "/" + sunday;
    }

    public void print() {
        Log.d(App.TAG, "DateWeekModel{" +
                "yearMonday=" + yearMonday +
                ", monthMonday=" + monthMonday +
                ", monday=" + monday +
                ", yearSunday=" + yearSunday +
                ", monthSunday=" + monthSunday +
                ", sunday=" + sunday +
                ", weekTime='" + weekTime + '\'' +
                '}');
    }

    /**
     * Copies weekTime in list order; an empty list yields an empty array.
     */
    public static String[] getPickerData(ArrayList<DateWeekModel> list) {
        String[] data = new String[list.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = list.get(i).weekTime;
        }
        return data;
    }

    /**
     * Returns laterWeeks + 1 weeks: the current week and then laterWeeks more, so 0 gives one
     * entry.
     */
    public static ArrayList<DateWeekModel> getModels(int laterWeeks) {
        ArrayList<DateWeekModel> list = new ArrayList<>();
        DateWeekModel model = getCurrentDateModel(Calendar.getInstance());
        model.print();
        list.add(model);
        for (int i = 0; i < laterWeeks; i++) {
            model = getNextDateModel(model);
            list.add(model);
        }
        return list;
    }

    private static DateWeekModel getupDateModel(DateWeekModel mDateWeekModel) {

        DateWeekModel model = new DateWeekModel(mDateWeekModel.yearSunday, mDateWeekModel.monthSunday, mDateWeekModel.sunday - 6);
        int length = ThisUtils.getDaysOfMonth(model.yearMonday, model.monthMonday);
        if (model.monday > length) {
            model.monthMonday = model.monthMonday - 1;
            if (model.monthMonday == 0) {
                model.yearMonday = model.yearMonday - 1;
                model.monthMonday = 12;
                model.yearSunday = model.yearMonday;
            }
            model.monday = 1;
            model.monthSunday = model.monthMonday;
        }
        model.sunday = model.monday + 6;
        if (model.sunday > length) {
            model.monthSunday = model.monthSunday + 1;
            if (model.monthSunday == 13) {
                model.yearSunday = model.yearSunday + 1;
                model.monthSunday = 1;
            }
            model.sunday = model.sunday - length;
        }
        model.setWeekTime();
        return model;
    }

    /**
     * Starts the new Monday one day after the previous Sunday. If that passes the end of the
     * month, Monday becomes the 1st of the next month, with December wrapping to January of the
     * next year. Sunday is Monday plus six, reduced by the month length when it spills over. A
     * previous Sunday on the 28th of a 31-day month gives 29 to 35, so Sunday becomes the 4th of
     * the next month. A previous Sunday on the 31st gives Monday 1 and Sunday 7.
     */
    private static DateWeekModel getNextDateModel(DateWeekModel mDateWeekModel) {

        DateWeekModel model = new DateWeekModel(mDateWeekModel.yearSunday, mDateWeekModel.monthSunday, mDateWeekModel.sunday + 1);
        int length = ThisUtils.getDaysOfMonth(model.yearMonday, model.monthMonday);
        if (model.monday > length) {
            model.monthMonday = model.monthMonday + 1;
            if (model.monthMonday == 13) {
                model.yearMonday = model.yearMonday + 1;
                model.monthMonday = 1;
                model.yearSunday = model.yearMonday;

            }
            model.monday = 1;
            model.monthSunday = model.monthMonday;
        }
        model.sunday = model.monday + 6;
        if (model.sunday > length) {
            model.monthSunday = model.monthSunday + 1;
            if (model.monthSunday == 13) {
                model.yearSunday = model.yearSunday + 1;
                model.monthSunday = 1;
            }
            model.sunday = model.sunday - length;
        }
        model.setWeekTime();
        return model;
    }

    /**
     * Calendar months are 0-based, hence the +1. DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7,
     * so from Tuesday to Saturday Monday is day + 2 - dow and Sunday is day + 8 - dow; Wednesday
     * the 15th (dow 4) gives 13 to 19.
     */
    public static DateWeekModel getCurrentDateModel(Calendar calendar) {
        DateWeekModel model = new DateWeekModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.MONDAY) {
            model.sunday = model.sunday + 6;
        } else if (dayOfWeek == Calendar.SUNDAY) {
            model.monday = model.monday - 6;
        } else {
            model.monday = model.monday + (2 - dayOfWeek);
            model.sunday = model.sunday + (8 - dayOfWeek);
        }
        // Sunday overflow uses the current month's length, while Monday underflow adds the
        // previous month's length. Thursday the 2nd gives Monday -1, which after a 31-day month
        // becomes the 30th of that month.
        int length = ThisUtils.getDaysOfMonth(model.yearSunday, model.monthSunday);
        if (model.sunday > length) {
            model.monthSunday = model.monthSunday + 1;
            if (model.monthSunday == 13) {
                model.yearSunday = model.yearSunday + 1;
                model.monthSunday = 1;
            }
            model.sunday = model.sunday - length;
        }
        if (model.monday < 1) {
            model.monthMonday = model.monthMonday - 1;
            if (model.monthMonday == 0) {
                model.yearMonday = model.yearMonday - 1;
                model.monthMonday = 12;
            }
            length = ThisUtils.getDaysOfMonth(model.yearMonday, model.monthMonday);
            model.monday = model.monday + length;
        }
        model.setWeekTime();
        return model;
    }


}
