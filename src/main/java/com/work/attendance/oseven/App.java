/*
 * Sets up app-wide state when the process starts: MultiDex in attachBaseContext, then in onCreate
 * a static handle to the instance and startup of permissions, swipe-back, HTTP, LitePal database
 * and analytics pre-init. getContext returns null until onCreate has run.
 */
package com.work.attendance.oseven;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;
import com.work.attendance.oseven.ad.AdConfig;
import com.work.attendance.oseven.util.RxHttpManager;

import org.litepal.LitePal;

public class App extends Application {
    public static final String TAG = "Q_TAG";
    private static App context;
    public static App getContext() {
        return context;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library calls below, so any of them that reaches App.getContext()
        // gets this instance.
        context = this;
        XXPermissions.setScopedStorage(true);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        LitePal.initialize(this);
        // Uses the id from AdConfig and the channel string resource.
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex files are installed before any
        // class in them is loaded.
        MultiDex.install(this);
    }

}
