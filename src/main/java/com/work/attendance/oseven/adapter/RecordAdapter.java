/*
 * Binds saved work records into item_record rows, showing the date, total pay, the hours and pay
 * for the record's work type, the shift icon and label, and remarks. Each row's delete button asks
 * for confirmation. On confirm it removes the record from the LitePal database by id and posts a
 * RECORD_DELETE MessageEvent carrying the record. The adapter itself does not remove the item from
 * its data; listeners of that event handle the list.
 */
package com.work.attendance.oseven.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.entity.MessageEvent;
import com.work.attendance.oseven.entity.RecordModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

public class RecordAdapter extends BaseQuickAdapter<RecordModel,BaseViewHolder> {
    public RecordAdapter(List<RecordModel> data) {
        super(R.layout.item_record,data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, RecordModel s) {
        baseViewHolder.setText(R.id.tv_item_record_date,s.getDate());
        // Amounts are appended after a ￥ sign as they are, with no number formatting.
        baseViewHolder.setText(R.id.tv_item_record_salary_total,"￥" + s.getTotalSalary());
        LinearLayout ll_normal = baseViewHolder.getView(R.id.ll_item_record_normal);
        // Type 1 shows both the regular-hours block and the overtime line. Other types hide the
        // regular block and reuse the overtime line for weekend hours and pay (type 2) or holiday
        // hours and pay (type 3).
        if (s.getType() == 1) {
            ll_normal.setVisibility(View.VISIBLE);
            ll_normal.setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_item_record_normal,"正班" + s.getNormalHourly() + "H");
            baseViewHolder.setText(R.id.tv_item_record_salary_normal,"￥" + s.getNormalSalary());
            baseViewHolder.setText(R.id.tv_item_record_abnormal,"加班" + s.getOvertimeHourly() + "H");
            baseViewHolder.setText(R.id.tv_item_record_salary_abnormal,"￥" + s.getOvertimeSalary());
        } else {
            ll_normal.setVisibility(View.GONE);
            if (s.getType() == 2) {
                baseViewHolder.setText(R.id.tv_item_record_abnormal,"周末加班" + s.getWeekendHourly() + "H");
                baseViewHolder.setText(R.id.tv_item_record_salary_abnormal,"￥" + s.getWeekendSalary());
            } else if (s.getType() == 3) {
                baseViewHolder.setText(R.id.tv_item_record_abnormal,"节假加班" + s.getHolidayHourly() + "H");
                baseViewHolder.setText(R.id.tv_item_record_salary_abnormal,"￥" + s.getHolidaySalary());
            }
        }
        int iv_image;
        String tv_class;
        // Class types 2 to 5 each pick their own icon and label. Type 1 and any unlisted value
        // fall back to the class1 icon and its label.
        switch (s.getClassType()) {
            case 2:
                iv_image = R.mipmap.ic_record_class2_check;
                tv_class = "夜班";
                break;
            case 3:
                iv_image = R.mipmap.ic_record_class3_check;
                tv_class = "早班";
                break;
            case 4:
                iv_image = R.mipmap.ic_record_class4_check;
                tv_class = "中班";
                break;
            case 5:
                iv_image = R.mipmap.ic_record_class5_check;
                tv_class = "晚班";
                break;
            case 1:
            default:
                iv_image = R.mipmap.ic_record_class1_check;
                tv_class = "白班";
                break;
        }
        baseViewHolder.setImageResource(R.id.iv_item_record_class,iv_image);
        baseViewHolder.setText(R.id.tv_item_record_class,tv_class);
        // An empty or null remark shows a fixed placeholder text, so a recycled row never keeps
        // the previous record's remark.
        if (TextUtils.isEmpty(s.getRemarks())) {
            baseViewHolder.setText(R.id.tc_item_record_remark,"无备注！");
        } else {
            baseViewHolder.setText(R.id.tc_item_record_remark,s.getRemarks());
        }
        // The click handler captures this row's record s. The cancel action only closes the
        // dialog; the database delete and the event run only on the confirm action.
        baseViewHolder.getView(R.id.tv_item_record_delete).setOnClickListener(view -> new QMUIDialog.MessageDialogBuilder(getContext())
                .setMessage("确定删除此条记录吗？")
                .addAction("取消", (dialog, which) -> dialog.dismiss())
                .addAction("确定", (dialog, which) -> {
                    dialog.dismiss();
                    LitePal.delete(RecordModel.class,s.getId());
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.RECORD_DELETE,s));
                }).show());
    }
}
