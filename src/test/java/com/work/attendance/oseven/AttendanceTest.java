/*
 * Exercises the salary settings screen, the attendance page with its calendar and add-record
 * dialog, and the monthly statistics page, all with ads turned off. Most tests go through
 * startMain, which saves fixed rates (base 3480; 20, 30, 40 and 60 per hour) and keeps the
 * MainActivity controller in main so tearDown can shut it down. Records are either made through
 * the dialog or stored directly with record(). Results are then checked in three places: the
 * LitePal table, the calendar library's mark map and the texts on screen.
 */
package com.work.attendance.oseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.MonthPager;
import com.work.attendance.oseven.activity.SalarySetActivity;
import com.work.attendance.oseven.ad.AdConfig;
import com.work.attendance.oseven.config.SalaryConfig;
import com.work.attendance.oseven.entity.RecordModel;
import com.work.attendance.oseven.entity.SalaryModel;
import com.work.attendance.oseven.fragment.RecordFragment;
import com.work.attendance.oseven.fragment.StatisticsFragment;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Salary settings, the attendance page (records, calendar) and the monthly statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AttendanceTest extends TestSupport {
    /**
     * Today's year and month (made 1-based) build the record dates and the expected header texts.
     */
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR);
    private final int month = today.get(Calendar.MONTH) + 1;
    /**
     * Stays null in tests that never call startMain.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Ads are switched off before any screen is built.
        AdConfig.adDisable = true;
        // The calendar's mark map outlives a single test, so it is emptied before each one to keep
        // earlier marks out.
        Utils.loadMarkData().clear();
    }

    @After
    public void tearDown() {
        // Only tests that started the main screen have something to shut down.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void salaryRatesFollowTheBaseAndAreSaved() {
        SalarySetActivity first = Robolectric.buildActivity(SalarySetActivity.class).setup().get();
        // A base of 3480 fills the normal rate with 20.0 and the others at 1.5, 2 and 3 times it:
        // 30.0, 40.0 and 60.0.
        type(first, R.id.et_salary_base, "3480");
        assertEquals("20.0", text(first, R.id.et_salary_normalHourlyRate));
        assertEquals("30.0", text(first, R.id.et_salary_overtimeHourlyPay));
        assertEquals("40.0", text(first, R.id.et_salary_weekendHourlyPay));
        assertEquals("60.0", text(first, R.id.et_salary_holidayHourlyPay));
        first.findViewById(R.id.b_salary_save).performClick();
        // A first save stores the settings, starts MainActivity and finishes this screen.
        assertTrue(SalaryConfig.isSet(first));
        assertEquals(60f, SalaryConfig.find(first).getHolidayHourlyPay(), 0f);
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // With canBack set, the screen opens on the saved values for editing.
        Intent intent = new Intent(first, SalarySetActivity.class).putExtra("canBack", true);
        SalarySetActivity edit = Robolectric.buildActivity(SalarySetActivity.class, intent).setup().get();
        assertEquals("3480.0", text(edit, R.id.et_salary_base));
        assertEquals("30.0", text(edit, R.id.et_salary_overtimeHourlyPay));
        // Typing 2 here turns overtime into 40.0, twice the 20.0 normal rate, so this field works
        // as the overtime multiplier.
        type(edit, R.id.et_salary_overtimeHourlyPay_, "2");
        assertEquals("40.0", text(edit, R.id.et_salary_overtimeHourlyPay));
        edit.findViewById(R.id.b_salary_save).performClick();
        assertEquals(40f, SalaryConfig.find(edit).getOvertimeHourlyPay(), 0f);
        // When editing, saving only finishes the screen and starts no new MainActivity.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void salaryRefusesAnEmptiedField() {
        SalarySetActivity a = Robolectric.buildActivity(SalarySetActivity.class).setup().get();
        type(a, R.id.et_salary_base, "3480");
        // An emptied rate blocks saving with a toast that names that field.
        type(a, R.id.et_salary_normalHourlyRate, "");
        a.findViewById(R.id.b_salary_save).performClick();
        assertEquals("请设置正班时薪！", ShadowToast.getTextOfLatestToast());
        // Clearing the base clears the derived rates as well.
        type(a, R.id.et_salary_base, "");
        assertEquals("", text(a, R.id.et_salary_holidayHourlyPay));
        a.findViewById(R.id.b_salary_save).performClick();
        assertEquals("请设置底薪！", ShadowToast.getTextOfLatestToast());
        // A lone dot is refused the same way as an empty base.
        type(a, R.id.et_salary_base, ".");
        a.findViewById(R.id.b_salary_save).performClick();
        assertEquals("请设置底薪！", ShadowToast.getTextOfLatestToast());
        // None of the failed attempts saved anything or left the screen.
        assertFalse(SalaryConfig.isSet(a));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void addingARecordOnTheSelectedDaySavesMarksAndListsIt() {
        View page = startMain(RecordFragment.class).requireView();
        // Dates are year-month-day without zero padding, so the first of the month ends in -1.
        String date = year + "-" + month + "-1";
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        MonthPager pager = page.findViewById(R.id.calendar_view);
        CalendarViewAdapter calendar = (CalendarViewAdapter) pager.getAdapter();
        // The pager cycles three month pages, so the current item modulo 3 picks the visible one.
        // The first of the month lies in the first row, at child DAY_OF_WEEK - 1, with Sunday as
        // column 0.
        calendar.getPagers().get(pager.getCurrentItem() % 3).getChildAt(first.get(Calendar.DAY_OF_WEEK) - 1).performClick();

        Dialog dialog = openAddDialog(page);
        // The dialog opens on the day selected in the calendar.
        assertEquals(date, text(dialog, R.id.tv_record_add_date));
        dialog.findViewById(R.id.ib_record_normal_add2).performClick();
        dialog.findViewById(R.id.ib_record_normal_add2).performClick();
        dialog.findViewById(R.id.tv_record_add).performClick();
        // Runs the queued main-looper work so the save and the list refresh are done before the
        // checks.
        idle();

        RecordModel saved = only();
        assertEquals(date, saved.getDate());
        assertEquals(190f, saved.getTotalSalary(), 0f);
        // The mark map is keyed by the same date string as the record.
        assertTrue(Utils.loadMarkData().containsKey(date));
        assertEquals("￥190.0", text(page, R.id.tv_item_record_salary_total));
        assertEquals(View.GONE, page.findViewById(R.id.ll_record_empty).getVisibility());
        // The header counts the days worked in the shown month.
        assertEquals(month + "月：工作1天", text(page, R.id.title));

        // Once deleted, the record stays deleted when a later ad (the settings button's) closes.
        page.findViewById(R.id.tv_item_record_delete).performClick();
        // Confirms the delete prompt by the text of its button.
        TestSupport.click(ShadowDialog.getLatestDialog(), "确定");
        page.findViewById(R.id.top_bar_left_image).performClick();
        // Lets the settings button's flow settle before checking that the record is still gone.
        idle();
        assertTrue(LitePal.findAll(RecordModel.class).isEmpty());
        assertFalse(Utils.loadMarkData().containsKey(date));
    }

    @Test
    public void addDialogStepsCapsAndPaysOnlyTheChosenType() {
        View page = startMain(RecordFragment.class).requireView();
        Dialog dialog = openAddDialog(page);
        // One press from the dialog's start value shows 8.5H.
        dialog.findViewById(R.id.ib_record_normal_add).performClick();
        assertEquals("8.5H", text(dialog, R.id.tv_record_normal));
        for (int i = 0; i < 40; i++) {
            dialog.findViewById(R.id.ib_record_normal_add2).performClick();
        }
        // Forty presses run past the top, which holds at 15.5H.
        assertEquals("15.5H", text(dialog, R.id.tv_record_normal2));
        dialog.findViewById(R.id.ib_record_normal_add).performClick();
        // Another press does not take normal hours past 8.5H.
        assertEquals("8.5H", text(dialog, R.id.tv_record_normal));
        for (int i = 0; i < 20; i++) {
            dialog.findViewById(R.id.ib_record_normal_reduce).performClick();
        }
        // Twenty reductions stop at 0.0H instead of going negative.
        assertEquals("0.0H", text(dialog, R.id.tv_record_normal));

        // With the second type chosen, only its own hours count, so with none set the save is
        // refused and the dialog stays open.
        dialog.findViewById(R.id.rb_record_type2).performClick();
        dialog.findViewById(R.id.tv_record_add).performClick();
        assertEquals("请检查工时是否大于0.0H！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Two presses give a weekend pay of 40, which is one hour at the rate of 40.
        dialog.findViewById(R.id.ib_record_week_add).performClick();
        dialog.findViewById(R.id.ib_record_week_add).performClick();
        dialog.findViewById(R.id.tv_record_add).performClick();
        idle();
        RecordModel saved = only();
        assertEquals(2, saved.getType());
        assertEquals(40f, saved.getWeekendSalary(), 0f);
        assertEquals(40f, saved.getTotalSalary(), 0f);
        // Hours left on the normal controls earn nothing for a type-2 record.
        assertEquals(0f, saved.getOvertimeSalary(), 0f);
    }

    @Test
    public void deletingARecordRemovesItFromDatabaseMarksAndList() {
        String date = year + "-" + month + "-" + today.get(Calendar.DAY_OF_MONTH);
        // Stored directly as type 1, class 1, with 8 normal hours, no overtime and a normal salary
        // of 160.
        record(date, 1, 1, 8, 0, 160).save();
        View page = startMain(RecordFragment.class).requireView();
        // Records already stored are marked on the calendar when the page starts.
        assertTrue(Utils.loadMarkData().containsKey(date));

        page.findViewById(R.id.tv_item_record_delete).performClick();
        TestSupport.click(ShadowDialog.getLatestDialog(), "确定");
        idle();
        assertTrue(LitePal.findAll(RecordModel.class).isEmpty());
        assertFalse(Utils.loadMarkData().containsKey(date));
        // With no records left, the empty view shows and the header counts 0 days.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_record_empty).getVisibility());
        assertEquals(month + "月：工作0天", text(page, R.id.title));
    }

    @Test
    public void monthArrowsStepTheCalendarAndTheHeaderSwitchesWeekAndMonth() {
        View page = startMain(RecordFragment.class).requireView();
        Calendar next = Calendar.getInstance();
        // Moves to the 1st before adding a month, so a day such as the 31st cannot roll over into
        // the month after.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        page.findViewById(R.id.tv_record_month_next).performClick();
        idle();
        assertEquals(next.get(Calendar.YEAR) + "年", text(page, R.id.tv_record_year));
        assertEquals((next.get(Calendar.MONTH) + 1) + "月", text(page, R.id.tv_record_month));
        page.findViewById(R.id.tv_record_month_pre).performClick();
        idle();
        assertEquals(year + "年", text(page, R.id.tv_record_year));
        assertEquals(month + "月", text(page, R.id.tv_record_month));

        MonthPager pager = page.findViewById(R.id.calendar_view);
        CalendarViewAdapter calendar = (CalendarViewAdapter) pager.getAdapter();
        // The header button folds the calendar into a single week and hides the month arrows; a
        // second press brings the month view back.
        page.findViewById(R.id.ib_calendar_op).performClick();
        assertEquals(CalendarAttr.CalendarType.WEEK, calendar.getCalendarType());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_record_month_next).getVisibility());
        page.findViewById(R.id.ib_calendar_op).performClick();
        assertEquals(CalendarAttr.CalendarType.MONTH, calendar.getCalendarType());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_record_month_pre).getVisibility());
    }

    @Test
    public void statisticsSumTheMonthByKindAndShowThePie() {
        // A type-1 day with 8 normal hours and 2 overtime hours.
        RecordModel normal = record(year + "-" + month + "-1", 1, 1, 8, 2, 160);
        normal.setOvertimeSalary(60);
        normal.save();
        // The weekend and holiday records also carry 8 normal hours, and the totals below leave
        // those out.
        RecordModel weekend = record(year + "-" + month + "-2", 2, 2, 8, 0, 0);
        weekend.setWeekendHourly(4);
        weekend.setWeekendSalary(160);
        weekend.save();
        RecordModel holiday = record(year + "-" + month + "-3", 3, 3, 8, 0, 0);
        holiday.setHolidayHourly(5);
        holiday.setHolidaySalary(300);
        holiday.save();

        View page = startMain(StatisticsFragment.class).requireView();
        // Selects pager item 2, where the statistics page sits, and idles so the page loads the
        // month.
        main.get().viewPager.setCurrentItem(2, false);
        idle();
        // Only the type-1 record's 8 normal hours are counted.
        assertEquals("8.0H", text(page, R.id.tv_statistics_normalHourly));
        assertEquals("¥60.0", text(page, R.id.tv_statistics_overtimeSalary));
        assertEquals("4.0H", text(page, R.id.tv_statistics_weekendHourly));
        assertEquals("¥300.0", text(page, R.id.tv_statistics_holidaySalary));
        // 19 = 8 normal + 2 overtime + 4 weekend + 5 holiday.
        assertEquals("19.0H", text(page, R.id.tv_statistics_totalHourly));
        // 680 = 160 normal + 60 overtime + 160 weekend + 300 holiday.
        assertEquals("¥680.0", text(page, R.id.tv_statistics_total));
        // All pay above normal pay: 60 + 160 + 300 = 520.
        assertEquals("加班：¥520.0", text(page, R.id.tv_statistics_overtime));
        // Class 1 gathers the first record's 8 + 2 hours; class 4 has no record, so nothing
        // follows the line break.
        assertEquals("白班\n10.0H", text(page, R.id.tv_statistics_class1));
        assertEquals("中班\n", text(page, R.id.tv_statistics_class4));
        PieChart pie = page.findViewById(R.id.pc_statistics);
        // There is one slice per kind of hours. The first is normal hours: 8 / 19 = 42.105 %,
        // shown rounded to two places.
        assertEquals(4, pie.getData().getDataSet().getEntries().size());
        assertEquals(42.11f, pie.getData().getDataSet().getEntries().get(0).getValue(), 0f);
        assertEquals("工时记录", pie.getCenterText().toString());

        // The next month has no records, so the totals drop to zero and the pie's center text says
        // so.
        page.findViewById(R.id.tv_statistics_month_next).performClick();
        assertEquals("¥0.0", text(page, R.id.tv_statistics_total));
        assertEquals("无工时记录", pie.getCenterText().toString());
    }

    /** Saves the salary settings of a 3480 base and starts the main screen; returns its page. */
    private <T extends Fragment> T startMain(Class<T> pageClass) {
        SalaryModel salary = new SalaryModel();
        salary.setBase(3480);
        salary.setNormalHourlyRate(20);
        salary.setOvertimeHourlyPay(30);
        salary.setWeekendHourlyPay(40);
        salary.setHolidayHourlyPay(60);
        // The activity is built first because SalaryConfig.save needs its context; idling then
        // lets the pages react to the saved salary.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        SalaryConfig.save(main.get(), salary);
        idle();
        // Returns the first fragment of the wanted class, or fails if the main screen never added
        // such a page.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                return pageClass.cast(f);
            }
        }
        throw new AssertionError("no page " + pageClass.getSimpleName());
    }

    /** The one stored record. */
    private static RecordModel only() {
        // Fails unless exactly one record is stored.
        java.util.List<RecordModel> all = LitePal.findAll(RecordModel.class);
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Dialog openAddDialog(View page) {
        // The add button opens a dialog, which is then the latest one Robolectric recorded.
        page.findViewById(R.id.tv_record_add).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static RecordModel record(String date, int type, int classType, float normal, float overtime, float normalSalary) {
        RecordModel r = new RecordModel();
        // The date must be year-month-day; its year and month are copied into their own fields.
        // Weekend, holiday and overtime pay are left for the caller to set.
        String[] ymd = date.split("-");
        r.setDate(date);
        r.setYear(Integer.parseInt(ymd[0]));
        r.setMonth(Integer.parseInt(ymd[1]));
        r.setType(type);
        r.setClassType(classType);
        r.setNormalHourly(normal);
        r.setOvertimeHourly(overtime);
        r.setNormalSalary(normalSalary);
        return r;
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
