/*
 * Shows one course read-only in a dialog: weekday, date, start and end time, period number, title,
 * teacher, classroom and remarks, plus delete and update buttons. The data travels through the
 * fragment arguments. The three-argument constructor serializes it, and onCreateView reads it back
 * on every view creation. Then initView, initData and initEvent run in that order, because filling
 * and wiring the views needs them found first. Both buttons close the dialog and then tell the
 * optional listener.
 */
package com.work.attendance.oseven.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.entity.database.CourseModel;
import com.work.attendance.oseven.entity.database.ScheduleTimeModel;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * 课程详情
 */
public class CourseDetailsDialog extends DialogFragment {

    /**
     * The constructor stores these in the arguments, so a fragment that the system rebuilds through
     * the no-arg constructor reads them back in onCreateView.
     */
    private CourseModel courseModel;
    /**
     * initData reads only the keys "week" and "day" from this map.
     */
    private Map<String, String> weekData;
    private ScheduleTimeModel timeModel;
    private TextView tvWeek;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvTeacher;
    private TextView tvClassroom;
    private TextView tvPosition;
    private TextView tvRemarks;
    private QMUIAlphaImageButton ibDelete;
    private QMUIAlphaImageButton ibUpdate;
    private Listener listener;

    public CourseDetailsDialog(CourseModel courseModel, Map<String, String> weekData, ScheduleTimeModel timeModel) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("courseModel", courseModel);
        // The cast needs the given map implementation to be Serializable, otherwise it throws
        // ClassCastException.
        arguments.putSerializable("weekData", (Serializable) weekData);
        arguments.putSerializable("timeModel", timeModel);
        setArguments(arguments);
    }

    /**
     * Used when the system rebuilds the fragment. Built directly without arguments,
     * requireArguments throws in onCreateView.
     */
    public CourseDetailsDialog() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here rather than kept from the constructor, so the values survive a rebuild through
        // the no-arg constructor.
        courseModel = (CourseModel) requireArguments().getSerializable("courseModel");
        weekData = (Map<String, String>) requireArguments().getSerializable("weekData");
        timeModel = (ScheduleTimeModel) requireArguments().getSerializable("timeModel");
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_course_details, container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initData() {
        // Prefixes the weekday text with 周. For example, a "week" value of 三 shows 周三.
        tvWeek.setText("周" + weekData.get("week"));
        tvDate.setText(weekData.get("day"));
        tvTime.setText(timeModel.getStartTime() + "\n" + timeModel.getEndTime());
        // A period position of 3 renders as 第3节课.
        tvPosition.setText("第" + timeModel.getItemPosition() + "节课");
        tvTitle.setText(courseModel.getCourseTitle());
        tvTeacher.setText(courseModel.getTeacher());
        tvClassroom.setText(courseModel.getClassroom());
        tvRemarks.setText("备注：");
        // Null or empty remarks show the label followed by 无.
        if (TextUtils.isEmpty(courseModel.getRemarks())){
            tvRemarks.append("无");
        } else {
            tvRemarks.append(courseModel.getRemarks());
        }

    }

    private void initView(View view) {
        tvWeek = view.findViewById(R.id.dialog_course_details_week);
        tvDate = view.findViewById(R.id.dialog_course_details_date);
        tvTime = view.findViewById(R.id.dialog_course_details_time);
        tvTitle = view.findViewById(R.id.dialog_course_details_title);
        tvTeacher = view.findViewById(R.id.dialog_course_details_teacher);
        tvClassroom = view.findViewById(R.id.dialog_course_details_classroom);
        tvPosition = view.findViewById(R.id.dialog_course_details_position);
        tvRemarks = view.findViewById(R.id.dialog_course_details_remarks);
        ibDelete = view.findViewById(R.id.dialog_course_details_delete);
        ibUpdate = view.findViewById(R.id.dialog_course_details_update);
    }

    private void initEvent() {
        // The dialog is dismissed first and the listener is called afterwards. With no listener,
        // the button only closes.
        ibDelete.setOnClickListener(v -> {
            dismiss();
            if (listener!=null){
                listener.onDelete();
            }
        });
        ibUpdate.setOnClickListener(v -> {
            dismiss();
            if (listener!=null){
                listener.onUpdate();
            }
        });
    }

    /**
     * Returns this so the listener can be chained onto the constructor call.
     */
    public CourseDetailsDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener{
        void onDelete();
        void onUpdate();
    }
}
