package com.work.attendance.oseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.entity.Matter;
import com.work.attendance.oseven.helper.Utility;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Grid cell of each Matter: content, days to or since its target date, and the date. The adapter
 * keeps the given list itself, so sorting that list and notifying shows the new order.
 */
public class MatterGridAdapter extends BaseQuickAdapter<Matter, BaseViewHolder> {

    public MatterGridAdapter(List<Matter> data) {
        this(R.layout.item_matter_grid, data);
    }

    /**
     * Subclasses pass their own layout and reuse convert, so that layout needs the same view ids.
     */
    protected MatterGridAdapter(int layoutResId, List<Matter> data) {
        super(layoutResId, data);
    }

    public List<Matter> getMatterList() {
        return getData();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, Matter matter) {
        holder.setText(R.id.head_event_content, matter.getMatterContent());
        // A new formatter per row, in the device locale.
        holder.setText(R.id.head_event_date, new SimpleDateFormat("yyyy-MM-dd").format(matter.getTargetDate()));
        // "还有N天" for today or a future date, "已过N天" for a past one.
        long days = Utility.getDateInterval(matter.getTargetDate());
        // A target 3 days ago gives an interval of -3 and shows "已过3天". Today gives "还有0天".
        holder.setText(R.id.head_days_count, days < 0 ? "已过" + (-days) + "天" : "还有" + days + "天");
    }
}
