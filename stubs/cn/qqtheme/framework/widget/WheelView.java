package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework, not served by any registry): a wheel
 * of text items handed on to android.widget.NumberPicker; written from this app's calls.
 */
public class WheelView extends NumberPicker {
    private final Paint dividerPaint = new Paint();
    private boolean dividerVisible;
    private OnItemSelectListener listener;

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setSelectionDividerHeight(0);
        dividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) {
                listener.onSelected(newVal);
            }
        });
    }

    /** Shows the items with the given one selected. */
    public void setItems(List<String> items, int index) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setValue(index);
    }

    /** Selects an item and tells the listener, as a pick by hand does. */
    public void setSelectedIndex(int index) {
        setValue(index);
        if (listener != null) {
            listener.onSelected(getValue());
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /** Lines above and below the selected item (the middle third of the three shown). */
    public void setDivider(boolean visible, int color) {
        dividerVisible = visible;
        dividerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerVisible) {
            float top = getHeight() / 3f;
            canvas.drawLine(0, top, getWidth(), top, dividerPaint);
            canvas.drawLine(0, top * 2, getWidth(), top * 2, dividerPaint);
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }
}
