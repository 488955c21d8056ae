/*
 * Checks the settings screen, the privacy screen and the feedback screen, each built on its own
 * with Robolectric. The settings test taps each row and reads the intent it asks for through
 * open(). A hidden row toggles the personalised-recommendation switch. The privacy test points the
 * app at three addresses in turn: the default server, a server with no policy entry, and a port
 * with nothing listening. It then starts the default server again, so later tests find the shared
 * state as TestSupport set it.
 */
package com.work.attendance.oseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.work.attendance.oseven.activity.FeedbackActivity;
import com.work.attendance.oseven.activity.PrivacyActivity;
import com.work.attendance.oseven.activity.SalarySetActivity;
import com.work.attendance.oseven.activity.SettingActivity;
import com.work.attendance.oseven.ad.TTAdManagerHolder;
import com.work.attendance.oseven.util.RxHttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends TestSupport {
    /**
     * The page the privacy screen falls back to when the server gives no policy address.
     */
    private static final String LOCAL_POLICY = "file:///android_asset/privacy_policy.html";

    /** Clicks and lets ButterKnife's click guard switch back on. */
    private static void click(View view) {
        view.performClick();
        // Without this idle, a second click on the same view in one test would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a settings row and returns the screen it asked for. */
    private static Intent open(SettingActivity settings, int row) {
        click(settings.findViewById(row));
        // getNextStartedActivity() removes the intent it returns, so each call gives the screen
        // started by this click.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheHiddenSwitchStoresItsChoice() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View notice = settings.findViewById(R.id.qib_user_notice);
        // The row is hidden, but performClick() still runs its listener.
        assertEquals(View.GONE, notice.getVisibility());
        // The switch starts on; two clicks turn it off and back on.
        assertTrue(TTAdManagerHolder.getNoticeState());
        click(notice);
        assertFalse(TTAdManagerHolder.getNoticeState());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        click(notice);
        assertTrue(TTAdManagerHolder.getNoticeState());

        // Starting the policy row's intent with no type shows the user agreement from the assets.
        PrivacyActivity agreement = Robolectric.buildActivity(PrivacyActivity.class, open(settings, R.id.policy)).setup().get();
        assertEquals("file:///android_asset/user_agreement.html", shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
        Intent privacy = open(settings, R.id.layoutPrivacy);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(PrivacyActivity.ShowPolicy, privacy.getIntExtra("type", -1));
        assertEquals(FeedbackActivity.class.getName(), open(settings, R.id.feedback).getComponent().getClassName());
        Intent salary = open(settings, R.id.salary);
        assertEquals(SalarySetActivity.class.getName(), salary.getComponent().getClassName());
        // canBack tells the salary screen it was opened from settings.
        assertTrue(salary.getBooleanExtra("canBack", false));
    }

    /** Opens the privacy policy and returns the address its page loads. */
    private static String policyUrl() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", PrivacyActivity.ShowPolicy);
        PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) policy.findViewById(R.id.webView));
        // The address comes from the server, so it is waited for.
        TestSupport.waitUntil(() -> web.getLastLoadedUrl() != null);
        return web.getLastLoadedUrl();
    }

    @Test
    public void privacyPolicyLoadsTheServersPageElseTheLocalCopy() throws Exception {
        // The default server gives a page under the same base address.
        assertEquals(System.getProperty("attendance.baseUrl") + "privacy/huawei.html", policyUrl());

        // With an empty policies map the server gives no address for the page.
        TestSupport.serve("{configs:{},policies:{}}");
        RxHttpManager.init(RuntimeEnvironment.getApplication());
        assertEquals(LOCAL_POLICY, policyUrl());

        int closedPort;
        // Opening and closing a socket on port 0 yields a port that is free and then has nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("attendance.baseUrl", "http://127.0.0.1:" + closedPort + "/m/");
        RxHttpManager.init(RuntimeEnvironment.getApplication());
        assertEquals(LOCAL_POLICY, policyUrl());
        // Starts the default server again and points the base address back at it.
        TestSupport.serveDefault();
    }

    @Test
    public void feedbackSubmitShowsTipClearsTextAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        content.setText("加班记录希望能导出");
        click(feedback.findViewById(R.id.btnSubmit));
        // The success text appears in a dialog, not a toast.
        assertNotNull(TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功"));
        assertEquals("", content.getText().toString());
        // Submitting clears the field and closes the screen.
        assertTrue(feedback.isFinishing());
    }
}
