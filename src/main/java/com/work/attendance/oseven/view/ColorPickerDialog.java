/*
 * Shows a color wheel with saturation/value and opacity bars inside a dialog fragment. It keeps
 * the last color picked and passes it to the registered listener when the confirm button is
 * pressed. The wheel starts at the stored color only if setColor runs before onCreateView, because
 * initData reads that field once when the view is built. The no-arg constructor uses a default
 * title.
 */
package com.work.attendance.oseven.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.work.attendance.oseven.R;

import java.util.Objects;

public class ColorPickerDialog extends DialogFragment {

    private ColorPicker colorPicker;
    private SVBar svBar;
    private OpacityBar opacityBar;
    private TextView tvTitle;
    private QMUIAlphaImageButton ibSure;
    private final String title;
    /**
     * Packed ARGB value that the wheel starts at and that confirm reports. Each wheel change
     * overwrites it.
     */
    private int color=0xFF0000FF;
    private OnColorListener listener;

    public ColorPickerDialog(String title) {
        this.title = title;
    }

    public ColorPickerDialog() {
        this("颜色选择");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires that the fragment is shown as a dialog. Without a dialog, requireNonNull
        // throws.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initData() {
        // The bars are linked to the wheel before setColor, so setting the color happens with the
        // bars already attached.
        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);
        tvTitle.setText(title);
        colorPicker.setColor(color);
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.dialog_color_picker_title);
        ibSure = view.findViewById(R.id.dialog_color_picker_sure);
        colorPicker = view.findViewById(R.id.dialog_color_picker_colorPicker);
        svBar = view.findViewById(R.id.dialog_color_picker_svbar);
        opacityBar = view.findViewById(R.id.dialog_color_picker_opacity);
    }

    private void initEvent() {
        // The lambda parameter shadows the field, so `this.` is what stores the picked value.
        colorPicker.setOnColorChangedListener(color -> this.color = color);
        ibSure.setOnClickListener(v -> {
            // A dialog that the system rebuilt (after rotation, say) has no listener, and then only
            // closes.
            if (listener != null) {
                listener.onEnsure(color);
            }
            dismiss();
        });
    }

    /**
     * After the view exists, this changes only the value confirm reports, not the wheel, until the
     * user moves the wheel again.
     */
    public void setColor(int color){
        this.color=color;
    }


    public void setOnColorListener(OnColorListener listener){
        this.listener=listener;
    }

    public interface OnColorListener{
        void onEnsure(int color);
    }

}
