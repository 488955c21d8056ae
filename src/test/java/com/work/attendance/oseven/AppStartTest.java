/*
 * Drives the app's first start under Robolectric: the privacy dialog that StartActivity shows,
 * what accepting or declining it does, and the path from LauncherActivity through the salary
 * screen to MainActivity. Each hop goes from one activity to the one it started through
 * TestSupport.next. The second test shows that once the dialog has been accepted, a later start
 * shows no dialog and goes straight to LauncherActivity.
 */
package com.work.attendance.oseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.work.attendance.oseven.activity.LauncherActivity;
import com.work.attendance.oseven.activity.SalarySetActivity;
import com.work.attendance.oseven.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    @Test
    public void firstRunAgreesThenSetsSalaryAndReachesMainScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The dialog is shown during setup, so it is already the latest dialog Robolectric
        // recorded.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.positive).performClick();
        assertTrue(start.isFinishing());

        LauncherActivity launcher = TestSupport.next(start);
        // LauncherActivity starts the next screen after setup, so the test waits until a started
        // activity is recorded before following it.
        TestSupport.waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        SalarySetActivity salary = TestSupport.next(launcher);
        ((EditText) salary.findViewById(R.id.et_salary_base)).setText("3480");
        salary.findViewById(R.id.b_salary_save).performClick();

        MainActivity main = TestSupport.next(salary);
        // Six tabs and six pager pages mean the main screen built its full set of pages.
        assertEquals(6, main.tabSegment.getTabCount());
        assertEquals(6, main.viewPager.getAdapter().getCount());
    }

    @Test
    public void declineClosesAndALaterStartSkipsTheDialog() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertTrue(start.isFinishing());
        // Declining finishes StartActivity and starts nothing.
        assertNull(shadowOf(start).getNextStartedActivity());

        // The back key declines too.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().onBackPressed();
        // Runs queued main-looper work so the finish caused by the back press has happened before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Forgets the dialogs recorded so far, so the null check below only sees a dialog from the
        // next start.
        ShadowDialog.reset();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The agreement is kept, so the next start skips the dialog and goes directly to
        // LauncherActivity.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
