package com.work.attendance.oseven.adapter;

import com.work.attendance.oseven.R;
import com.work.attendance.oseven.entity.Matter;

import java.util.List;

/**
 * List row of each Matter; same content as the grid cell, laid out in one row.
 */
public class MatterLinearAdapter extends MatterGridAdapter {

    public MatterLinearAdapter(List<Matter> data) {
        // Only the layout differs. convert comes from MatterGridAdapter, so item_matter_linear
        // must hold the same view ids.
        super(R.layout.item_matter_linear, data);
    }
}
