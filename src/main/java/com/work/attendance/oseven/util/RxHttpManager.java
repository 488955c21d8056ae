package com.work.attendance.oseven.util;

import android.app.Application;

import com.work.attendance.oseven.entity.ApiConfig;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

import java.util.concurrent.TimeUnit;

/**
 * Sets up the HTTP client for the config server; the server address is the system property
 * "attendance.baseUrl" (ending in "/"), or ApiConfig.baseUrl when it is unset.
 */
public class RxHttpManager {
    /**
     * Holds the default until init runs, so getBaseUrl works before init.
     */
    private static String baseUrl = ApiConfig.baseUrl;

    public static void init(Application application) {
        // The property is read only here. Setting it later has no effect until init runs again.
        baseUrl = System.getProperty("attendance.baseUrl", ApiConfig.baseUrl);
        // Connects and reads give up after 10 seconds each.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.init(client, baseUrl);
    }

    /** The server address that request paths and policy page urls are appended to. */
    public static String getBaseUrl() {
        return baseUrl;
    }
}
