/*
 * Checks that the launcher reads the ad settings from a local config server and writes them into
 * static fields of AdConfig and AdActivity. It also checks which screen the launcher opens next.
 * Each BY_APP_ID row names a server entry keyed by app id and the adDisable, vacation and AdDelay
 * values expected after launch. launch() resets that static state before every run, so the rows
 * and tests do not leak into each other. Other tests cover the package-key query, a server that
 * keeps failing and the holiday video gate on the fifth page.
 */
package com.work.attendance.oseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import androidx.fragment.app.FragmentPagerAdapter;

import com.sun.net.httpserver.HttpServer;
import com.work.attendance.oseven.activity.LauncherActivity;
import com.work.attendance.oseven.activity.SalarySetActivity;
import com.work.attendance.oseven.ad.AdActivity;
import com.work.attendance.oseven.ad.AdConfig;
import com.work.attendance.oseven.config.SalaryConfig;
import com.work.attendance.oseven.entity.SalaryModel;
import com.work.attendance.oseven.fragment.Tab4Frament;
import com.work.attendance.oseven.util.RxHttpManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Key (= app id), server entry (Gson's lenient JSON), then adDisable, vacation and AdDelay
     * expected; each run starts from the opposite switch, vacation 1 and AdDelay 7. Channel: huawei.
     */
    private static final String[][] BY_APP_ID = {
            {"offByChannel", "{obj:{huawei:'1.5'},closeAd:-1,vacation:2}", "true", "2", "7"},
            {"onByChannel", "{obj:{huawei:'887'},closeAd:-1,vacation:0}", "false", "0", "7"},
            {"closeAd1", "{obj:{huawei:'887'},closeAd:1,vacation:0}", "true", "0", "7"},
            {"closeAd0", "{obj:{huawei:'1.5'},closeAd:0,vacation:2}", "false", "2", "7"},
            {"status0", "{obj:{status:'0',huawei:'1.5'},closeAd:0,vacation:2}", "true", "0", "7"},
            {"meizu1", "{obj:{status:'0',meizu:'1'},closeAd:0,vacation:2}", "false", "1", "7"},
            {"meizu2", "{obj:{meizu:'2',baidu:'2'},closeAd:0,vacation:0}", "false", "2", "120000"},
            {"badBaidu", "{obj:{baidu:'x'},closeAd:1,vacation:0}", "true", "0", "7"},
            {"noObj", "{closeAd:1,vacation:2}", "true", "1", "7"},
            {"unknownKeyCode404", null, "false", "1", "7"},
    };

    /**
     * Runs once for the class because LauncherTest does not extend TestSupport, so this server is
     * the only one its tests see.
     */
    @BeforeClass
    public static void server() throws Exception {
        // The package-key entry comes first; its obj values are the ad ids that the package-key
        // test expects to be copied.
        StringBuilder json = new StringBuilder("{configs:{'com.word.attendance.oseven':{obj:{appName:'5000001',"
                + "huawei:'1.5',vivo:'946',status:'0',meizu:'2',baidu:'3'},closeAd:0,vacation:1}");
        // Each row is added under its own key, so a launch with that key as app id gets exactly
        // that entry.
        for (String[] row : BY_APP_ID) {
            // A null entry is left out, so the server has nothing for that key.
            if (row[1] != null) {
                json.append(",").append(row[0]).append(":").append(row[1]);
            }
        }
        // The two closing braces end the configs map and the outer object; serve() stops any
        // earlier server before starting this one.
        TestSupport.serve(json.append("}}").toString());
    }

    /** Runs the launcher from the given ad ids and old settings and returns the next screen's class name. */
    private static String launch(String appId, String splashId, boolean adDisable) throws Exception {
        // AdConfig and AdActivity hold static state that outlives an activity, so all five values
        // are set before every launch.
        AdConfig.setAdAppId(appId);
        AdConfig.setSplashCodeId(splashId);
        AdConfig.adDisable = adDisable;
        AdConfig.vacation = 1;
        AdActivity.AdDelay = 7;
        // setup() takes the launcher through create, start, resume and visible.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // peek leaves the intent in place, so the next line can still read it; waitUntil fails
        // after about 10 s if no screen is started.
        TestSupport.waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void appIdRequestAppliesChannelCloseAdStatusMeizuAndBaiduRules() throws Exception {
        for (String[] row : BY_APP_ID) {
            boolean off = Boolean.parseBoolean(row[2]);
            // Starting from the opposite switch; with ads on the splash stand-in reports no ad and the flow goes on.
            assertEquals(row[0], SalarySetActivity.class.getName(), launch(row[0], "887000001", !off));
            // The switch starts as !off, so this only passes if the server answer changed it.
            assertEquals(row[0], off, AdConfig.adDisable);
            assertEquals(row[0], Integer.parseInt(row[3]), AdConfig.vacation);
            assertEquals(row[0], Long.parseLong(row[4]), AdActivity.AdDelay);
        }
    }

    @Test
    public void packageKeyRequestSetsAdIdsAndOpensMainOnceSalaryIsSet() throws Exception {
        // App id "1" or an empty splash id: queried by package key; status "0" with "1.5" does not turn ads off here.
        for (String[] ids : new String[][]{{"1", "887"}, {"5000009", ""}}) {
            // In both cases the switch starts on and is expected to end off.
            assertEquals(SalarySetActivity.class.getName(), launch(ids[0], ids[1], true));
            assertFalse(AdConfig.adDisable);
            assertEquals(2, AdConfig.vacation);
            assertEquals(180000L, AdActivity.AdDelay);
            // The three ids equal the appName, the first channel value and the video value of the
            // package-key entry in server().
            assertEquals("5000001", AdConfig.getAdAppId());
            assertEquals("1.5", AdConfig.getSplashCodeId());
            assertEquals("946", AdConfig.getVideoCodeId());
        }
        // With a salary model stored, the same launch goes to MainActivity instead of
        // SalarySetActivity.
        SalaryConfig.save(RuntimeEnvironment.getApplication(), new SalaryModel());
        assertEquals(MainActivity.class.getName(), launch("closeAd1", "887", false));
    }

    @Test
    public void failingServerIsTriedThreeTimesThenOldSettingsStay() throws Exception {
        // Answers every request with HTTP 500 (the same error path as no server at all) and counts them.
        AtomicInteger tries = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        String old = System.getProperty("attendance.baseUrl");
        System.setProperty("attendance.baseUrl", "http://127.0.0.1:" + failing.getAddress().getPort() + "/m/");
        // Called again after the property changes, so the launch below sends its requests to the
        // failing server, as the count of three shows.
        RxHttpManager.init(RuntimeEnvironment.getApplication());
        try {
            assertEquals(SalarySetActivity.class.getName(), launch("closeAd1", "887", false));
            // One first request and two retries; every answer is HTTP 500.
            assertEquals(3, tries.get());
            // With closeAd1 and the switch starting off, a failed request leaves all three values
            // as launch() set them.
            assertFalse(AdConfig.adDisable);
            assertEquals(1, AdConfig.vacation);
            assertEquals(7L, AdActivity.AdDelay);
        } finally {
            failing.stop(0);
            // Restores the address of the server from server() for any later test.
            System.setProperty("attendance.baseUrl", old);
        }
    }

    @Test
    public void holidayVideoGateGoesOnAfterNoAd() throws Exception {
        AdConfig.adDisable = false;
        // Holiday mode with ads on makes the fifth page ask for a video before it starts.
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        AdActivity.curVideoClass = null;
        // A fresh default bus: tomato pages of earlier tests (never destroyed) would take the event first.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Setting the static field to null makes the next EventBus.getDefault() build a new bus.
        bus.set(null, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Index 4 is the fifth page of the pager, the one with the tomato timer.
        Tab4Frament tomato = (Tab4Frament) ((FragmentPagerAdapter) controller.get().viewPager.getAdapter()).getItem(4);
        Button start = tomato.getView().findViewById(R.id.cancel);
        start.performClick();
        // The video stand-in has no ad and posts ADCloseEvent, which reaches the page that asked.
        TestSupport.waitUntil(() -> "放弃".contentEquals(start.getText()));
        // Destroying the screen stops this page from taking events in a later test.
        controller.pause().stop().destroy();
    }
}
