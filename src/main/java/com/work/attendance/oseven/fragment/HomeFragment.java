/*
 * Shows the stored countdown entries (Matter rows) in a RecyclerView and puts the first entry of
 * the MatterComparator order into a header: its content, the absolute value of
 * Utility.getDateInterval, and its target date. init opens the database, installs a two-column
 * grid adapter, runs onResume once and adds the top bar buttons for adding, the menu and settings.
 * Every onResume re-reads and re-sorts all rows through initView. It then hands the list to the
 * grid adapter and, if switchView has built one, to the linear adapter. mMatterList is the shared
 * state: initView and doRefreshForGrid reassign it, and each adapter gets whatever list it holds
 * at that moment.
 */
package com.work.attendance.oseven.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.activity.MatterAddActivity;
import com.work.attendance.oseven.activity.SettingActivity;
import com.work.attendance.oseven.activity.TypeListActivity;
import com.work.attendance.oseven.ad.AdFragment;
import com.work.attendance.oseven.adapter.MatterGridAdapter;
import com.work.attendance.oseven.adapter.MatterLinearAdapter;
import com.work.attendance.oseven.entity.Matter;
import com.work.attendance.oseven.helper.MatterComparator;
import com.work.attendance.oseven.helper.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class HomeFragment extends AdFragment {

    @BindView(com.word.attendance.oseven.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.main_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(com.necer.R.id.title)
    TextView title;
    @BindView(R.id.day)
    TextView day;
    @BindView(R.id.date)
    TextView date;


    /**
     * Built in init, so non-null afterwards; the linear adapter below stays null until
     * switchView(true) runs, which is why onResume and the delete action check it.
     */
    private MatterGridAdapter MyAdapterGrid;
    private MatterLinearAdapter MyAdapterLinear;
    /**
     * Reassigned rather than only mutated, so an adapter built earlier may hold a different list
     * instance until setList passes it the current one.
     */
    List<Matter> mMatterList = new ArrayList<>();
    private View headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        // Opens the LitePal database, creating its tables if needed, before the first query.
        LitePal.getDatabase();
// 获取sqlite数据库中所有的数据，拿到数据后做的事
        mMatterList = LitePal.findAll(Matter.class);

        initView();


        // The two-column grid is the starting layout; switchView can replace it.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);


        mRecyclerView.setLayoutManager(manager);
        MyAdapterGrid = new MatterGridAdapter(mMatterList);
        mRecyclerView.setAdapter(MyAdapterGrid);

        // Runs onResume's refresh right away: a fresh sorted load, the header, and the grid
        // adapter receiving that list.
        onResume();
        topBar.setTitle("倒数日");
        // The add button only plays a video ad; MatterAddActivity is opened from fragmentAdClose
        // when the ad closes.
        topBar.addRightImageButton(R.mipmap.add, R.id.qmui_topbar_item_left_back).setOnClickListener(view -> showVideoAd());
        // 更多
        topBar.addRightImageButton(R.mipmap.right_dian, R.id.qmui_dialog_edit_right_icon)
                .setOnClickListener(view -> showMenuDialog());

        // 设置
        topBar.addLeftImageButton(R.mipmap.ic_mine, R.id.top_bar_left_image).setOnClickListener(view -> {
            startActivity(new Intent(getContext(), SettingActivity.class));
        });

    }

    /**
     * Reloads every Matter row and sorts the rows before picking the header, so the header shows
     * element 0 of the comparator's order.
     */
    private void initView() {
        // 准备header
        mMatterList = sortMatterList(LitePal.findAll(Matter.class));
        if (mMatterList.size() > 0) {
            Matter matter = mMatterList.get(0);
            title.setText(matter.getMatterContent());
            long diffDays = Utility.getDateInterval(matter.getTargetDate());
            // Math.abs drops the sign of the interval, so a result of -3 and one of 3 both show as
            // 3.
            day.setText(Long.toString(Math.abs(diffDays)));
            // 目标日期
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd日 EE");
            // In SimpleDateFormat any year pattern other than yy prints the full year, so yyy
            // gives all digits; EE adds the short weekday name.
            date.setText("目标日：" + simpleDateFormat.format(matter.getTargetDate()));
        } else {
            // With no rows the header shows a placeholder title and blank day and date fields.
            title.setText("还未添加倒数日");
            day.setText("");
            date.setText("");
        }
    }

    private void showMenuDialog() {
        String[] items = new String[]{"删除所有倒数日", "查看所有倒数日"};
        // Item 0 opens the delete confirmation and item 1 opens TypeListActivity; the menu is
        // dismissed in both cases.
        new QMUIDialog.MenuDialogBuilder(getActivity()).addItems(items, (dialog, which) -> {
            if (which == 0) {
                showDelDialog();
            } else if (1 == which) {
                startActivity(new Intent(getActivity(), TypeListActivity.class));
            }
            dialog.dismiss();
        }).show();
    }


    private void showDelDialog() {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setMessage("确定要删除吗")
                .setTitle("Waring")//标题
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("确认", (dialog, index) -> {
                    dialog.dismiss();
                    // Deletes from the database first and then clears the list the adapters hold,
                    // so neither the grid nor the list shows stale rows.
                    LitePal.deleteAll(Matter.class);
                    mMatterList.clear();
                    MyAdapterGrid.notifyDataSetChanged();
                    if (MyAdapterLinear != null) {
                        MyAdapterLinear.setList(mMatterList);
                    }
                    // initView reloads from the now empty table, so the header switches to the
                    // placeholder text.
                    initView();
                })
                .show();
    }

    /**
     * Each switch builds a new adapter on the shared mMatterList. onResume then refreshes the grid
     * adapter and, once one is built, the list adapter.
     */
    public void switchView(boolean isListLayout) {
        if (isListLayout) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(manager);
            MyAdapterLinear = new MatterLinearAdapter(mMatterList);
            mRecyclerView.setAdapter(MyAdapterLinear);
            // In list mode onResume still refreshes the off-screen grid adapter first, then pushes
            // the reloaded list into this new linear adapter.
            onResume();
        } else {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(manager);
            MyAdapterGrid = new MatterGridAdapter(mMatterList);
            mRecyclerView.setAdapter(MyAdapterGrid);
            onResume();
        }
    }

