/** Stand-in for the SuperCalendar library (not served by any registry): DayView, written from this app's calls. */
package com.ldf.calendar.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.Day;

/**
 * Base of a day cell: inflates the given layout into itself; the page sets day before each
 * refreshContent().
 */
public abstract class DayView extends FrameLayout implements IDayRenderer {
    protected Day day;
    protected Context context;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        inflate(context, layoutResource, this);
    }

    @Override
    public void refreshContent() {
        invalidate();
    }
}
