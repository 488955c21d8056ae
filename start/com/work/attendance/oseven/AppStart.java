/*
 * Drives one first launch through real activity instances in a single test, getting each activity
 * from the one before it through TestSupport.next and drawing the screens it reaches into PNG
 * files. The steps have to run in this order, because each later activity is reached only by
 * acting on the one before it.
 */
package com.work.attendance.oseven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a first run (Robolectric stands in for Android): starts the manifest's launcher
 * activity, agrees to the privacy dialog, waits out the launcher, fills in the salary setup as a user
 * would, then opens each page of the main screen, saving a PNG of every screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class AppStart {
    /**
     * Relative to the working directory the test runs in; firstRun creates it before the first
     * save.
     */
    private final File dir = new File("target/screens");

    @Test
    public void firstRun() throws Exception {
        dir.mkdirs();
        TestSupport.serveDefault();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent instead of being named in code, and setup() takes
        // the activity through create, start and resume before the latest dialog is read.
        Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        save(privacy.getWindow().getDecorView(), "1-privacy");
        // The button is looked up by its resource name at run time, so this needs no compile-time
        // R field.
        privacy.findViewById(context.getResources().getIdentifier("positive", "id", context.getPackageName())).performClick();

        Activity launcher = TestSupport.next(start);
        save(launcher, "2-launcher");
        // Blocks until the launcher itself starts the next activity, because the salary screen
        // exists only after that.
        TestSupport.waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Activity salary = TestSupport.next(launcher);
        ((EditText) find(salary, "et_salary_base")).setText("4000");
        save(salary, "3-salary");
        find(salary, "b_salary_save").performClick();

        Activity main = TestSupport.next(salary);
        QMUITabSegment tabs = (QMUITabSegment) find(main, "tabs");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.selectTab(i);
            TestSupport.waitUntil(() -> true);
            save(main, "4-main-page" + (i + 1));
        }
        System.out.println("Screens saved in " + dir.getAbsolutePath());
    }

    private View find(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private void save(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
    }

    private void save(View view, String name) throws Exception {
        // The size is clamped to at least 1, because Bitmap.createBitmap throws for a zero width
        // or height, which a view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
