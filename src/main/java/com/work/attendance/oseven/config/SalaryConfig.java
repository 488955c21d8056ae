/*
 * Persists salary settings in one SharedPreferences file. save writes every SalaryModel field
 * under a key spelled like the field and sets an isSet flag. find rebuilds a fresh SalaryModel
 * from those keys, and isSet reports whether save has run. find and save must use identical key
 * strings, or a saved value is silently replaced by the default when read back. Writes go through
 * a nested helper that prefers the asynchronous apply and falls back to commit.
 */
package com.work.attendance.oseven.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.work.attendance.oseven.entity.SalaryModel;

import java.lang.reflect.Method;

public class SalaryConfig {

    /**
     * File name shared by all three methods; changing it leaves previously saved settings
     * unreadable here.
     */
    private final static String NAME = "AttendanceRecordSalary";

    public static boolean isSet(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("isSet", false);
    }

    /**
     * Each default passed to SharedPreferences is the value the fresh model already holds, so a
     * missing key leaves that field at its initial value, which is 0 for every field before any
     * save.
     */
    public static SalaryModel find(Context context) {
        SalaryModel info = new SalaryModel();
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        info.setPattern(sp.getInt("pattern", info.getPattern()));
        info.setBase(sp.getFloat("base", info.getBase()));
        info.setNormalHourlyRate(sp.getFloat("normalHourlyRate", info.getNormalHourlyRate()));
        info.setOvertimeHourlyPay_(sp.getFloat("overtimeHourlyPay_", info.getOvertimeHourlyPay_()));
        info.setOvertimeHourlyPay(sp.getFloat("overtimeHourlyPay", info.getOvertimeHourlyPay()));
        info.setWeekendHourlyPay_(sp.getFloat("weekendHourlyPay_", info.getWeekendHourlyPay_()));
        info.setWeekendHourlyPay(sp.getFloat("weekendHourlyPay", info.getWeekendHourlyPay()));
        info.setHolidayHourlyPay_(sp.getFloat("holidayHourlyPay_", info.getHolidayHourlyPay_()));
        info.setHolidayHourlyPay(sp.getFloat("holidayHourlyPay", info.getHolidayHourlyPay()));
        return info;
    }

    public static void save(Context context, SalaryModel info) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("pattern", info.getPattern());
        editor.putFloat("base", info.getBase());
        editor.putFloat("normalHourlyRate", info.getNormalHourlyRate());
        editor.putFloat("overtimeHourlyPay_", info.getOvertimeHourlyPay_());
        editor.putFloat("overtimeHourlyPay", info.getOvertimeHourlyPay());
        editor.putFloat("weekendHourlyPay_", info.getWeekendHourlyPay_());
        editor.putFloat("weekendHourlyPay", info.getWeekendHourlyPay());
        editor.putFloat("holidayHourlyPay_", info.getHolidayHourlyPay_());
        editor.putFloat("holidayHourlyPay", info.getHolidayHourlyPay());
        editor.putBoolean("isSet", true);
        SharedPreferencesCompat.apply(editor);
    }

    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when the helper class is first used, and null if the lookup fails, which
         * sends every save to commit. apply also reaches commit when invoking the method throws.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

}
