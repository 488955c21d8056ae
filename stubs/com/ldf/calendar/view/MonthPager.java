/** Stand-in for the SuperCalendar library (not served by any registry): MonthPager, written from this app's calls. */
package com.ldf.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.component.CalendarViewAdapter;

import java.util.List;

/**
 * Pager of month pages around CURRENT_DAY_INDEX (the current month); the page at
 * CURRENT_DAY_INDEX + n shows the month n months away.
 */
public class MonthPager extends ViewPager {
    public static final int CURRENT_DAY_INDEX = 1000;
    private int viewHeight;

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height of the six rows of a month; the pager takes it at once. */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        getLayoutParams().height = viewHeight;
        requestLayout();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getCellHeight() {
        return viewHeight / 6;
    }

    /** Row of the seed date on the current page. */
    public int getRowIndex() {
        List<Calendar> pagers = ((CalendarViewAdapter) getAdapter()).getPagers();
        return pagers.get(getCurrentItem() % pagers.size()).getRowIndex();
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /** Moves offset months (-1 or 1) from the current page. */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    /** Page change callbacks of the month pages. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
