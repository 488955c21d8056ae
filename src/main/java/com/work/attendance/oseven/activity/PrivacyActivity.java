/*
 * Shows either the privacy policy or the user agreement in a WebView, picked by an int extra on
 * the launching intent. Callers start it through showRule with ShowPolicy or ShowUserAgreement.
 * init reads that extra, sets up the WebView and sets the top bar title. The user agreement loads
 * from a bundled asset. The policy is fetched by a form POST whose reply gives a page path
 * appended to the HTTP base URL, with a bundled asset as fallback. After each page finishes
 * loading, JavaScript calls write the company name and app name into it.
 */
package com.work.attendance.oseven.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.word.attendance.oseven.R;
import com.work.attendance.oseven.base.BaseActivity;
import com.work.attendance.oseven.entity.ApiConfig;
import com.work.attendance.oseven.entity.ChannelIdConfig;
import com.work.attendance.oseven.entity.PolicyInfoModel;
import com.work.attendance.oseven.entity.PolicyModel;
import com.work.attendance.oseven.util.RxHttpManager;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {
    @BindView(com.work.attendance.oseven.R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    public static final int ShowPolicy = 0; //展示隐私政策
    public static final int ShowUserAgreement = 1; //展示用户协议


    /**
     * Stores the type under the "type" extra that init reads back; any value other than ShowPolicy
     * is shown as the user agreement.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return com.work.attendance.oseven.R.layout.privacy_ui;
    }

    @Override
    protected void init() {
        // A missing extra defaults to ShowPolicy, so starting this activity without showRule shows
        // the privacy policy.
        int type = getIntent().getIntExtra("type", ShowPolicy);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the evaluateJavascript calls in onPageFinished to reach the
        // page's functions.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成后向页面写入公司名和应用名
                webView.evaluateJavascript("setCompany('" + getString(com.work.attendance.oseven.R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(com.work.attendance.oseven.R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
                // Only when the channel string resource equals this value does the page get an
                // extra notice paragraph through its setNotice function.
                if("vivo".equals(getString(com.work.attendance.oseven.R.string.channel))){
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        // The back button just finishes the activity, returning to the caller.
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
    }

    private void getPolicyInfo() {
        // The loading indicator is hidden only in onComplete or onError; onNext only picks the
        // page to load.
        showLoading("加载中...");
        // RxLife.toMain delivers the callbacks on the main thread and ties the request to this
        // activity's lifecycle, so the WebView is touched from the UI thread.
        RxHttp.postForm(ApiConfig.getPolicyInfo)
                .add("umengid", "com.word.attendance.oseven")//此处固定字符串
                .add("channelId", ChannelIdConfig.getValue())//渠道号
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        // Any code other than PolicyModel.SUCCESSCODE falls back to the bundled
                        // privacy_policy.html.
                        if (policyInfoModel.getCode() == PolicyModel.SUCCESSCODE) {
                            webView.loadUrl(RxHttpManager.getBaseUrl() + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError: " + e.getMessage());
                        // A network or parse failure still shows the bundled policy instead of an
                        // empty page.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                        hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();

                    }
                });
    }
}
