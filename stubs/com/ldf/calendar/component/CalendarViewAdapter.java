/** Stand-in for the SuperCalendar library (not served by any registry): CalendarViewAdapter, written from this app's calls. */
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feeds the MonthPager with three reused pages (position % 3) and holds the selected day, the
 * month/week mode and the week row shared by all pages.
 */
public class CalendarViewAdapter extends PagerAdapter {
    private final ArrayList<Calendar> pagers = new ArrayList<>();
    /** Day 1 of the month each page shows, null until the page is first used. */
    private final CalendarDate[] months = new CalendarDate[3];
    private CalendarAttr.CalendarType calendarType;
    private OnCalendarTypeChanged onCalendarTypeChanged;
    private CalendarDate selected = new CalendarDate();
    private int weekRow;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        this.calendarType = calendarType;
        for (int i = 0; i < months.length; i++) {
            pagers.add(new Calendar(context, this, onSelectDateListener, weekArrayType, dayRenderer));
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % pagers.size();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        c.add(java.util.Calendar.MONTH, position - MonthPager.CURRENT_DAY_INDEX);
        months[index] = new CalendarDate(c);
        Calendar page = pagers.get(index);
        page.setTag(position);
        page.update(months[index], selected, getWeekRow());
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page already reused for another position stays in the pager.
        if (Integer.valueOf(position).equals(((View) object).getTag())) {
            container.removeView((View) object);
        }
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged onCalendarTypeChanged) {
        this.onCalendarTypeChanged = onCalendarTypeChanged;
    }

    public void switchToMonth() {
        switchTo(CalendarAttr.CalendarType.MONTH);
    }

    /** Shows only row rowIndex (0..5) of every page. */
    public void switchToWeek(int rowIndex) {
        weekRow = rowIndex;
        switchTo(CalendarAttr.CalendarType.WEEK);
    }

    private void switchTo(CalendarAttr.CalendarType type) {
        calendarType = type;
        notifyDataChanged();
        if (onCalendarTypeChanged != null) {
            onCalendarTypeChanged.onCalendarTypeChanged(type);
        }
    }

    /** Replaces the marks every cell reads through Utils.loadMarkData(). */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.loadMarkData().clear();
        Utils.loadMarkData().putAll(markData);
    }

    /** Renders every page again (after the marks or the mode changed). */
    public void notifyDataChanged() {
        for (int i = 0; i < months.length; i++) {
            if (months[i] != null) {
                pagers.get(i).update(months[i], selected, getWeekRow());
            }
        }
    }

    /** Selects date and renders every page again. */
    public void notifyDataChanged(CalendarDate date) {
        selected = date;
        notifyDataChanged();
    }

    private int getWeekRow() {
        return calendarType == CalendarAttr.CalendarType.WEEK ? weekRow : -1;
    }

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }
}
