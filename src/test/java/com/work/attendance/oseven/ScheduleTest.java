/*
 * Runs the schedule page (page 3 of MainActivity) against a real LitePal database and checks it
 * through its views and stored rows. The tests add and delete a course in a cell, change the
 * number of periods and a period's time, and pick a new week. The fields controller, main and tab
 * are set by openSchedule() and findTab(), and the tests and helpers share them. After a screen is
 * rebuilt, both must run again, because the old objects belong to the destroyed screen. A default
 * week has 8 periods by 7 days, so the grid holds 56 cells. Through TestSupport the default config
 * server runs for the whole class.
 */
package com.work.attendance.oseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.work.attendance.oseven.activity.schedule.CourseModifyActivity;
import com.work.attendance.oseven.activity.schedule.ScheduleTimeModifyActivity;
import com.work.attendance.oseven.ad.AdConfig;
import com.work.attendance.oseven.entity.DateWeekModel;
import com.work.attendance.oseven.entity.database.CourseModel;
import com.work.attendance.oseven.entity.database.ScheduleDetailsModel;
import com.work.attendance.oseven.entity.database.ScheduleModel;
import com.work.attendance.oseven.entity.database.ScheduleTimeModel;
import com.work.attendance.oseven.fragment.Tab3Frament;
import com.work.attendance.oseven.util.ThisUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends TestSupport {
    /**
     * Kept so that a test can rebuild the main screen with recreate().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The Tab3Frament instance found by findTab(); it goes stale after controller.recreate() until
     * findTab() runs again.
     */
    private Tab3Frament tab;

    @Before
    public void noAds() {
        // Runs before every test so that no ad screen comes between the taps and the screens they
        // open.
        AdConfig.adDisable = true;
    }

    @Test
    public void addCourseInEmptyCellShowsItInTheGrid() throws Exception {
        RecyclerView grid = openSchedule();
        // Cell 9 is empty in a new week, so a tap opens the course editor instead of a details
        // dialog.
        grid.getChildAt(9).performClick();
        idle();
        // next() starts the requested editor, as the platform would, so its views can be used.
        CourseModifyActivity modify = TestSupport.next(main);
        modify.findViewById(R.id.b_course_save).performClick();
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
        // An empty title only shows a toast; the editor stays open.
        assertFalse(modify.isFinishing());
        // The colour picker outlives a rebuild of the editor (as on rotation) and closes on confirm.
        ActivityController<CourseModifyActivity> editor = Robolectric.buildActivity(CourseModifyActivity.class, modify.getIntent()).setup();
        editor.get().findViewById(R.id.v_course_color).performClick();
        idle();
        // recreate() destroys and rebuilds the activity; the picker is found by tag afterwards
        // only if its fragment was restored.
        editor.recreate();
        DialogFragment picker = (DialogFragment) editor.get().getSupportFragmentManager().findFragmentByTag("dialog_color_picker");
        picker.getView().findViewById(R.id.dialog_color_picker_sure).performClick();
        idle();
        // A null lookup means the confirm button closed and removed the dialog fragment.
        assertNull(editor.get().getSupportFragmentManager().findFragmentByTag("dialog_color_picker"));

        ((EditText) modify.findViewById(R.id.et_course_title)).setText("高数");
        ((EditText) modify.findViewById(R.id.et_course_teacher)).setText("李老师");
        ((EditText) modify.findViewById(R.id.et_course_classroom)).setText("A101");
        modify.findViewById(R.id.b_course_save).performClick();
        // The editor reports success through its result code; the main screen only sees it once
        // the result is delivered.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());

        // Delivers the editor's result to the main screen by hand, which triggers the grid reload.
        shadowOf(main).receiveResult(modify.getIntent(), Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> "高数".equals(text(grid.getChildAt(9), R.id.tv_item1)));
        assertEquals("A101", text(grid.getChildAt(9), R.id.tv_item3));
        // The cell's index in the details list matches its child index in the grid, so cell 9 is
        // the stored row behind that child.
        ScheduleDetailsModel cell = tab.getScheduleModel().getDetailsModels().get(9);
        // The course row points to its cell through the scheduleDetailsModel_id column.
        assertEquals("李老师", LitePal.where("scheduleDetailsModel_id=?", "" + cell.getId()).find(CourseModel.class).get(0).getTeacher());

        // The course details dialog outlives a rebuild of the main screen, as on rotation.
        grid.getChildAt(9).performClick();
        idle();
        controller.recreate();
        // The old main is destroyed after recreate(), so main and tab are fetched again.
        main = controller.get();
        findTab();
        idle();
        // The dialog belongs to the page's child fragment manager, not to the activity's.
        DialogFragment details = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("dialog_course_details");
        assertEquals("高数", text(details.getView(), R.id.dialog_course_details_title));
    }

    @Test
    public void deleteCourseEmptiesItsCell() throws Exception {
        // Stores the current week before the screen opens, so the screen shows this week and its
        // cells.
        ScheduleModel week = ThisUtils.saveScheduleModel(DateWeekModel.getModels(0).get(0), null);
        // Loads the stored cells so their ids can be read.
        week.findModels();
        CourseModel course = new CourseModel();
        course.setCourseTitle("英语");
        course.save();
        ContentValues link = new ContentValues();
        link.put("courseModel_id", course.getId());
        // Links the course to cell 3 by writing its id into that cell's courseModel_id column.
        LitePal.update(ScheduleDetailsModel.class, link, week.getDetailsModels().get(3).getId());

        RecyclerView grid = openSchedule();
        assertEquals("英语", text(grid.getChildAt(3), R.id.tv_item1));
        grid.getChildAt(3).performClick();
        idle();
        DialogFragment details = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("dialog_course_details");
        assertEquals("英语", text(details.getView(), R.id.dialog_course_details_title));
        details.getView().findViewById(R.id.dialog_course_details_delete).performClick();
        // The delete button only asks; the row goes after the confirm button in the new dialog.
        TestSupport.click(ShadowDialog.getLatestDialog(), "确认");
        // An empty cell hides its text block and shows its image instead.
        TestSupport.waitUntil(() -> grid.getChildAt(3).findViewById(R.id.ll_item).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.iv_item).getVisibility());
        // Deleting the course removes its row as well, not just the link.
        assertEquals(0, LitePal.findAll(CourseModel.class).size());
        // week still holds the models loaded before the delete, so they are loaded again.
        week.findModels();
        // The cell stays; only its course is gone.
        assertEquals(56, week.getDetailsModels().size());
        assertNull(week.getDetailsModels().get(3).getCourseModel());
    }

    @Test
    public void periodsAddAndDeleteWithinEightToFifteen() throws Exception {
        ScheduleTimeModifyActivity times = openTimes();
        long weekId = tab.getScheduleModel().getId();
        times.findViewById(R.id.b_schedule_time_add).performClick();
        TestSupport.click(ShadowDialog.getLatestDialog(), "确定");
        // One add gives a ninth period; its default times are 07:00 to 07:45.
        assertEquals(9, periods(weekId).size());
        assertEquals("9 07:00 07:45", describe(periods(weekId).get(8)));
        // positionY counts from 0, so 8 is the row of period 9, with one new cell per day.
        assertEquals(7, LitePal.where("scheduleModel_id=? and positionY=8", "" + weekId).find(ScheduleDetailsModel.class).size());

        times.findViewById(R.id.b_schedule_time_delete).performClick();
        TestSupport.click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(8, periods(weekId).size());
        // The delete removes the last period and its 7 cells, back to 8 x 7 = 56.
        assertEquals(56, LitePal.where("scheduleModel_id=?", "" + weekId).find(ScheduleDetailsModel.class).size());
        times.findViewById(R.id.b_schedule_time_delete).performClick();
        // At 8 periods delete only shows a toast, so no dialog needs confirming.
        assertEquals("最少8节！", ShadowToast.getTextOfLatestToast());
        assertEquals(8, periods(weekId).size());

        // 8 + 7 adds = 15 periods.
        for (int i = 0; i < 7; i++) {
            times.findViewById(R.id.b_schedule_time_add).performClick();
            TestSupport.click(ShadowDialog.getLatestDialog(), "确定");
        }
        // Clears the dialog record, so the null check below proves that the add at 15 opened no
        // dialog.
        ShadowDialog.reset();
        times.findViewById(R.id.b_schedule_time_add).performClick();
        assertEquals("最多15节！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(15, periods(weekId).size());

        // Back on the schedule page the grid is reloaded with the new rows.
        shadowOf(main).receiveResult(times.getIntent(), shadowOf(times).getResultCode(), null);
        RecyclerView grid = tab.getView().findViewById(R.id.recycler_schedule_details);
        // 15 periods x 7 days = 105 cells.
        TestSupport.waitUntil(() -> grid.getChildCount() == 15 * 7);
    }

    @Test
    public void changePeriodTimeOnTheWheel() throws Exception {
        ScheduleTimeModifyActivity times = openTimes();
        RecyclerView list = times.findViewById(R.id.recycler_schedule_time);
        // Child 2 is period 3.
        list.getChildAt(2).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Depth-first order puts the start wheel before the end wheel.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Period 3 starts at 10:00, index 36 of the five-minute steps from 07:00.
        assertEquals(36, wheels.get(0).getValue());
        assertEquals(36, wheels.get(1).getValue());
        // A start later than the end moves the end wheel along.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheels.get(0), "setValueInternal",
                ClassParameter.from(int.class, 40), ClassParameter.from(boolean.class, true));
        TestSupport.click(picker, "确定");
        assertEquals("时间已更新！", ShadowToast.getTextOfLatestToast());
        // The stored end is 11:05, 45 minutes after the new start.
        assertEquals("3 10:20 11:05", describe(periods(tab.getScheduleModel().getId()).get(2)));
        assertEquals("第3节", text(list.getChildAt(2), R.id.tv_item1));
        // The row label changes at once; the time text only after the list refreshes, so it is
        // waited for.
        TestSupport.waitUntil(() -> "10:20 - 11:05".equals(text(list.getChildAt(2), R.id.tv_item2)));
    }

    @Test
    public void newWeekFromPickerCopiesNewestPeriods() throws Exception {
        openSchedule();
        List<ScheduleModel> weeks = LitePal.findAll(ScheduleModel.class);
        // Opening the page stores the current week and nothing else.
        assertEquals(1, weeks.size());
        long first = weeks.get(0).getId();
        ContentValues time = new ContentValues();
        time.put("startTime", "07:30");
        time.put("endTime", "08:15");
        // Changes the first period of the stored week, so the copy below can be told apart from
        // default times.
        LitePal.update(ScheduleTimeModel.class, time, periods(first).get(0).getId());

        tab.getView().findViewById(R.id.tv_month).performClick();
        // A week other than the current one, as the new id and the count of two below show;
        // clicking its text in the picker dialog selects it.
        String picked = DateWeekModel.getModels(25).get(3).getWeekTime();
        TestSupport.click(ShadowDialog.getLatestDialog(), picked);
        // The week changes before the grid is refilled, so both are waited for.
        TestSupport.waitUntil(() -> picked.equals(tab.getScheduleModel().getWeekTime())
                && ((RecyclerView) tab.getView().findViewById(R.id.recycler_schedule_details)).getChildCount() == 56);
        assertEquals(2, LitePal.findAll(ScheduleModel.class).size());
        long added = tab.getScheduleModel().getId();
        assertNotEquals(first, added);
        List<String> expected = new ArrayList<>();
        for (ScheduleTimeModel t : periods(first)) {
            expected.add(describe(t));
        }
        List<String> copied = new ArrayList<>();
        for (ScheduleTimeModel t : periods(added)) {
            copied.add(describe(t));
        }
        assertEquals("1 07:30 08:15", expected.get(0));
        // The new week's periods equal those of the stored week, 07:30 start included, not the
        // defaults.
        assertEquals(expected, copied);
        assertEquals(56, LitePal.where("scheduleModel_id=?", "" + added).find(ScheduleDetailsModel.class).size());
        // Today is not in that week: no day column keeps the today background.
        int[] days = {R.id.ll_week1, R.id.ll_week2, R.id.ll_week3, R.id.ll_week4, R.id.ll_week5, R.id.ll_week6, R.id.ll_week7};
        TestSupport.waitUntil(() -> Arrays.stream(days).allMatch(id -> tab.getView().findViewById(id).getBackground() == null));

        // A week already stored is shown again, not stored twice.
        tab.getView().findViewById(R.id.tv_month).performClick();
        // The current week, which is already stored.
        String current = DateWeekModel.getModels(0).get(0).getWeekTime();
        TestSupport.click(ShadowDialog.getLatestDialog(), current);
        TestSupport.waitUntil(() -> current.equals(tab.getScheduleModel().getWeekTime()));
        idle();
        // Picking it again leaves two weeks, not three.
        assertEquals(2, LitePal.findAll(ScheduleModel.class).size());
    }

    /** Starts the main screen and waits until page 3 shows its grid. */
    private RecyclerView openSchedule() throws Exception {
        // Sets the shared controller and main; each test that calls this gets a new screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Pages are fragments of the activity's fragment manager, so page 3 is found by its class.
        findTab();
        RecyclerView grid = tab.getView().findViewById(R.id.recycler_schedule_details);
        // 56 cells means the default 8 periods x 7 days are drawn.
        TestSupport.waitUntil(() -> grid.getChildCount() == 56);
        // The week list is reloaded 200 ms after drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return grid;
    }

    private void findTab() {
        // If no Tab3Frament is attached, tab keeps its old value.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tab3Frament) tab = (Tab3Frament) f;
        }
    }

    /** Opens the period editor as page 3 does, from a tap on a period. */
    private ScheduleTimeModifyActivity openTimes() throws Exception {
        openSchedule();
        RecyclerView periods = tab.getView().findViewById(R.id.recycler_schedule_time);
        // The period list is drawn apart from the grid, so its 8 rows are waited for.
        TestSupport.waitUntil(() -> periods.getChildCount() == 8);
        periods.getChildAt(0).performClick();
        idle();
        // The tap on period 1 asks for the period editor; next() starts it.
        return TestSupport.next(main);
    }

    private static List<ScheduleTimeModel> periods(long weekId) {
        // Sorted by itemPosition, so list index i holds period i + 1.
        return LitePal.where("scheduleModel_id=?", "" + weekId).order("itemPosition asc").find(ScheduleTimeModel.class);
    }

    private static String describe(ScheduleTimeModel t) {
        // For example "9 07:00 07:45" for position 9, start 07:00, end 07:45.
        return t.getItemPosition() + " " + t.getStartTime() + " " + t.getEndTime();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // idle() runs only tasks that are due now; it does not move the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth-first, parent before children, adding every view of the given type to
     * out in layout order.
     */
    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
