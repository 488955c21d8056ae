/*
 * Exercises the focus timer page and the goal pages of MainActivity only through their views, with
 * the main looper's clock moved forward by idle, so a 25-minute countdown passes in test time.
 * Each test builds its own activity with start(), finds a page by fragment class with page or
 * child, and then acts only through clicks, dialog controls matched by text and the real date
 * pickers. Goals made by goal() are saved before the activity starts, and the tests expect the
 * lists to show them when they first appear. Assertions check both the visible views and the
 * TargetModel queries over the stored goals.
 */
package com.work.attendance.oseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.work.attendance.oseven.ad.AdConfig;
import com.work.attendance.oseven.entity.MessageEvent;
import com.work.attendance.oseven.entity.TargetModel;
import com.work.attendance.oseven.fragment.Tab4Frament;
import com.work.attendance.oseven.fragment.TargetFragment;
import com.work.attendance.oseven.fragment.target.CompleteFragment;
import com.work.attendance.oseven.fragment.target.ToBeCompletedFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerAndGoalsTest extends TestSupport {
    /**
     * Set by start() on each call; the timer test uses it to pause and stop the activity partway
     * through.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void noAds() {
        // Runs before each test and so ahead of start(), which means the activity is built with
        // the flag already set.
        AdConfig.adDisable = true;
    }

    @Test
    public void timerStartsStopsRunsOutAndStopsWithThePage() {
        // The page is taken from the activity's fragments as soon as setup() returns, so it must
        // already be added by then.
        View tab4 = page(start(), Tab4Frament.class).requireView();
        TextView time = tab4.findViewById(R.id.tomatoView);
        TextView button = tab4.findViewById(R.id.cancel);
        assertEquals("25:00", time.getText().toString());
        click(button);
        assertEquals("放弃", button.getText().toString());
        // Five seconds of looper time should show 24:55; only the prefix is checked, so a tick
        // landing one second either way still passes.
        idle(5);
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("24:5"));

        // A click while the timer runs asks before ending; pressing 结束 must reset both the time
        // and the button text.
        click(button);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask).contains("结束关注吗?"));
        press(ask, "结束");
        assertEquals("25:00", time.getText().toString());
        assertEquals("开始关注", button.getText().toString());
        // Idling after the reset shows that the countdown itself stopped, rather than just that
        // the text was redrawn once.
        idle(5);
        assertEquals("25:00", time.getText().toString());

        click(button);
        // The full 25 minutes of looper time, which is enough for the countdown to reach zero and
        // show its completion dialog.
        idle(25 * 60);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done).contains("恭喜您，专注成功"));
        press(done, "确认");
        assertEquals("开始关注", button.getText().toString());

        click(button);
        idle(3);
        // Leaving the page mid-run must reset the timer, and the idle that follows checks that no
        // tick still arrives after the stop.
        controller.pause().stop();
        assertEquals("25:00", time.getText().toString());
        assertEquals("开始关注", button.getText().toString());
        idle(3);
        assertEquals("25:00", time.getText().toString());
    }

    @Test
    public void durationDialogTakesMinutesAndRefusesText() {
        View tab4 = page(start(), Tab4Frament.class).requireView();
        TextView time = tab4.findViewById(R.id.tomatoView);
        click(time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Matched by type with no text filter, so this takes the first EditText in the dialog's
        // view tree, searching depth first.
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class, null);
        input.setText("abc");
        // Non-numeric input must leave the dialog open, show a toast and keep the old duration.
        press(dialog, "确定");
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("25:00", time.getText().toString());
        input.setText("10");
        press(dialog, "确定");
        assertFalse(dialog.isShowing());
        assertEquals("10:00", time.getText().toString());
        click(tab4.findViewById(R.id.cancel));
        idle(2);
        // A 10-minute duration shows 10:00, and two seconds after starting it shows 09:5x.
        assertTrue(time.getText().toString().startsWith("09:5"));
    }

    @Test
    public void addDialogChecksFieldsThenListsTheGoal() {
        TargetFragment target = page(start(), TargetFragment.class);
        click(target.requireView().findViewById(R.id.top_bar_right_image));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View add = dialog.findViewById(R.id.tv_target_add);
        // Each press of add checks one field at a time, in the order title, target date, start
        // date, and the toast names the first missing one; filling them in that order walks
        // through all three messages.
        click(add);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_target_title)).setText("早起");
        click(add);
        assertEquals("请选择目标日期", ShadowToast.getTextOfLatestToast());
        // The target date is set three days ahead, and its formatted text is kept to compare with
        // the stored goal.
        String date = pick(dialog.findViewById(R.id.et_target_date), 3);
        click(add);
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        pick(dialog.findViewById(R.id.et_target_start_date), 0);
        click(add);
        assertFalse(dialog.isShowing());

        // Reads the stored goals, so this checks the save itself and not only the list on screen.
        List<TargetModel> saved = TargetModel.findToBeCompleted();
        assertEquals(1, saved.size());
        assertEquals(date, saved.get(0).getDate());
        ToBeCompletedFragment open = child(target, ToBeCompletedFragment.class);
        View list = open.requireView();
        // item() idles first so the RecyclerView has laid out row 0; the row's title must be the
        // one that was typed.
        assertEquals("早起", ((TextView) item(list, 0).findViewById(R.id.tv_item_target)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.ll_target_empty).getVisibility());

        // While the list's view is gone (its page detached), a goal's event finds no dead view, and
        // the list shows the goal once its view is back.
        target.getChildFragmentManager().beginTransaction().detach(open).commitNow();
        // Posted while the list has no view. An error logged under the EventBus tag would mean the
        // event's handler threw, for example by touching the missing view.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TARGET_ADD, saved.get(0)));
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) {
            // log.msg is the assertion message, so a failure shows what EventBus logged.
            assertNotEquals(log.msg, Log.ERROR, log.type);
        }
        target.getChildFragmentManager().beginTransaction().attach(open).commitNow();
        // Once reattached, the adapter must hold exactly one item: the goal appears again, and it
        // is neither lost nor counted twice.
        assertEquals(1, ((RecyclerView) open.requireView().findViewById(R.id.recycler_target)).getAdapter().getItemCount());
    }

    @Test
    public void completingMovesTheGoalToTheCompletedList() {
        // Type 0 goals appear in the open list; this one starts today and is due in four days.
        goal("读书", 0, 4);
        TargetFragment target = page(start(), TargetFragment.class);
        View open = child(target, ToBeCompletedFragment.class).requireView();
        View done = child(target, CompleteFragment.class).requireView();
        // The completed list starts empty, so its placeholder is visible.
        assertEquals(View.VISIBLE, done.findViewById(R.id.ll_target_empty).getVisibility());

        click(item(open, 0));
        // Tapping a row opens a menu; 完成 opens the completion dialog, whose button first rejects a
        // missing date.
        press(ShadowDialog.getLatestDialog(), "完成");
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_target_complete));
        assertEquals("请选择完成日期！", ShadowToast.getTextOfLatestToast());
        String date = pick(dialog.findViewById(R.id.et_target_complete_date), 0);
        click(dialog.findViewById(R.id.tv_target_complete));
        // A final confirmation; only after 确定 does the goal leave the open list.
        press(ShadowDialog.getLatestDialog(), "确定");

        assertEquals(0, TargetModel.findToBeCompleted().size());
        TargetModel model = TargetModel.findComplete().get(0);
        assertEquals(date, model.getCompleteDate());
        // The two placeholders swap: the open list is now empty and the completed list is not.
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_target_empty).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.ll_target_empty).getVisibility());
        assertTrue(((TextView) item(done, 0).findViewById(R.id.tv_item_target_date)).getText().toString().endsWith("完成时间：" + date));
    }

    @Test
    public void givingUpShowsDaysLeftAndDeletingRemoves() {
        goal("跑步", 0, 4);
        // Due two days ago, for the 已过 text checked later.
        goal("早起", 0, -2);
        // Type 1 places this goal in the completed list, where the delete step finds it.
        goal("游泳", 1, 4);
        TargetFragment target = page(start(), TargetFragment.class);
        View open = child(target, ToBeCompletedFragment.class).requireView();

        // Row 0 must be 跑步 (还有4天), so the open list keeps the order in which the goals were saved.
        click(item(open, 0));
        press(ShadowDialog.getLatestDialog(), "放弃");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("还有4天", ((TextView) dialog.findViewById(R.id.tv_target_surplus_date)).getText().toString());
        click(dialog.findViewById(R.id.tv_target_give_up));
        press(ShadowDialog.getLatestDialog(), "确定");
        // Giving up removes the goal both from the stored open goals and from the adapter, which
        // leaves only 早起.
        assertEquals(1, TargetModel.findToBeCompleted().size());
        assertEquals(1, ((RecyclerView) open.findViewById(R.id.recycler_target)).getAdapter().getItemCount());

        click(item(open, 0));
        press(ShadowDialog.getLatestDialog(), "放弃");
        // For a date that has passed, the same dialog counts the days since: 早起 was due two days
        // ago, so it shows 已过2天.
        assertEquals("已过2天", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_target_surplus_date)).getText().toString());

        View done = child(target, CompleteFragment.class).requireView();
        // 游泳 is the only completed goal, because the one given up did not move there; deleting it
        // empties both storage and the list.
        click(item(done, 0));
        press(ShadowDialog.getLatestDialog(), "删除");
        press(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(0, TargetModel.findComplete().size());
        assertEquals(View.VISIBLE, done.findViewById(R.id.ll_target_empty).getVisibility());
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is kept for the
     * lifecycle calls made later.
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        return one(main.getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        return one(parent.getChildFragmentManager().getFragments(), cls);
    }

    /**
     * Returns the first fragment of the class or of a subclass, since it uses isInstance; if none
     * matches, the test fails instead of getting null.
     */
    private static <T extends Fragment> T one(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Stores a goal directly that starts today and is due the given number of days from now (a
     * negative number means already past); a false result from save() fails the test.
     */
    private static void goal(String title, int type, int days) {
        TargetModel goal = new TargetModel();
        goal.setTitle(title);
        goal.setDate(day(days));
        goal.setStartDate(day(0));
        goal.setType(type);
        assertTrue(goal.save());
    }

    /** Today plus the given days, as the goal pages' date pickers write it. */
    private static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // M and d are not zero-padded, so a single-digit month or day is written with one digit.
        return new SimpleDateFormat("yyyy年M月d日").format(calendar.getTime());
    }

    /** Opens the date picker behind the view, sets today plus the given days and presses OK. */
    private static String pick(View dateView, int days) {
        click(dateView);
        // The click must have shown a DatePickerDialog, or this cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.MONTH is zero-based, which is also what updateDate expects, so it is passed on
        // unchanged.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Clicking the positive button, rather than calling a listener, runs the app's own date
        // callback, which writes the text checked next.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(day(days), ((TextView) dateView).getText().toString());
        return day(days);
    }

    private static View item(View list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler_target);
        // Idling lets the RecyclerView lay out its rows; for a position that has no laid-out
        // holder the lookup gives null, and reading itemView then throws.
        idle(1);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        // Each click idles for one second, so posted work such as a dialog or a toast has run
        // before the next check.
        idle(1);
    }

    /** Clicks the control showing the given text in the dialog (a menu row is the text's parent). */
    private static void press(Dialog dialog, String text) {
        TestSupport.click(dialog, text);
        idle(1);
    }

    private static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // TextView and its subclasses, such as Button and EditText, add their text one per line in
        // depth-first order.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static <T extends View> T find(View view, Class<T> cls, String text) {
        // A null text matches any view of the class; otherwise the view is cast to TextView, so
        // text may only be given with a TextView class.
        if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(int seconds) {
        // Runs the main-looper tasks that fall due within the span and advances its clock, so
        // countdowns and delays pass with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
