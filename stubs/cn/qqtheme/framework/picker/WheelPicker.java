/*
 * Builds the popup only in show(), so the setters just store values that apply to the next show()
 * and to the wheels and labels that subclasses create afterwards through createWheelView and
 * createLabelView.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Stand-in for AndroidPicker's WheelPicker (cn.qqtheme.framework, not served by any registry): a
 * bottom popup with a title, "取消" and "确定" above the subclass's centre view; written from this
 * app's calls.
 */
public abstract class WheelPicker {
    protected Activity activity;
    private boolean dividerVisible = true;
    private boolean cycleDisable;
    private int dividerColor = Color.BLACK;
    private int topLineColor = Color.LTGRAY;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int labelTextColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private int textSize = 16;
    private int paddingLeftRight;
    private int paddingTopBottom;
    private CharSequence titleText = "";

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** The picker's wheels; built again each time the popup shows. */
    protected abstract View makeCenterView();

    /** Called when "确定" is pressed, before the popup closes. */
    protected abstract void onSubmit();

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    /** Text size of the wheels and labels, in sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Padding around the centre view, in dp. */
    public void setContentPadding(int leftRight, int topBottom) {
        paddingLeftRight = leftRight;
        paddingTopBottom = topBottom;
    }

    public void setTitleText(CharSequence title) {
        titleText = title;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(textView("取消", cancelTextColor, v -> dialog.dismiss()));
        TextView title = textView(titleText, textColor, null);
        title.setGravity(Gravity.CENTER);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(textView("确定", submitTextColor, v -> {
            onSubmit();
            dialog.dismiss();
        }));
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        View center = makeCenterView();
        center.setPadding(dp(paddingLeftRight), dp(paddingTopBottom), dp(paddingLeftRight), dp(paddingTopBottom));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(top);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(center);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    protected WheelView createWheelView() {
        WheelView wheelView = new WheelView(activity);
        wheelView.setTextColor(textColor);
        wheelView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                activity.getResources().getDisplayMetrics()));
        wheelView.setWrapSelectorWheel(!cycleDisable);
        wheelView.setDivider(dividerVisible, dividerColor);
        return wheelView;
    }

    protected TextView createLabelView() {
        TextView textView = new TextView(activity);
        textView.setTextColor(labelTextColor);
        textView.setTextSize(textSize);
        return textView;
    }

    private TextView textView(CharSequence text, int color, View.OnClickListener listener) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(textSize);
        textView.setPadding(dp(16), dp(12), dp(16), dp(12));
        textView.setOnClickListener(listener);
        return textView;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
