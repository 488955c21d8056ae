/** Stand-in for the SuperCalendar library (not served by any registry): Calendar, written from this app's calls. */
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.model.Day;

/**
 * One page of the MonthPager: a 6x7 grid of day cells, each a copy of the given DayView. In week
 * mode the rows are shifted up so the week row is on top and the shrunk pager shows only it.
 */
public class Calendar extends ViewGroup {
    private final DayView[] cells = new DayView[42];
    private final CalendarDate[] dates = new CalendarDate[42];
    private final int firstDayOfWeek;
    private CalendarDate month;
    private CalendarDate selected;
    /** Row shown in week mode, -1 in month mode. */
    private int weekRow = -1;

    public Calendar(Context context, CalendarViewAdapter adapter, OnSelectDateListener listener,
                    CalendarAttr.WeekArrayType weekArrayType, IDayRenderer renderer) {
        super(context);
        firstDayOfWeek = weekArrayType == CalendarAttr.WeekArrayType.Monday
                ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
        for (int i = 0; i < cells.length; i++) {
            final int index = i;
            cells[i] = (DayView) renderer.copy();
            cells[i].setOnClickListener(v -> {
                // The selection moves first, so a page reached through onSelectOtherMonth already
                // has the tapped day as its seed date.
                CalendarDate date = dates[index];
                adapter.notifyDataChanged(date);
                int offset = Integer.compare(date.year * 12 + date.month, month.year * 12 + month.month);
                if (offset != 0) {
                    listener.onSelectOtherMonth(offset);
                }
                listener.onSelectDate(date);
            });
            addView(cells[i]);
        }
    }

    /**
     * Shows the month of first (its day 1) with the selected day and the week row (-1 for the
     * whole month), and renders every cell again.
     */
    public void update(CalendarDate first, CalendarDate selected, int weekRow) {
        this.month = first;
        this.selected = selected;
        this.weekRow = weekRow;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(first.year, first.month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        for (int i = 0; i < cells.length; i++) {
            dates[i] = new CalendarDate(c);
            int order = Integer.compare(dates[i].year * 12 + dates[i].month, first.year * 12 + first.month);
            State state = order < 0 ? State.PAST_MONTH : order > 0 ? State.NEXT_MONTH
                    : dates[i].equals(selected) ? State.SELECT : State.CURRENT_MONTH;
            cells[i].day = new Day(state, dates[i]);
            cells[i].refreshContent();
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
    }

    /** The selected day when it is in this page's month, otherwise the month's first day. */
    public CalendarDate getSeedDate() {
        return selected.year == month.year && selected.month == month.month ? selected : month;
    }

    /** Row (0..5) of the seed date. */
    public int getRowIndex() {
        CalendarDate seed = getSeedDate();
        for (int i = 0; i < dates.length; i++) {
            if (dates[i].equals(seed)) {
                return i / 7;
            }
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellHeight = ((MonthPager) getParent()).getCellHeight();
        for (View cell : cells) {
            cell.measure(MeasureSpec.makeMeasureSpec(width / 7, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, cellHeight * 6);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = (r - l) / 7;
        int h = cells[0].getMeasuredHeight();
        int top = weekRow < 0 ? 0 : -weekRow * h;
        for (int i = 0; i < cells.length; i++) {
            int x = i % 7 * w;
            int y = top + i / 7 * h;
            cells[i].layout(x, y, x + w, y + h);
        }
    }
}
