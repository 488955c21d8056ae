/*
 * Runs the launch screen. It fetches ad settings from a config service and stores them in static
 * fields of AdConfig and AdActivity. It then shows a splash ad or moves straight on. init chooses
 * one of two config requests, and each ends, on any response or on its third failure, in showMain.
 * After 500 ms, showMain either starts Umeng and the ad SDK and loads the splash ad, or opens the
 * next screen. Ad close, load failure, render failure and SDK init failure each lead to
 * goToMainActivity.
 */
package com.work.attendance.oseven.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.work.attendance.oseven.MainActivity;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.ad.AdActivity;
import com.work.attendance.oseven.ad.AdConfig;
import com.work.attendance.oseven.ad.TTAdManagerHolder;
import com.work.attendance.oseven.ad.UIUtils;
import com.work.attendance.oseven.base.BaseActivity;
import com.work.attendance.oseven.config.SalaryConfig;
import com.work.attendance.oseven.entity.AdConfigModel;
import com.work.attendance.oseven.entity.ApiConfig;
import com.work.attendance.oseven.entity.PolicyModel;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    /**
     * Timeout in milliseconds handed to the SDK for the splash load.
     */
    private static final int AD_TIME_OUT = 3500;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Config request attempts so far, starting at 1. onError retries while it is at most 2, giving
     * at most three attempts: 1 → 2 → 3, then showMain.
     */
    private int loadCount = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so the title bar and
        // full-screen flags are set before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Android sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when the launcher is started again while its
        // task already exists. Finishing here brings back the existing screens instead of
        // replaying the splash flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Resets the last video and dialog times and the onlyOneVideo flag held as statics in
        // AdActivity, so earlier values in the same process do not carry over.
        AdActivity.lastWatchVideo = 0L;
        AdActivity.lastShowDialog = 0L;
        AdActivity.onlyOneVideo = true;
        // If the app id is "1" or no splash code id is stored, queryAdMethod fetches settings
        // under a fixed key and also stores the ad code ids. Otherwise initAdConfig queries under
        // the stored app id and keeps the stored code ids.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            initAdConfig();
        }
    }

    /**
     * Called only from showMain, and only when ads are enabled.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after finish turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // Without a splash code id no splash ad can be requested, so ads are switched off whatever
        // the server sent.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i(AdConfig.AD_LOG_TAG, "开始初始化");
                // If the ad SDK already reports a successful init, the splash ad loads at once.
                // Otherwise TTAdManagerHolder.init runs first and loading waits for its success
                // callback.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i(AdConfig.AD_LOG_TAG, "初始化成功1");
                    //创建开屏广告请求参数AdSlot
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int i, String s) {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化失败");
                            // An init failure also marks ads disabled in AdConfig before the next
                            // screen opens.
                            AdConfig.adDisable = true;
                            goToMainActivity();

                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    /**
     * 获取广告配置等
     */
    private void queryAdMethod() {
        //广告开关配置
        RxHttp.postForm(ApiConfig.queryConfigByKey)
                .add("key", "com.word.attendance.oseven")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // Only a success code with a non-null obj map updates the code ids and
                        // settings. Any other response sets adDisable from closeAd alone, where 1
                        // means disabled.
                        if (adConfigModel.getCode() == PolicyModel.SUCCESSCODE) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                // Copies the ad code ids from the map under the keys used for
                                // them. A missing key passes null to the setter.
                                AdConfig.setAdAppId(obj.get("appName"));
                                AdConfig.setSplashCodeId(obj.get("huawei"));
                                AdConfig.setVideoCodeId(obj.get("vivo"));
                                AdConfig.setDialogCodeId(obj.get("xiaomi"));
                                AdConfig.setBannerCodeId(obj.get("oppo"));
                                AdConfig.setFeedCodeId(obj.get("three"));
                                String channel = getString(R.string.channel);
                                // When closeAd is -1, or the channel is neither huawei nor vivo,
                                // ads are off only if the map value under the channel name is
                                // "1.5", in any case. For huawei or vivo with another closeAd, ads
                                // are off when closeAd is 1. Example: channel vivo with closeAd 0
                                // gives ads on; with closeAd -1 and obj[vivo] = "1.5" ads are off.
                                if (adConfigModel.getCloseAd() == -1) {
                                    AdConfig.adDisable = "1.5".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                } else if (!"huawei".equals(channel) && !"vivo".equals(channel)) {
                                    AdConfig.adDisable = "1.5".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                } else {
                                    AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                }
                                // vacation starts from the model and is forced to 0 when status is
                                // "0". A meizu value of "1" or "2" then overrides it. Example:
                                // status "0" with meizu "2" ends at 2; with meizu "3" it ends at
                                // 0.
                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(obj.get("status"))) {
                                    AdConfig.vacation = 0;
                                }
                                String meizu = obj.get("meizu");
                                if ("1".equals(meizu)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(meizu)) {
                                    AdConfig.vacation = 2;
                                }
                                String baidu = obj.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        // baidu holds minutes, converted to milliseconds: "5"
                                        // gives 5 * 60 * 1000 = 300000. A non-numeric value is
                                        // logged and AdDelay keeps its previous value.
                                        AdActivity.AdDelay = Integer.parseInt(baidu) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        // Every response, whichever branch ran, moves on to showMain.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retries send the same request again until loadCount exceeds 2. After
                        // that the flow continues with whatever AdConfig already holds.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Handles the response like queryAdMethod, with two differences. The request key is the stored
     * app id and the code ids are left as stored. Also, status "0" together with the channel value
     * "1.5" switches ads off regardless of closeAd.
     */
    private void initAdConfig() {
        RxHttp.postForm(ApiConfig.queryConfigByKey)
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == PolicyModel.SUCCESSCODE) {
                            final Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                String status = obj.get("status");
                                if ("0".equals(status) && "1.5".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                } else {
                                    String channel = getString(R.string.channel);
                                    if (adConfigModel.getCloseAd() == -1) {
                                        AdConfig.adDisable = "1.5".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    } else if (!"huawei".equals(channel) && !"vivo".equals(channel)) {
                                        AdConfig.adDisable = "1.5".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    } else {
                                        AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                    }
                                }
                                AdConfig.vacation = adConfigModel.getVacation();
                                if ("0".equals(status)) {
                                    AdConfig.vacation = 0;
                                }
                                String meizu = obj.get("meizu");
                                if ("1".equals(meizu)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(meizu)) {
                                    AdConfig.vacation = 2;
                                }
                                String baidu = obj.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(baidu) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests a full-screen splash ad. The image size is given in pixels. The express view size
     * is given in dp: the width comes from the screen width in dp and the height is converted from
     * pixels.
     */
    final void loadSplashAd() {

        int width = UIUtils.getScreenWidthInPx(this);
        int height = UIUtils.getScreenHeight(this);
        float mWidth = UIUtils.getScreenWidthDp(this);
        float mHeight = UIUtils.px2dip(this, height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(mWidth, mHeight)//期望个性化模板广告view的size,单位dp
                .setImageAcceptedSize(width, height)
                .build();

        // The SDK is ready here because showMain calls this only after isInitSuccess or the init
        // success callback.
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(this);
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }
                //展示SplashView
                mSplashContainer.setVisibility(View.VISIBLE);
                csjSplashAd.showSplashView(mSplashContainer);

                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        goToMainActivity();
                    }
                });
            }

            // Loading alone shows nothing; display waits for onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Load and render failures both skip the ad and open the next screen.
                goToMainActivity();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                goToMainActivity();
            }

        }, AD_TIME_OUT);
    }

    /**
     * Starts the main screen (the salary setup first while no salary is set), then clears the ad
     * views and closes the launcher.
     */
    final void goToMainActivity() {
        startActivity(new Intent(this, SalaryConfig.isSet(this) ? MainActivity.class : SalarySetActivity.class));
        // The null check covers the field having been cleared by
        // LauncherActivity_ViewBinding.unbind. Removing the views drops the ad view before finish.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }
}
