/*
 * Persists one cell of a weekly schedule through LitePal: two grid positions, a link to its owning
 * ScheduleModel and a course. findCourseModel fills the course from the database by looking up
 * course rows that point back at this id, and print logs only the id and positions.
 */
package com.work.attendance.oseven.entity.database;

import android.util.Log;

import com.work.attendance.oseven.App;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class ScheduleDetailsModel extends LitePalSupport implements Serializable {

    /**
     * Primary key; findCourseModel filters course rows on it, so it must match the stored row
     * before that call.
     */
    private long id;
    private CourseModel courseModel;
    /**
     * ScheduleModel.findModels sorts cells by positionY first and positionX second, so these two
     * values set the order of its detailsModels list.
     */
    private int positionX;
    private int positionY;

    /**
     * 多方关联 多表关联，一方
     */
    private ScheduleModel scheduleModel;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ScheduleModel getScheduleModel() {
        return scheduleModel;
    }

    public void setScheduleModel(ScheduleModel scheduleModel) {
        this.scheduleModel = scheduleModel;
    }

    public CourseModel getCourseModel() {
        return courseModel;
    }

    public void setCourseModel(CourseModel courseModel) {
        this.courseModel = courseModel;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }


    public void print() {
        Log.d(App.TAG, "ScheduleDetailsModel{" +
                "id=" + id +
                ", positionX=" + positionX +
                ", positionY=" + positionY +
                '}');
    }

    // 取关联课程中的最后一条
    public void findCourseModel() {
        List<CourseModel> courseModels = LitePal.where("scheduleDetailsModel_id=" + id).find(CourseModel.class);
        if (courseModels != null && courseModels.size() > 0) {
            // The query gives no order, so the kept course is whichever row the database returns
            // last; on an empty result the field keeps its earlier value and only a log line is
            // written.
            courseModel = courseModels.get(courseModels.size() - 1);
            courseModel.print();
        } else {
            Log.d(App.TAG, "findCourseModel null");
        }
    }
}
