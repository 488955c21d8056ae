/*
 * LitePal-stored course. The edit screen sets its text fields and color, and print logs each field
 * except the linked cell under App.TAG.
 */
package com.work.attendance.oseven.entity.database;

import android.util.Log;

import com.work.attendance.oseven.App;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * One course, stored by LitePal and linked to the schedule cell it sits in.
 */
public class CourseModel extends LitePalSupport implements Serializable {

    /**
     * Stays 0 for a course not yet saved; CourseModifyActivity inserts when it is 0 and updates
     * otherwise.
     */
    private long id;
    private String courseTitle;
    private String teacher;
    private String classroom;
    private String remarks;
    /**
     * Packed color int, as the edit screen passes to View.setBackgroundColor.
     */
    private int bgColor;
    /**
     * No accessor exists here; CourseModifyActivity sets the link by writing the
     * scheduleDetailsModel_id column directly after saving.
     */
    private ScheduleDetailsModel scheduleDetailsModel;

    public long getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void print() {
        Log.d(App.TAG, "CourseModel{" +
                "id=" + id +
                ", courseTitle='" + courseTitle + '\'' +
                ", teacher='" + teacher + '\'' +
                ", classroom='" + classroom + '\'' +
                ", remarks='" + remarks + '\'' +
                ", bgColor=" + bgColor +
                '}');
    }
}
