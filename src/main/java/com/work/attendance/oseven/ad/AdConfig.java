/*
 * Static ad settings read and written across the app. It holds the master switch adDisable, the
 * vacation mode constants with the current vacation value, and the ad unit IDs. The IDs are
 * private, with getter and setter pairs so they can be replaced at runtime. vacation starts as
 * working, which makes AdActivity skip the video and interstitial until the mode is changed.
 */
package com.work.attendance.oseven.ad;

/**
 * Every member is static, so one set of values is shared by the whole process.
 */
public class AdConfig {
    /**
     * Tag passed to log calls about ads.
     */
    public static final String AD_LOG_TAG = "广告TAG";
    /** 广告总开关 true 关闭广告， false 开启广告， */
    public static boolean adDisable = false;

    /******************************** 假期标识 ************************************/
    /** 上班 */
    public final static int VACATION_WORKING = 0;
    /** 普通休息 */
    public final static int VACATION_OFF_WORK = 1;
    /** 法定节假日 */
    public final static int VACATION_HOLIDAY = 2;

    /********************************* ID ********************************************/
    /** 友盟 */
    public static String UmengId = "YOUR_UMENG_APP_KEY";
    /** 穿山甲SDK ID */
    private static String AD_APP_ID = "YOUR_PANGLE_APP_ID";
    /** 开屏广告ID */
    private static String SplashCodeId = "YOUR_SPLASH_CODE_ID";
    /** 视频广告ID */
    private static String VideoCodeId = "YOUR_VIDEO_CODE_ID";
    /** 插屏全屏ID */
    private static String DialogCodeId = "YOUR_DIALOG_CODE_ID";
    /** 横幅广告id */
    private static String BannerCodeId = "YOUR_BANNER_CODE_ID";
    /** 横幅广告id， 600 * 150 */
    private static String BannerCodeId_600x150 = "";
    /*** feed广告ID */
    private static String FeedCodeId = "";


    /********************************* 实体 ********************************************/
    /** true 显示广告 false 不显示广告 */
    public static boolean isShowAd = true;
    /** 假期标识 */
    public static int vacation = VACATION_WORKING;

    /**
     * Returns the app ID as last set by setAdAppId, or the initial value if it was never set.
     */
    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    /**
     * Setters overwrite the stored value without any check, so a null is kept as given.
     */
    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    /**
     * Unit ID for the 600 by 150 banner, separate from the standard banner ID.
     */
    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    /**
     * Unit ID for the feed ad, changeable only through setFeedCodeId.
     */
    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        FeedCodeId = feedCodeId;
    }
}
