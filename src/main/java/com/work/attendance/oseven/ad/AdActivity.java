/*
 * Base activity for ad display, using static state shared by every instance and by AdFragment. It
 * is registered with EventBus from onCreate to onDestroy to receive ad-close events. showVideoAd
 * stores the requesting class name in curVideoClass. When ADCloseEvent arrives, adClose runs
 * adCloseCallBack only for a matching class, so subclasses override that hook to continue after
 * the video. The interstitial and banner helpers are rate-limited by lastShowDialog and AdDelay,
 * which is 3,600,000 ms, one hour.
 */
package com.work.attendance.oseven.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.work.attendance.oseven.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /** 记录当前视频广告的类 */
    public static String curVideoClass = null;
    public static boolean onlyOneVideo = true;
    /** 最近一次展示全屏插屏 */
    public static long lastShowDialog = 0;
    /** 上一次观看视频时间 */
    public static long lastWatchVideo = 0;
    /** 广告间隔时长，单位毫秒 */
    public static long AdDelay = 3600000L;
    /** 是否正在展示全屏插屏 */
    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 展示视频广告 */
    protected void showVideoAd() {
        // With ads disabled the callback still runs, so callers waiting on it continue without a
        // video.
        if (AdConfig.adDisable) {
            //调用广告播放完的回调
            adCloseCallBack();
            return;
        }
        // The owner is stored by class name, not instance. The first matching subscriber clears
        // it, so later ones skip.
        curVideoClass = getClass().getName();
        // Only holiday mode plays a video. Working and off-work modes go straight to the callback.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        } else {
            //调用广告播放完的回调
            adCloseCallBack();
        }
    }

    /** 展示全屏插屏广告 */
    private void loadDialogAd() {
        if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
            return;
        }
        // Set only when an interstitial is actually requested; adDialogClose clears it.
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    /** 在容器中添加一个banner广告 */
    private void showBannerAd(ViewGroup adContainer) {
        AdManager.getInstance().setActivity(this).showBannerBottom(adContainer);

    }

    /**
     * 间隔AdDelay展示一次的广告，带插屏 和两个banner广告
     *
     * @param adContainer1 始终展示的banner
     * @param adContainer2 非上班时展示的banner
     */
    protected void showSecondPageAd_TwoBanner(ViewGroup adContainer1, ViewGroup adContainer2) {
        if (AdConfig.adDisable) return;
        // With lastShowDialog starting at 0, the first call passes. A call 30 minutes later gives
        // 1,800,000 < 3,600,000 and shows neither interstitial nor banners. The timestamp is
        // updated even when loadDialogAd returns early on a working day.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            // The second banner appears only outside working mode; adContainer1 is filled in every
            // mode.
            if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
                showBannerAd(adContainer2);
            }
            showBannerAd(adContainer1);
        }
    }

    /**
     * 间隔AdDelay展示一次的广告（带插屏）和一个banner广告
     *
     * @param adContainer banner容器
     */
    protected void showSecondPage_OneBanner(ViewGroup adContainer) {
        if (AdConfig.adDisable) return;
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            showBannerAd(adContainer);
        }
    }

    /**
     * 信息流广告
     *
     * @param adContainer 信息流广告父容器
     */
    protected void showFeedAd(ViewGroup adContainer) {
        if (AdConfig.adDisable) return;
        AdManager.getInstance().setActivity(this).loadExpressAd(adContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Instances of other classes ignore the event and leave curVideoClass for its owner.
        if (getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    /** 全屏插屏关闭监听 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) isShowDialog = false;
    }

    /**
     * Empty by default; subclasses override it to act after a video closes or is skipped.
     */
    protected void adCloseCallBack() {
    }
}
