/*
 * Binds timetable cells that may or may not hold a course. A cell with a CourseModel shows a
 * coloured block with the title, teacher and classroom; an empty cell shows only its image. Clicks
 * go to an optional Listener set through setListener: show for filled cells, add for empty ones.
 */
package com.work.attendance.oseven.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.entity.database.CourseModel;
import com.work.attendance.oseven.entity.database.ScheduleDetailsModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ScheduleDetailsAdapter extends BaseQuickAdapter<ScheduleDetailsModel,BaseViewHolder> {
    /**
     * Optional. Clicks are ignored while it is null, and it is read at click time, so it can be
     * set after rows are bound.
     */
    private Listener mListener;

    public ScheduleDetailsAdapter(List<ScheduleDetailsModel> data){
        super(R.layout.item_schedule_details,data);
    }
    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ScheduleDetailsModel item) {
        // The position is found in the data when the row is bound and captured by the click
        // handler, so it reflects the list as it was at that bind.
        int position = getItemPosition(item);
        CourseModel courseModel = item.getCourseModel();
        boolean hasCourse = courseModel != null;
        // setGone hides a view when its flag is true. A course hides the placeholder image and
        // shows the block; no course does the reverse.
        baseViewHolder.setGone(R.id.iv_item,hasCourse);
        baseViewHolder.setGone(R.id.ll_item,!hasCourse);
        baseViewHolder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                if (hasCourse) {
                    mListener.itemOnClickShow(position,item);
                } else {
                    mListener.itemOnClickAdd(position,item);
                }
            }
        });
        if (hasCourse) {
            baseViewHolder.setBackgroundColor(R.id.ll_item,courseModel.getBgColor());
            baseViewHolder.setText(R.id.tv_item1,courseModel.getCourseTitle());
            // The teacher and classroom lines are hidden when empty and shown otherwise, so
            // recycled rows never keep another course's text.
            if (TextUtils.isEmpty(courseModel.getTeacher())) {
                baseViewHolder.setGone(R.id.tv_item2,true);
            } else {
                baseViewHolder.setGone(R.id.tv_item2,false);
                baseViewHolder.setText(R.id.tv_item2, courseModel.getTeacher());
            }
            if (TextUtils.isEmpty(courseModel.getClassroom())) {
                baseViewHolder.setGone(R.id.tv_item3,true);
            } else {
                baseViewHolder.setGone(R.id.tv_item3,false);
                baseViewHolder.setText(R.id.tv_item3, courseModel.getClassroom());
            }
        }
    }
    public void setListener(Listener listener) {
        mListener = listener;
    }
    public interface Listener {
        void itemOnClickShow(int position, ScheduleDetailsModel item);
        void itemOnClickAdd(int position, ScheduleDetailsModel item);
    }
}
