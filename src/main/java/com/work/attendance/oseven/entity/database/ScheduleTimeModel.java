/*
 * LitePal-stored lesson period. ThisUtils.saveScheduleModel creates one per period of a new week,
 * using default times or copying an earlier week's periods, and links it to the week with
 * setScheduleModel.
 */
package com.work.attendance.oseven.entity.database;

import android.util.Log;

import com.work.attendance.oseven.App;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * One lesson period of a ScheduleModel, stored by LitePal: its number (from 1) and its start and
 * end times.
 */
public class ScheduleTimeModel extends LitePalSupport implements Serializable {

    private long id;
    private int itemPosition;
    /**
     * ThisUtils writes HH:mm text such as "08:00", or copies the text of an earlier period.
     */
    private String startTime;
    private String endTime;
    /**
     * Owning week, set before save so the row stores the link; nothing here reads it back.
     */
    private ScheduleModel scheduleModel;

    public long getId() {
        return id;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setScheduleModel(ScheduleModel scheduleModel) {
        this.scheduleModel = scheduleModel;
    }

    public void print() {
        Log.d(App.TAG, "ScheduleTimeModel{" +
                "id=" + id +
                ", itemPosition=" + itemPosition +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}');
    }
}
