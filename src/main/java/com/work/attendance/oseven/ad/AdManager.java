/*
 * Single shared object that requests ads from the ad SDK for the activity given last to
 * setActivity. Every request builds a fresh TTAdNative and AdSlot from that activity, so
 * setActivity must come before any load. Load callbacks read the field when they run, so if a
 * newer activity is set in the meantime, that activity shows the ad. A video can be preloaded into
 * cachedVideo and shown once later by showVideoAdOnce; banner and feed ads go into a given
 * container.
 */
package com.work.attendance.oseven.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loads and shows the Pangle ads for the activity last set. A video that closes or fails to load
 * posts ADCloseEvent; an interstitial that closes or fails posts ADDialogCloseEvent.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * Used to create requests, size them and show full-screen ads; setActivity replaces it for
     * every later call.
     */
    private Activity activity;
    /** 预加载的视频广告，下一次视频门槛时展示一次 */
    private TTFullScreenVideoAd cachedVideo;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Returns this so a load can be chained after it.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 加载全屏视频广告
     *
     * @param showNow true 加载后立即展示，false 只预加载，留给下一次 showVideoAdOnce
     */
    public void loadFullVideoAd(boolean showNow) {
        createAdNative().loadFullScreenVideoAd(slot(AdConfig.getVideoCodeId()), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "视频广告加载失败: " + message);
                EventBus.getDefault().post(new ADCloseEvent());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(() -> EventBus.getDefault().post(new ADCloseEvent()));
                if (showNow) {
                    ad.showFullScreenVideoAd(activity);
                } else {
                    // A newer preload replaces an older one that was never shown.
                    cachedVideo = ad;
                }
            }
        });
    }

    /** 视频门槛：有预加载的视频就展示它（只用一次），否则加载后立即展示 */
    public void showVideoAdOnce() {
        if (cachedVideo != null) {
            TTFullScreenVideoAd ad = cachedVideo;
            // Clearing the cache before showing keeps the same ad from being shown twice.
            cachedVideo = null;
            ad.showFullScreenVideoAd(activity);
        } else {
            loadFullVideoAd(true);
        }
    }

    /** 全屏插屏广告 */
    public void loadDialogAdNew() {
        createAdNative().loadFullScreenVideoAd(slot(AdConfig.getDialogCodeId()), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "插屏广告加载失败: " + message);
                EventBus.getDefault().post(new ADDialogCloseEvent());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(() -> EventBus.getDefault().post(new ADDialogCloseEvent()));
                // Unlike loadFullVideoAd, this never caches the ad and shows it as soon as it
                // loads.
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /** 在容器中展示横幅广告 */
    public void showBannerBottom(ViewGroup container) {
        createAdNative().loadBannerExpressAd(slot(AdConfig.getBannerCodeId()), into(container));
    }

    /** 在容器中展示信息流广告 */
    public void loadExpressAd(ViewGroup container) {
        createAdNative().loadNativeExpressAd(slot(AdConfig.getFeedCodeId()), into(container));
    }

    private TTAdNative createAdNative() {
        return TTAdManagerHolder.get().createAdNative(activity);
    }

    private AdSlot slot(String codeId) {
        // The width is the screen width in dp from UIUtils; for example, 1080 px at density 3.0
        // gives 360.
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), 0)
                .build();
    }

    /** Puts the first loaded template ad into the container. */
    private TTAdNative.NativeExpressAdListener into(ViewGroup container) {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "模板广告加载失败: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty answer leaves the container as it was.
                if (ads.isEmpty()) return;
                // Clearing first makes a repeated load replace the previous ad instead of adding a
                // second view.
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
                ads.get(0).render();
            }
        };
    }
}
