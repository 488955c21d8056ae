/*
 * Lists class periods in the item_schedule_time layout. Each row shows the period number inside a
 * 第…节 label and the start and end times joined into one range.
 */
package com.work.attendance.oseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.entity.database.ScheduleTimeModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ScheduleTimeAdapter extends BaseQuickAdapter<ScheduleTimeModel,BaseViewHolder> {
    public ScheduleTimeAdapter(List<ScheduleTimeModel> data) {
        super(R.layout.item_schedule_time,data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, ScheduleTimeModel item) {
        baseViewHolder.setText(R.id.tv_item1,"第" + item.getItemPosition() + "节");
        // Times are joined as stored; for example "08:00" and "08:45" give "08:00 - 08:45".
        baseViewHolder.setText(R.id.tv_item2,item.getStartTime() + " - " + item.getEndTime());

    }
}
