/*
 * Lists class periods in the item_schedule_details_time layout as three separate fields: the
 * period number, its start time and its end time, each taken unchanged from a ScheduleTimeModel.
 */
package com.work.attendance.oseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.entity.database.ScheduleTimeModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ScheduleDetailsTimeAdapter extends BaseQuickAdapter<ScheduleTimeModel ,BaseViewHolder> {

    public ScheduleDetailsTimeAdapter(List<ScheduleTimeModel> data){
        super(R.layout.item_schedule_details_time,data);
    }
    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ScheduleTimeModel item) {
        // The int position is turned into text by concatenation. An int passed to setText would be
        // taken as a string resource id.
        baseViewHolder.setText(R.id.tv_item1,item.getItemPosition() + "");
        baseViewHolder.setText(R.id.tv_item2,item.getStartTime());
        baseViewHolder.setText(R.id.tv_item3,item.getEndTime());
    }
}
