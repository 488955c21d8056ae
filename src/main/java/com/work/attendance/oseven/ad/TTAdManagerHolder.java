package com.work.attendance.oseven.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.work.attendance.oseven.App;

/**
 * Starts the Pangle ad SDK and keeps the user's personalised-ads choice (on by default).
 */
public class TTAdManagerHolder {
    private static final String PREFS = "ad_settings";
    private static final String KEY_NOTICE = "personalised_ads";

    public static void init(TTAdSdk.InitCallback callback) {
        // The SDK starts with the stored choice, so a choice made in an earlier run applies from
        // the first request.
        TTAdSdk.init(App.getContext(), buildConfig(getNoticeState()), callback);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /** true when personalised ads are allowed */
    public static boolean getNoticeState() {
        return prefs().getBoolean(KEY_NOTICE, true);
    }

    /** Saves the choice and hands it to the ad SDK. */
    public static void updateNotice(boolean open) {
        // The choice is stored first, for the next init, and then pushed to the running SDK.
        prefs().edit().putBoolean(KEY_NOTICE, open).apply();
        TTAdSdk.updateAdConfig(buildConfig(open));
    }

    private static TTAdConfig buildConfig(boolean personalised) {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .setPersonalisedAds(personalised)
                .build();
    }

    private static SharedPreferences prefs() {
        // Looked up on the App context at each call.
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
