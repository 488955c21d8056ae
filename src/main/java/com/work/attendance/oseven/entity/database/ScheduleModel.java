/*
 * Holds one week of a timetable as a LitePal record: the Monday and Sunday dates split into year,
 * month and day ints, a weekTime string, and two child lists, the schedule cells and the time
 * rows. Both lists start empty and are filled only by findModels or findTimeModels. Those methods
 * query rows whose scheduleModel_id equals this id and replace the lists outright. findModels ends
 * by calling findTimeModels, so one call reloads both lists, and printOrder then logs each entry.
 */
package com.work.attendance.oseven.entity.database;

import android.util.Log;

import com.work.attendance.oseven.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 一个星期的数据，包括一份课表设置的所有信息
 */
public class ScheduleModel extends LitePalSupport implements Serializable {
    /**
     * Key that both find methods filter on; set it from the stored row before loading children.
     */
    private long id;

    /**
     * 一个星期的数据
     * 一方关联 多表关联，多方
     */
    private List<ScheduleDetailsModel> detailsModels = new ArrayList<>();

    /**
     * 年，月，日
     * 日期是指一个星期那天的日期
     */
    private int yearMonday;
    private int monthMonday;
    private int monday;
    private int yearSunday;
    private int monthSunday;
    private int sunday;

    private String weekTime;

    public ScheduleModel() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getYearMonday() {
        return yearMonday;
    }

    public void setYearMonday(int yearMonday) {
        this.yearMonday = yearMonday;
    }

    public int getMonthMonday() {
        return monthMonday;
    }

    public void setMonthMonday(int monthMonday) {
        this.monthMonday = monthMonday;
    }

    public int getMonday() {
        return monday;
    }

    public void setMonday(int monday) {
        this.monday = monday;
    }

    public int getYearSunday() {
        return yearSunday;
    }

    public void setYearSunday(int yearSunday) {
        this.yearSunday = yearSunday;
    }

    public int getMonthSunday() {
        return monthSunday;
    }

    public void setMonthSunday(int monthSunday) {
        this.monthSunday = monthSunday;
    }

    public int getSunday() {
        return sunday;
    }

    public void setSunday(int sunday) {
        this.sunday = sunday;
    }

    public String getWeekTime() {
        return weekTime;
    }

    public void setWeekTime(String weekTime) {
        this.weekTime = weekTime;
    }

    public List<ScheduleDetailsModel> getDetailsModels() {
        return detailsModels;
    }

    public void setDetailsModels(List<ScheduleDetailsModel> detailsModels) {
        this.detailsModels = detailsModels;
    }

    /**
     * Time rows of this week, ordered by itemPosition once findTimeModels has run.
     */
    private List<ScheduleTimeModel> timeModels = new ArrayList<>();

    public List<ScheduleTimeModel> getTimeModels() {
        return timeModels;
    }

    public void setTimeModels(List<ScheduleTimeModel> timeModels) {
        this.timeModels = timeModels;
    }

    public void findModels() {
        // Passing true to find asks LitePal for eager loading, so each cell comes back with its
        // associated models. Rows sort by positionY, then positionX: a cell at x=2,y=1 lands
        // before one at x=1,y=2.
        detailsModels = LitePal.where("scheduleModel_id=" + id).order("positionY asc, positionX asc").find(ScheduleDetailsModel.class, true);
        findTimeModels();
    }

    public void findTimeModels() {
        // Assigns a new list, so entries added to the old timeModels without saving are no longer
        // reachable from this object.
        timeModels = LitePal.where("scheduleModel_id=" + id).order("itemPosition asc").find(ScheduleTimeModel.class, true);
    }

    public void printOrder() {
        Log.d(App.TAG, "detailsModels_size: " + detailsModels.size());
        for (ScheduleDetailsModel model : detailsModels) {
            model.print();
        }

        // This count is taken from timeModels, the second list.
        Log.d(App.TAG, "detailsModels_size: " + timeModels.size());
        for (ScheduleTimeModel model : timeModels) {
            model.print();
        }

    }
}
