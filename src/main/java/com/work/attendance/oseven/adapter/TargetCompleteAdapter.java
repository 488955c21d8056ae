/*
 * Shows completed targets in the same item_target layout as TargetAdapter. The title goes in one
 * view, and a three-line text of the target, start and completion dates goes in the other.
 */
package com.work.attendance.oseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.entity.TargetModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class TargetCompleteAdapter extends BaseQuickAdapter<TargetModel,BaseViewHolder> {
    public TargetCompleteAdapter(List<TargetModel> data) {
        super(R.layout.item_target,data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, TargetModel s) {
        baseViewHolder.setText(R.id.tv_item_target,s.getTitle());
        // Each date goes on its own line through "\n" within a single text view.
        baseViewHolder.setText(R.id.tv_item_target_date,"目标时间：" + s.getDate() + "\n开始时间：" + s.getStartDate() + "\n完成时间：" + s.getCompleteDate());
    }
}
