package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served by any registry),
 * written from this app's calls: init always succeeds, and every ad load reports that no ad is
 * available (see TTAdNative).
 */
public class TTAdSdk {
    private static boolean initSuccess;
    private static TTAdConfig config;
    private static final TTAdManager adManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Replaces the settings given at init, e.g. the personalised-ads choice. */
    public static void updateAdConfig(TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
