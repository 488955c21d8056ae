/** Stand-in for the SuperCalendar library (not served by any registry): Utils, written from this app's calls. */
package com.ldf.calendar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ldf.calendar.view.MonthPager;

import java.util.HashMap;

/**
 * Helpers of the calendar: unit conversion, the shared marks and the month/week height change.
 */
public final class Utils {
    /** Marks of every calendar page, keyed by CalendarDate.toString(). */
    private static final HashMap<String, String> MARK_DATA = new HashMap<>();

    private Utils() {
    }

    public static int dpi2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static HashMap<String, String> loadMarkData() {
        return MARK_DATA;
    }

    /**
     * Animates the height of the MonthPager inside content to y pixels (its full height for the
     * month, one cell for the week) and brings the list below it back to its top.
     */
    public static void scrollTo(ViewGroup content, RecyclerView list, int y, int duration) {
        list.scrollToPosition(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof MonthPager) {
                ValueAnimator animator = ValueAnimator.ofInt(child.getHeight(), y).setDuration(duration);
                animator.addUpdateListener(a -> {
                    child.getLayoutParams().height = (int) a.getAnimatedValue();
                    child.requestLayout();
                });
                animator.start();
            }
        }
    }
}
