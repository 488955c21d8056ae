/*
 * LitePal-stored goal with text dates and a type flag. The two static finders each run one query
 * that returns the stored goals whose type is 0 or 1; the getters and setters are plain field
 * access.
 */
package com.work.attendance.oseven.entity;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * A goal, stored by LitePal; type 0 is still to be completed, type 1 is completed. Dates are kept
 * as the text the date pickers write ("2024年1月5日").
 */
public class TargetModel extends LitePalSupport implements Serializable {

    /**
     * Stays 0 until LitePal saves the row and assigns its id.
     */
    private long id;
    private String title;
    private String date;
    private String startDate;
    private String completeDate;
    /**
     * Read by the two finders below; values other than 0 and 1 match neither of them.
     */
    private int type;

    public static List<TargetModel> findToBeCompleted() {
        // LitePal takes query arguments as strings, so the flag is passed as "0".
        return LitePal.where("type=?", "0").find(TargetModel.class);
    }

    public static List<TargetModel> findComplete() {
        return LitePal.where("type=?", "1").find(TargetModel.class);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
