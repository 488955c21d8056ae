/*
 * Plain holder for salary settings: a pattern number, a base amount, a normal hourly rate, and
 * overtime, weekend and holiday values, each kept in two variants, one with a trailing underscore.
 * SalaryConfig saves and loads every field under a key spelled like the field.
 */
package com.work.attendance.oseven.entity;

public class SalaryModel {

    /**
     * No field has an initializer, so a new instance holds 0 everywhere, and SalaryConfig.find
     * returns those zeros for any key never saved.
     */
    private int pattern;

    private float base;

    private float normalHourlyRate;

    /**
     * The underscored and plain fields are separate values with separate preference keys; setting
     * one never changes the other.
     */
    private float overtimeHourlyPay_;

    private float overtimeHourlyPay;

    private float weekendHourlyPay_;

    private float weekendHourlyPay;

    private float holidayHourlyPay_;

    private float holidayHourlyPay;


    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public float getBase() {
        return base;
    }

    public void setBase(float base) {
        this.base = base;
    }

    public float getNormalHourlyRate() {
        return normalHourlyRate;
    }

    public void setNormalHourlyRate(float normalHourlyRate) {
        this.normalHourlyRate = normalHourlyRate;
    }

    public float getOvertimeHourlyPay_() {
        return overtimeHourlyPay_;
    }

    public void setOvertimeHourlyPay_(float overtimeHourlyPay_) {
        this.overtimeHourlyPay_ = overtimeHourlyPay_;
    }

    public float getOvertimeHourlyPay() {
        return overtimeHourlyPay;
    }

    public void setOvertimeHourlyPay(float overtimeHourlyPay) {
        this.overtimeHourlyPay = overtimeHourlyPay;
    }

    public float getWeekendHourlyPay_() {
        return weekendHourlyPay_;
    }

    public void setWeekendHourlyPay_(float weekendHourlyPay_) {
        this.weekendHourlyPay_ = weekendHourlyPay_;
    }

    public float getWeekendHourlyPay() {
        return weekendHourlyPay;
    }

    public void setWeekendHourlyPay(float weekendHourlyPay) {
        this.weekendHourlyPay = weekendHourlyPay;
    }

    public float getHolidayHourlyPay_() {
        return holidayHourlyPay_;
    }

    public void setHolidayHourlyPay_(float holidayHourlyPay_) {
        this.holidayHourlyPay_ = holidayHourlyPay_;
    }

    public float getHolidayHourlyPay() {
        return holidayHourlyPay;
    }

    public void setHolidayHourlyPay(float holidayHourlyPay) {
        this.holidayHourlyPay = holidayHourlyPay;
    }
}
