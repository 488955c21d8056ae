package com.work.attendance.oseven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

/**
 * What the tests share: the config server stand-in (serving its shipped settings to every test class
 * that extends this one), the main looper, texts in dialogs and the next screen.
 */
public class TestSupport {
    /**
     * One server at a time, shared by every test class run in the same JVM.
     */
    private static HttpServer server;

    protected TestSupport() {
    }

    @BeforeClass
    public static void serveDefaultSettings() throws Exception {
        serveDefault();
    }

    /** Serves the given settings (JSON) on a free local port and points the app at it. */
    public static void serve(String settingsJson) throws Exception {
        if (server != null) {
            // Stops the previous server at once (no grace period) so only the new one answers.
            server.stop(0);
        }
        File file = File.createTempFile("settings", ".json");
        Files.write(file.toPath(), settingsJson.getBytes(StandardCharsets.UTF_8));
        server = ConfigServer.start(file, 0);
        // Requests are built from this property, so it must change together with the server.
        System.setProperty("attendance.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
    }

    /** Serves the settings file the stand-in ships with. */
    public static void serveDefault() throws Exception {
        // The path is relative to the working directory the tests run in.
        serve(new String(Files.readAllBytes(new File("stubs/configserver/settings.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for up to 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds, each advancing the looper clock 100 ms and sleeping 20 ms of real time: 10 s
        // of sleeping, 50 s of looper time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives background threads, such as network calls, time to post their
            // results.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** The first TextView under root showing exactly this text, or null. */
    public static TextView withText(View root, String text) {
        // Only an exact match counts; the search is depth first, so the first match in layout
        // order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The loop condition also ends the search at views that are not groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks what takes the clicks of the text in the dialog (a menu row is its parent), then idles. */
    public static void click(Dialog dialog, String text) {
        View view = withText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        // Climbs the parents until a view takes clicks, as with a menu row around its text.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // The intent is consumed here, so a second call needs a new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
        }
        // Unchecked: the caller's T must be the class of the screen actually started.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
