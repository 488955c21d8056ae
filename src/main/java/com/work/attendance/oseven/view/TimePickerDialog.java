/*
 * Lets the user pick a time range on two side-by-side wheels: the first lists ThisUtils start
 * times and the second its end times. The chosen positions are kept in selectedFirstIndex and
 * selectedSecondIndex. setSelectedIndex and setSelectedItem work before or after the wheels exist,
 * because makeCenterView seeds each wheel from these fields and the setters also move any wheel
 * already built. Confirming calls onPicked with no arguments, so the listener reads the choice
 * through getSelectedFirstItem and getSelectedSecondItem.
 */
package com.work.attendance.oseven.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.work.attendance.oseven.util.ThisUtils;

import java.util.List;

public class TimePickerDialog extends WheelPicker {
    private OnPickListener onPickListener;
    private WheelView firstView;
    private WheelView secondView;
    // 第一段当前选中项
    private int selectedFirstIndex = 0;
    // 第二段当前选中项
    private int selectedSecondIndex = 0;

    // 第一段数据
    private final List<String> firstData = ThisUtils.getStartTimes();

    //第二段数据
    private final List<String> secondData = ThisUtils.getEndTimes();

    public TimePickerDialog(Activity activity) {
        super(activity);
        init();

    }

    private void init() {
        setDividerVisible(true);//有分割线。
        setCycleDisable(true);//不循环
        setDividerColor(0xFF000000);//分割线黑色
        setTopLineColor(Color.parseColor("#B2B2B2"));//顶部线的颜色

        setCancelTextColor(Color.parseColor("#828282"));
        setSubmitTextColor(Color.parseColor("#0074FF"));
        setLabelTextColor(Color.parseColor("#828282"));

        setTextSize(16);
        setTextColor(0xFF000000);
        setContentPadding(15, 10);
    }

    @Override
    public void setDividerVisible(boolean visible) {
        super.setDividerVisible(visible);
    }
    /**
     * 设置预先选中的位置
     */
    public void setSelectedItem(String firstItem, String secondItem) {
        // An item missing from the list makes indexOf return -1, which falls back to position 0,
        // so an unknown time selects the first entry rather than being ignored.
        int firstIndex = firstData.indexOf(firstItem);
        if (firstIndex < 0) {
            firstIndex = 0;
        }
        int secondIndex = secondData.indexOf(secondItem);
        if (secondIndex < 0) {
            secondIndex = 0;
        }
        this.setSelectedIndex(firstIndex, secondIndex);
    }

    /**
     * 设置预先选中的位置
     */
    public void setSelectedIndex(int selectedFirstIndex, int selectedSecondIndex) {
        // An index outside 0 to size-1 is dropped and the previous selection stays. For example,
        // 10 on an 8-item list changes nothing.
        if (selectedFirstIndex >= 0 && selectedFirstIndex < firstData.size()) {
            this.selectedFirstIndex = selectedFirstIndex;
            if (firstView != null) {
                firstView.setSelectedIndex(selectedFirstIndex);
            }
        }
        if (selectedSecondIndex >= 0 && selectedSecondIndex < secondData.size()) {
            this.selectedSecondIndex = selectedSecondIndex;
            if (secondView != null) {
                secondView.setSelectedIndex(selectedSecondIndex);
            }
        }
    }

    /**
     * 获取选中区域的第一项
     */
    public String getSelectedFirstItem() {
        // Returns an empty string instead of throwing when the list is not longer than the stored
        // index, for example when the list is empty.
        if (firstData.size() > selectedFirstIndex) {
            return firstData.get(selectedFirstIndex);
        } else {
            return "";
        }
    }

    /**
     * 获取选中区域的第二项
     */
    public String getSelectedSecondItem() {
        if (secondData.size() > selectedSecondIndex) {
            return secondData.get(selectedSecondIndex);
        } else {
            return "";
        }
    }

    /**
     * Each wheel gets width 0 and weight 1, so the two wheels share the row equally around the " -
     * " label, which only wraps its text.
     */
    @Override
    //创建整体的view
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        firstView = createWheelView();
        firstView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(firstView);

        TextView textView = createLabelView();
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(" - ");
        layout.addView(textView);


        secondView = createWheelView();
        secondView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(secondView);


        //创建第一部分
        firstView.setItems(firstData, selectedFirstIndex);
        firstView.setOnItemSelectListener(selectedFirstIndex -> {
            this.selectedFirstIndex = selectedFirstIndex;
            // Keeps the end wheel from sitting before the start wheel by position. Moving the
            // first wheel to 5 while the second is at 3 moves the second wheel to 5, but moving
            // the first wheel back leaves the second wheel where it is.
            if (selectedFirstIndex > selectedSecondIndex) {
                secondView.setSelectedIndex(selectedFirstIndex);
            }

        });


        //创建第二部分
        secondView.setItems(secondData, selectedSecondIndex);
        secondView.setOnItemSelectListener(selectedSecondIndex -> this.selectedSecondIndex = selectedSecondIndex);

        return layout;
    }


    /**
     * Confirming does nothing beyond the base picker when no listener is set.
     */
    @Override
    public void onSubmit() {
        if (onPickListener != null) {
            onPickListener.onPicked();
        }
    }

    public interface OnPickListener {
        void onPicked();
    }
    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }


}