// 填充 header

    private void fillInHeader(View view) {
        TextView title = view.findViewById(R.id.head_event_content);
        TextView date = view.findViewById(R.id.head_event_date);
        TextView days = view.findViewById(R.id.head_days_count);

        Matter headMatter = mMatterList.get(0);

        title.setText(headMatter.getMatterContent());
        date.setText(new SimpleDateFormat("yyy年MM月dd日").format(headMatter.getTargetDate()));
        long diffDays = Utility.getDateInterval(headMatter.getTargetDate());
        days.setText(Long.toString(Math.abs(diffDays)));
    }

    private void clearHeader(View view) {
        TextView title = view.findViewById(R.id.head_event_content);
        TextView date = view.findViewById(R.id.head_event_date);
        TextView days = view.findViewById(R.id.head_days_count);
        title.setText("");
        days.setText("");
        date.setText("");
    }

    /**
     * Sorts the given list in place and returns the same instance, so sorting an adapter's list
     * reorders what that adapter shows.
     */
    private List<Matter> sortMatterList(List<Matter> mMatterList) {
        Collections.sort(mMatterList, new MatterComparator());
        return mMatterList;
    }

    /**
     * The parameter shadows the field of the same name; onResume passes the field itself.
     */
    private void doRefreshForGrid(MatterGridAdapter MyAdapterGrid) {
        if (!mMatterList.isEmpty()) {
            // The fresh list goes into the adapter, then is swapped for the adapter's own list, so
            // later sorts act on the data that adapter shows.
            MyAdapterGrid.setList(mMatterList);
            mMatterList = MyAdapterGrid.getMatterList();
            mMatterList = sortMatterList(mMatterList);
            MyAdapterGrid.notifyDataSetChanged();
        } else {
            // With an empty list the adapter keeps its current list and is only told to redraw.
            MyAdapterGrid.notifyDataSetChanged();
        }
    }

    private void doRefreshForLinear(MatterLinearAdapter MyAdapterLinear) {
        if (!mMatterList.isEmpty()) {
            MatterLinearAdapter adapterLinear = new MatterLinearAdapter(mMatterList);
            mRecyclerView.setAdapter(adapterLinear);
            mMatterList = sortMatterList(mMatterList);

            Log.i("INFO", "sorting list");
            adapterLinear.notifyDataSetChanged();
        } else {
            // 先清空数据
            clearHeader(headerView);
            MyAdapterLinear.notifyDataSetChanged();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: initView must reload mMatterList before the grid refresh and the linear
        // setList hand it on.
        initView();
        doRefreshForGrid(MyAdapterGrid);
        if (MyAdapterLinear != null) {
            MyAdapterLinear.setList(mMatterList);
        }
    }

    @Override
    protected void fragmentAdClose() {
        // Passes the current sorted list to the add screen.
        MatterAddActivity.actionStart(getActivity(), mMatterList);
    }


}
