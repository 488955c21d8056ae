/*
 * Shows a list of drawable resource ids, one image per row, by binding each id into the image view
 * of the item_mine layout.
 */
package com.work.attendance.oseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.work.attendance.oseven.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {
    public MineAdapter(List<Integer> data){
        super(R.layout.item_mine,data);
    }
    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, Integer id) {
        baseViewHolder.setImageResource(R.id.iv_item,id);
    }
}
