/*
 * Checks the LitePal data layer directly. It covers schedule weeks with their cells, times and
 * linked courses; goals split into complete and to-be-completed; the types and holiday countdowns
 * seeded on first start; the order of countdowns on the home page; and the day counts from
 * Utils.calculateDays. Rows are written with save() and LitePal.update, then read back through the
 * models' own finders. Ads are switched off before each test.
 */
package com.work.attendance.oseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.work.attendance.oseven.ad.AdConfig;
import com.work.attendance.oseven.adapter.MatterGridAdapter;
import com.work.attendance.oseven.entity.Matter;
import com.work.attendance.oseven.entity.TargetModel;
import com.work.attendance.oseven.entity.TypeBean;
import com.work.attendance.oseven.entity.database.CourseModel;
import com.work.attendance.oseven.entity.database.ScheduleDetailsModel;
import com.work.attendance.oseven.entity.database.ScheduleModel;
import com.work.attendance.oseven.entity.database.ScheduleTimeModel;
import com.work.attendance.oseven.fragment.HomeFragment;
import com.work.attendance.oseven.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends TestSupport {

    @Before
    public void noAds() {
        AdConfig.adDisable = true;
    }

    @Test
    public void scheduleCellsLoadLinksSortAndDeleteByRow() {
        ScheduleModel week = new ScheduleModel();
        week.setWeekTime("2024-01-01");
        // save() returns true and assigns the generated id that the links below use.
        assertTrue(week.save());
        assertTrue(week.getId() > 0);
        ScheduleModel other = new ScheduleModel();
        // A second week whose cell must survive the row delete.
        other.save();
        // Cells are saved out of order to test sorting; cell (1,0) is the one that gets linked to
        // the course.
        ScheduleDetailsModel cell = cell(week, 1, 0);
        cell(week, 0, 1);
        cell(week, 0, 0);
        cell(other, 0, 0);
        // Times are saved as 2 then 1, so loading has to sort them.
        for (int p : new int[]{2, 1}) {
            ScheduleTimeModel time = new ScheduleTimeModel();
            time.setItemPosition(p);
            time.setScheduleModel(week);
            time.save();
        }
        // Linked both ways as CourseModifyActivity does.
        CourseModel course = new CourseModel();
        course.setCourseTitle("数学");
        course.setTeacher("王老师");
        assertTrue(course.save());
        // The foreign-key columns are set with raw updates on both tables.
        ContentValues link = new ContentValues();
        link.put("scheduleDetailsModel_id", cell.getId());
        LitePal.update(CourseModel.class, link, course.getId());
        link = new ContentValues();
        link.put("courseModel_id", course.getId());
        LitePal.update(ScheduleDetailsModel.class, link, cell.getId());

        week.findModels();
        // Cells come back by row, then by column: row 0 (x 0, then 1), then row 1.
        assertEquals("[0/0, 1/0, 0/1]", positions(week.getDetailsModels()));
        // Times sort in ascending position.
        assertEquals(1, week.getTimeModels().get(0).getItemPosition());
        assertEquals(2, week.getTimeModels().get(1).getItemPosition());
        // After sorting, index 1 is cell (1,0), the linked one.
        ScheduleDetailsModel loaded = week.getDetailsModels().get(1);
        assertEquals("数学", loaded.getCourseModel().getCourseTitle());
        assertEquals("2024-01-01", loaded.getScheduleModel().getWeekTime());

        // A plain query loads no associations; they stay null until findCourseModel fetches them.
        ScheduleDetailsModel lazy = LitePal.where("id=?", String.valueOf(cell.getId())).find(ScheduleDetailsModel.class).get(0);
        assertNull(lazy.getCourseModel());
        assertNull(lazy.getScheduleModel());
        ContentValues title = new ContentValues();
        title.put("courseTitle", "语文");
        // Changes the title behind the lazy copy; findCourseModel reads the current row, so it
        // sees the new title.
        assertEquals(1, LitePal.update(CourseModel.class, title, course.getId()));
        lazy.findCourseModel();
        assertEquals("语文", lazy.getCourseModel().getCourseTitle());
        assertEquals("王老师", lazy.getCourseModel().getTeacher());

        // Removing lesson 1 as ScheduleTimeModifyActivity does: only row 0 of this week goes.
        LitePal.deleteAll(ScheduleDetailsModel.class, "positionY=? and scheduleModel_id=?", "0", String.valueOf(week.getId()));
        week.findModels();
        // Only cell (0,1) of this week is left, and the other week's row-0 cell is untouched.
        assertEquals("[0/1]", positions(week.getDetailsModels()));
        other.findModels();
        assertEquals("[0/0]", positions(other.getDetailsModels()));
    }

    @Test
    public void goalsSplitByTypeAndDeleteById() {
        TargetModel done = goal("跑步", 1);
        goal("读书", 0);
        TargetModel open = goal("早起", 0);
        // Type 0 is to be completed and type 1 is complete.
        assertEquals(2, TargetModel.findToBeCompleted().size());
        assertEquals("跑步", TargetModel.findComplete().get(0).getTitle());
        // Deleting by id returns the number of rows removed.
        assertEquals(1, LitePal.delete(TargetModel.class, open.getId()));
        List<TargetModel> left = TargetModel.findToBeCompleted();
        assertEquals(1, left.size());
        assertEquals("读书", left.get(0).getTitle());
        // The date stays as the stored picker text.
        assertEquals("2024年1月5日", left.get(0).getDate());
        assertEquals(done.getId(), TargetModel.findComplete().get(0).getId());
    }

    @Test
    public void firstStartSeedsTypesAndHolidaysOnce() {
        // Two starts, to show the seeding is not repeated.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> names = new ArrayList<>();
        for (TypeBean type : LitePal.findAll(TypeBean.class)) {
            names.add(type.getName());
        }
        assertEquals("[生活, 学习, 纪念日, 节日]", names.toString());
        long festival = LitePal.where("name=?", "节日").find(TypeBean.class).get(0).getId();
        List<String> holidays = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (Matter m : LitePal.where("typeId=?", String.valueOf(festival)).find(Matter.class)) {
            holidays.add(m.getMatterContent() + " " + format.format(m.getTargetDate()));
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Holidays fall in May and October of this year and on the first day of next year.
        assertEquals("[劳动节 " + year + "-05-01, 国庆节 " + year + "-10-01, 元旦 " + (year + 1) + "-01-01]", holidays.toString());
        assertEquals(3, LitePal.findAll(Matter.class).size());
    }

    @Test
    public void homeHeaderShowsNearestUpcomingAndDaysKeepTheirSign() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Removes the seeded countdowns so only the four below count.
        LitePal.deleteAll(Matter.class);
        for (int days : new int[]{-7, 30, -1, 2}) {
            Matter m = new Matter();
            m.setMatterContent("d" + days);
            m.setTargetDate(daysFromNow(days));
            m.save();
        }
        // A fresh MainActivity loads the new rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        // The header shows the nearest future countdown, 2 days away.
        assertEquals("d2", ((TextView) home.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) home.getView().findViewById(R.id.day)).getText().toString());
        RecyclerView grid = home.getView().findViewById(R.id.main_recycler_view);
        List<String> order = new ArrayList<>();
        for (Matter m : ((MatterGridAdapter) grid.getAdapter()).getData()) {
            order.add(m.getMatterContent());
        }
        // Future dates come first, nearest first; past ones follow, most recent first.
        assertEquals("[d2, d30, d-1, d-7]", order.toString());

        // The goal pages count with calculateDays on the pickers' text.
        SimpleDateFormat picker = new SimpleDateFormat("yyyy年M月d日");
        // Whole days: negative for past dates and positive for future ones.
        assertEquals(-3, Utils.calculateDays(picker.format(daysFromNow(-3))));
        assertEquals(3, Utils.calculateDays(picker.format(daysFromNow(3))));
    }

    /**
     * Saves a cell at column x, row y of the given week.
     */
    private static ScheduleDetailsModel cell(ScheduleModel week, int x, int y) {
        ScheduleDetailsModel cell = new ScheduleDetailsModel();
        cell.setPositionX(x);
        cell.setPositionY(y);
        cell.setScheduleModel(week);
        cell.save();
        return cell;
    }

    private static String positions(List<ScheduleDetailsModel> cells) {
        List<String> list = new ArrayList<>();
        for (ScheduleDetailsModel c : cells) {
            list.add(c.getPositionX() + "/" + c.getPositionY());
        }
        return list.toString();
    }

    private static TargetModel goal(String title, int type) {
        TargetModel goal = new TargetModel();
        goal.setTitle(title);
        goal.setDate("2024年1月5日");
        goal.setType(type);
        assertTrue(goal.save());
        return goal;
    }

    private static Date daysFromNow(int days) {
        // Shifts today's date and time by whole days.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
