package com.work.attendance.oseven.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.work.attendance.oseven.App;

/**
 * Small flags kept in the app's "config" SharedPreferences; the file is looked up on each call, so
 * it always belongs to the running App.
 */
public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The same "config" file serves every key.
     */
    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        // apply() writes to disk in the background. A getBoolean right after already sees the new
        // value.
        sp().edit().putBoolean(key, value).apply();
    }
}
