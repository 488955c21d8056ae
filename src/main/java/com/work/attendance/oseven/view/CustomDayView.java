/*
 * Draws one day cell of a calendar widget. Today's cell reads 今 on its own background, and the
 * selected cell gets a highlight and white text. Days from the previous or next month are greyed,
 * and dates listed in the mark data show a marker image. refreshContent runs the today, select and
 * marker steps in that order before the base refresh. copy gives each cell its own fresh view.
 */
package com.work.attendance.oseven.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.work.attendance.oseven.R;

import java.util.Objects;

public class CustomDayView extends DayView {
    /**
     * Taken once at construction. A cell that lives past midnight keeps comparing against the
     * earlier day.
     */
    private final CalendarDate today = new CalendarDate();
    private final View todayBg;
    private final View selectedBg;
    private final TextView dateText;
    private final ImageView markerImg;

    public CustomDayView(Context context) {
        super(context, R.layout.calendar_day);
        todayBg = findViewById(R.id.v_today_bg);
        selectedBg = findViewById(R.id.v_selected_bg);
        dateText = findViewById(R.id.tv_date);
        markerImg = findViewById(R.id.iv_maker);
    }

    @Override
    public void refreshContent() {
        renderToday(day.getDate());
        renderSelect(day.getState());
        renderMarker(day.getDate(),day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        // Mark data is keyed by the date's toString. A value of "0" enables the marker, and any
        // other value disables it.
        if (Utils.loadMarkData().containsKey(date.toString())){
            // The marker is hidden on the selected cell and on today's cell, which already show
            // their own backgrounds.
            if (state==State.SELECT||date.toString().equals(today.toString())){
                markerImg.setVisibility(GONE);
            } else {
                markerImg.setVisibility(VISIBLE);
                markerImg.setEnabled(Objects.equals(Utils.loadMarkData().get(date.toString()), "0"));
            }
        } else {
            markerImg.setVisibility(GONE);
        }
    }

    private void renderSelect(State state) {
        if (state==State.SELECT){
            selectedBg.setVisibility(VISIBLE);
            dateText.setTextColor(Color.WHITE);
        } else {
            // Days that belong to the adjacent months get light grey text. Days in the current
            // month get near-black text.
            if (state==State.NEXT_MONTH||state==State.PAST_MONTH){
                selectedBg.setVisibility(GONE);
                dateText.setTextColor(Color.parseColor("#D5D5D5"));
            } else {
                selectedBg.setVisibility(GONE);
                dateText.setTextColor(Color.parseColor("#E6050505"));
            }
        }
    }

    private void renderToday(CalendarDate date) {
        // A null date leaves the cell's previous text and background as they were.
        if (date!=null){
            if (date.equals(today)){
                dateText.setText("今");
                todayBg.setVisibility(VISIBLE);
            } else {
                dateText.setText(date.day+"");
                todayBg.setVisibility(GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        // Each copy inflates its own layout with the same context, so cells never share views.
        return new CustomDayView(context);
    }

}
