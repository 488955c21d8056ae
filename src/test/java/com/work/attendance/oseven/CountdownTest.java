/*
 * Tests the countdown side of MainActivity: the home page header and grid, adding a countdown in
 * MatterAddActivity, deleting everything from the more menu, the list of all types, and switching
 * between list and grid. startHome builds MainActivity before each test and finds its
 * HomeFragment. At that point the database holds the three holiday countdowns seeded on first
 * start, and the expected counts build on them. Dialog items are clicked by their visible text.
 */
package com.work.attendance.oseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.attendance.oseven.activity.MatterAddActivity;
import com.work.attendance.oseven.activity.TypeListActivity;
import com.work.attendance.oseven.ad.AdConfig;
import com.work.attendance.oseven.adapter.MatterGridAdapter;
import com.work.attendance.oseven.adapter.MatterLinearAdapter;
import com.work.attendance.oseven.entity.Matter;
import com.work.attendance.oseven.entity.TypeBean;
import com.work.attendance.oseven.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The countdown pages: the home page, adding a countdown and the list by type. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest extends TestSupport {
    /**
     * Kept so a test can pause and resume the activity, which makes the home page reload.
     */
    private ActivityController<MainActivity> controller;
    private HomeFragment home;

    @Before
    public void startHome() {
        AdConfig.adDisable = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Picks out the HomeFragment from the fragments MainActivity added.
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
    }

    @Test
    public void addButtonSavesACountdownOfTheChosenTypeThatTheHomePageShows() throws Exception {
        // The home page's top-bar left item opens MatterAddActivity.
        home.getView().findViewById(R.id.qmui_topbar_item_left_back).performClick();
        MatterAddActivity add = TestSupport.next(controller.get());
        EditText content = add.findViewById(R.id.et_matter_content);
        // Content made only of blanks counts as empty: a toast appears, nothing is saved and the
        // screen stays open.
        content.setText("  ");
        add.findViewById(R.id.btn_matter_save).performClick();
        assertEquals("请输入倒数日内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Still only the three seeded countdowns.
        assertEquals(3, LitePal.findAll(Matter.class).size());

        content.setText("考试");
        TestSupport.withText(add.findViewById(R.id.rg_matter_type), "学习").performClick();
        add.findViewById(R.id.btn_matter_save).performClick();
        assertTrue(add.isFinishing());
        // The type is looked up by name, since its id is assigned when the types are seeded.
        long study = LitePal.where("name=?", "学习").find(TypeBean.class).get(0).getId();
        assertEquals("考试", LitePal.where("typeId=?", String.valueOf(study)).find(Matter.class).get(0).getMatterContent());

        // Back on the home page: today's countdown is the nearest, so it heads the header and the grid.
        controller.pause().resume();
        assertEquals("考试", text(R.id.title));
        assertEquals("0", text(R.id.day));
        RecyclerView grid = home.getView().findViewById(R.id.main_recycler_view);
        List<String> names = contents(grid);
        // The three seeded holidays plus the new one; dated today, it sorts first.
        assertEquals(4, names.size());
        assertEquals("考试", names.get(0));
        // Item views are bound during layout, so the looper runs before the first cell is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还有0天", ((TextView) grid.getChildAt(0).findViewById(R.id.head_days_count)).getText().toString());
    }

    @Test
    public void deleteAllAsksFirstThenEmptiesTheHomePage() {
        // The right icon opens the more menu.
        View more = home.getView().findViewById(R.id.qmui_dialog_edit_right_icon);
        more.performClick();
        click("删除所有倒数日");
        // Cancelling the confirmation keeps all three countdowns.
        click("取消");
        assertEquals(3, LitePal.findAll(Matter.class).size());

        more.performClick();
        click("删除所有倒数日");
        click("确认");
        assertEquals(0, LitePal.findAll(Matter.class).size());
        // With nothing left, the header shows a placeholder title and an empty day count.
        assertEquals("还未添加倒数日", text(R.id.title));
        assertEquals("", text(R.id.day));
        RecyclerView grid = home.getView().findViewById(R.id.main_recycler_view);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void viewAllListsEveryTypeWithItsCountdowns() throws Exception {
        Matter exam = new Matter();
        exam.setMatterContent("考试");
        exam.setTargetDate(new Date());
        // Filed under the 学习 type so it appears under that heading.
        exam.setTypeId(LitePal.where("name=?", "学习").find(TypeBean.class).get(0).getId());
        exam.save();
        home.getView().findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        click("查看所有倒数日");
        TypeListActivity all = TestSupport.next(controller.get());
        LinearLayout list = all.findViewById(R.id.ll_type_list);
        StringBuilder shown = new StringBuilder();
        // The list alternates a heading TextView and a RecyclerView of that type's countdowns, so
        // children are read in pairs.
        for (int i = 0; i < list.getChildCount(); i += 2) {
            shown.append(((TextView) list.getChildAt(i)).getText()).append(contents((RecyclerView) list.getChildAt(i + 1)));
        }
        // Types come in seeding order, and the holidays in their stored order.
        assertEquals("生活[]学习[考试]纪念日[]节日[劳动节, 国庆节, 元旦]", shown.toString());
    }

    @Test
    public void switchViewTogglesListAndGrid() {
        RecyclerView view = home.getView().findViewById(R.id.main_recycler_view);
        // true selects the linear list and false the grid; the same three items show either way.
        home.switchView(true);
        assertEquals(MatterLinearAdapter.class, view.getAdapter().getClass());
        assertFalse(view.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, view.getAdapter().getItemCount());
        home.switchView(false);
        assertEquals(MatterGridAdapter.class, view.getAdapter().getClass());
        assertTrue(view.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, view.getAdapter().getItemCount());

        // In the list layout a countdown added meanwhile shows on return, and delete-all empties it.
        home.switchView(true);
        shadowOf(Looper.getMainLooper()).idle();
        Matter exam = new Matter();
        exam.setMatterContent("考试");
        exam.setTargetDate(new Date());
        exam.save();
        // Resuming reloads the list, so the countdown saved behind the page's back appears.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Read through the view holder because contents() only handles the grid adapter.
        assertEquals("考试", ((TextView) view.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.head_event_content)).getText().toString());
        home.getView().findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        click("删除所有倒数日");
        click("确认");
        shadowOf(Looper.getMainLooper()).idle();
        // No child views are left, so delete-all also empties the linear layout.
        assertEquals(0, view.getChildCount());
    }

    private String text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    /**
     * Works only in grid layout, because the adapter is cast to MatterGridAdapter.
     */
    private static List<String> contents(RecyclerView view) {
        List<String> names = new ArrayList<>();
        for (Matter m : ((MatterGridAdapter) view.getAdapter()).getData()) {
            names.add(m.getMatterContent());
        }
        return names;
    }

    /** Clicks the item or button with this text in the latest dialog. */
    private static void click(String text) {
        TestSupport.click(ShadowDialog.getLatestDialog(), text);
    }
}
