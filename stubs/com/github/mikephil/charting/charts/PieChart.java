/** Stand-in for MPAndroidChart (not served by any registry): PieChart, written from this app's calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Pie chart view: slices in their colours starting at the top, a hole with the centre text, the
 * legend's entries beside (vertical) or above/below (horizontal) the pie, and the description.
 * Sizes and offsets are in dp.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final float[] offsets = new float[4];
    private PieData data;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    /** Space kept free on each side, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    /** Drawn values show each slice's share of the total in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = offsets[0] * density;
        float top = offsets[1] * density;
        float right = getWidth() - offsets[2] * density;
        float bottom = getHeight() - offsets[3] * density;
        paint.setTextSize(12 * density);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent + 4 * density;
        // Only entries given through Legend.setCustom are drawn in this stub. MPAndroidChart
        // builds the legend from the data set's labels and colours when no custom entries are set,
        // so here a chart without setCustom shows no legend.
        List<LegendEntry> entries = legend.getEntries();
        if (legend.isEnabled() && !entries.isEmpty()) {
            float form = 8 * density;
            float gap = 6 * density;
            boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
            float height = vertical ? lineHeight * entries.size() : lineHeight;
            float x = left;
            float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? top
                    : legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM ? bottom - height
                    : (top + bottom - height) / 2;
            float widest = 0;
            for (LegendEntry entry : entries) {
                float width = form + gap + paint.measureText(entry.label);
                paint.setColor(entry.formColor);
                canvas.drawRect(x, y + (lineHeight - form) / 2, x + form, y + (lineHeight + form) / 2, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(entry.label, x + form + gap, y + (lineHeight - fm.ascent - fm.descent) / 2, paint);
                widest = Math.max(widest, width);
                if (vertical) {
                    y += lineHeight;
                } else {
                    x += width + 2 * gap;
                }
            }
            // The pie takes the space the legend leaves.
            if (vertical) {
                left += widest + gap;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += lineHeight;
            } else {
                bottom -= lineHeight;
            }
        }
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2);
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        List<PieEntry> slices = data == null ? null : data.getDataSet().getEntries();
        if (slices != null) {
            for (PieEntry slice : slices) {
                total += slice.getValue();
            }
        }
        // With null data this stub draws a light grey disc, followed by the hole and the centre
        // text below. MPAndroidChart instead draws its no-data message in place of the chart when
        // its data is null.
        if (total <= 0) {
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
        } else {
            List<Integer> colors = data.getDataSet().getColors();
            float angle = -90;
            for (int i = 0; i < slices.size(); i++) {
                float sweep = slices.get(i).getValue() / total * 360;
                paint.setColor(colors.get(i % colors.size()));
                canvas.drawArc(oval, angle, sweep, true, paint);
                String text = (drawEntryLabels ? slices.get(i).getLabel() + " " : "") + (!data.isDrawValues() ? ""
                        : usePercentValues ? String.format("%.1f %%", slices.get(i).getValue() / total * 100)
                        : String.valueOf(slices.get(i).getValue()));
                if (sweep > 0 && !text.trim().isEmpty()) {
                    double mid = Math.toRadians(angle + sweep / 2);
                    paint.setColor(Color.WHITE);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text.trim(), cx + (float) Math.cos(mid) * radius * 0.75f,
                            cy + (float) Math.sin(mid) * radius * 0.75f, paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                }
                angle += sweep;
            }
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius / 2, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(centerTextSize * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerText.toString(), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        if (description.isEnabled()) {
            paint.setTextSize(8 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - offsets[2] * density, getHeight() - offsets[3] * density, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
