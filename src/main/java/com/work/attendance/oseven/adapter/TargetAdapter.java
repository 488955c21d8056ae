/*
 * Shows targets in item_target rows: the title, then one two-line text with the target date and
 * start date under fixed labels. TargetCompleteAdapter uses the same layout and adds a completion
 * date.
 */
package com.work.attendance.oseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.entity.TargetModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class TargetAdapter extends BaseQuickAdapter<TargetModel,BaseViewHolder> {
    public TargetAdapter(List<TargetModel> data) {
        super(R.layout.item_target,data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, TargetModel s) {
        baseViewHolder.setText(R.id.tv_item_target,s.getTitle());
        baseViewHolder.setText(R.id.tv_item_target_date,"目标时间：" + s.getDate() + "\n开始时间：" + s.getStartDate());
    }
}
