/*
 * Screen that lists countdowns grouped by type. For each stored type, in the order LitePal returns
 * them, it adds a name label and then a RecyclerView. That list's MatterLinearAdapter holds the
 * type's matters, fetched by a separate query on typeId. A type with no matters still gets its
 * label and an empty list.
 */
package com.work.attendance.oseven.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.adapter.MatterLinearAdapter;
import com.work.attendance.oseven.base.BaseActivity;
import com.work.attendance.oseven.entity.Matter;
import com.work.attendance.oseven.entity.TypeBean;

import org.litepal.LitePal;

/**
 * Every stored type, each followed by the list of its countdowns and their days.
 */
public class TypeListActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_type_list;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("所有倒数日");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        LinearLayout container = findViewById(R.id.ll_type_list);
        for (TypeBean type : LitePal.findAll(TypeBean.class)) {
            TextView name = new TextView(this);
            name.setText(type.getName());
            // With no unit given, the size is in sp, while the padding below is in pixels.
            name.setTextSize(18);
            name.setTextColor(0xFF333333);
            name.setPadding(24, 24, 24, 8);
            container.addView(name);
            RecyclerView list = new RecyclerView(this);
            // The list does not scroll on its own; scrolling is left to whatever holds the
            // container.
            list.setNestedScrollingEnabled(false);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(new MatterLinearAdapter(LitePal.where("typeId=?", String.valueOf(type.getId())).find(Matter.class)));
            container.addView(list);
        }
    }
}
