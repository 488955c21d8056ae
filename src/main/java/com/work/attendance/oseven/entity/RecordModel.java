/*
 * Holds one dated attendance entry: record and shift type, normal, overtime, weekend and holiday
 * amounts with their matching salary amounts, a total, remarks, and separate year and month
 * numbers. Extending LitePalSupport lets LitePal map the fields to a table and save or delete the
 * object itself. Serializable lets the whole record be written as a Java object stream. Every
 * member is a plain field or accessor; nothing is computed here.
 */
package com.work.attendance.oseven.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class RecordModel extends LitePalSupport implements Serializable {

    private long id;    //Record id
    private int type;    //Record type

    private int classType;  //Shift type

    /**
     * A new record starts with 8.0 in the normal category and 0 in the other three until the
     * setters replace them.
     */
    private float normalHourly = 8.0F;    //Normal hourly compensation

    private float overtimeHourly = 0;    //Overtime hourly compensation

    private float weekendHourly = 0;    //Weekend hourly compensation

    private float holidayHourly = 0;    //Holiday hourly compensation

    /**
     * Neither totalSalary nor the four category salaries are recomputed when the hourly fields
     * change. Callers set each one explicitly, so the total equals the sum of its parts only if
     * the caller makes it so.
     */
    private float totalSalary = 0;    //Total work day salary

    private float normalSalary = 0;    //Work day normal salary

    private float overtimeSalary = 0;    //Work day overtime salary

    private float weekendSalary = 0;    //Work day weekend salary

    private float holidaySalary = 0;    //Work day holiday salary

    /**
     * date is free text. year and month are stored independently and are not derived from it here,
     * so changing one requires setting the others too.
     */
    private String date;    //Work day date

    private String remarks;    //Work day remarks

    private int year;
    private int month;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getNormalHourly() {
        return normalHourly;
    }

    public void setNormalHourly(float normalHourly) {
        this.normalHourly = normalHourly;
    }

    public float getOvertimeHourly() {
        return overtimeHourly;
    }

    public void setOvertimeHourly(float overtimeHourly) {
        this.overtimeHourly = overtimeHourly;
    }

    public float getWeekendHourly() {
        return weekendHourly;
    }

    public void setWeekendHourly(float weekendHourly) {
        this.weekendHourly = weekendHourly;
    }

    public float getHolidayHourly() {
        return holidayHourly;
    }

    public void setHolidayHourly(float holidayHourly) {
        this.holidayHourly = holidayHourly;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public float getTotalSalary() {
        return totalSalary;
    }

    public void setTotalSalary(float totalSalary) {
        this.totalSalary = totalSalary;
    }

    public float getNormalSalary() {
        return normalSalary;
    }

    public void setNormalSalary(float normalSalary) {
        this.normalSalary = normalSalary;
    }

    public float getOvertimeSalary() {
        return overtimeSalary;
    }

    public void setOvertimeSalary(float overtimeSalary) {
        this.overtimeSalary = overtimeSalary;
    }

    public float getWeekendSalary() {
        return weekendSalary;
    }

    public void setWeekendSalary(float weekendSalary) {
        this.weekendSalary = weekendSalary;
    }

    public float getHolidaySalary() {
        return holidaySalary;
    }

    public void setHolidaySalary(float holidaySalary) {
        this.holidaySalary = holidaySalary;
    }
}
