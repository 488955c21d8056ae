/*
 * A bottom dialog for entering one day's attendance. The user picks a shift class from five
 * options spread over two radio groups, and a work type (normal, weekend or holiday) that shows
 * its own hours panel. The user then sets hours in 0.5 steps or by typing, and adds remarks. Every
 * control writes straight into one shared RecordModel. Confirm first checks that the chosen type
 * has hours above zero. It then closes, prices the hours with the rates from SalaryConfig and
 * hands the model to the SaveListener.
 */
package com.work.attendance.oseven.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.config.SalaryConfig;
import com.work.attendance.oseven.entity.RecordModel;
import com.work.attendance.oseven.entity.SalaryModel;

import java.math.BigDecimal;

/**
 * 出勤信息添加
 */
public class DialogRecordAdd extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private SaveListener mSaveListener;
    private final Context mContext;
    /**
     * The two groups act as one choice: picking in one group clears the other. Options 1–2 sit in
     * class1 and options 3–5 in class2.
     */
    private RadioGroup class1, class2;
    private TextView normal, normal2, week, holiday;
    private EditText remarks;
    private LinearLayout type1Layout, type2Layout, type3Layout;
    private View contentView;
    private final RecordModel model = new RecordModel();
    /**
     * Indices 0–4 map to class types 1–5 and indices 5–7 to work types 1–3. onCheckedChanged
     * matches by index, so the order must not change.
     */
    private final int[] radioBtn = {R.id.rb_record_class1, R.id.rb_record_class2, R.id.rb_record_class3,
            R.id.rb_record_class4, R.id.rb_record_class5, R.id.rb_record_type1, R.id.rb_record_type2,
            R.id.rb_record_type3};
    /**
     * Order: cancel, confirm, then four reduce/value/add triples for normal, overtime, weekend and
     * holiday. onClick matches by index.
     */
    private final int[] textBtn = {R.id.tv_record_add_cancel, R.id.tv_record_add, R.id.ib_record_normal_reduce,
            R.id.tv_record_normal, R.id.ib_record_normal_add,
            R.id.ib_record_normal_reduce2, R.id.tv_record_normal2, R.id.ib_record_normal_add2,
            R.id.ib_record_week_reduce, R.id.tv_record_week, R.id.ib_record_week_add,
            R.id.ib_record_holiday_reduce, R.id.tv_record_holiday, R.id.ib_record_holiday_add};

    public DialogRecordAdd(Context context, int year, int month, int day) {
        super(context, R.style.TransparentDialog);
        mContext = context;
        // Month and day are not zero-padded, so month 3 and day 5 end in "-3-5".
        model.setDate(year + "-" + month + "-" + day);
        model.setYear(year);
        model.setMonth(month);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_record_add, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        TextView date = contentView.findViewById(R.id.tv_record_add_date);
        class1 = contentView.findViewById(R.id.rg_record_class1);
        class2 = contentView.findViewById(R.id.rg_record_class2);
        RadioGroup type = contentView.findViewById(R.id.rg_record_type);
        type1Layout = contentView.findViewById(R.id.ll_record_type1);
        normal = contentView.findViewById(R.id.tv_record_normal);
        normal2 = contentView.findViewById(R.id.tv_record_normal2);
        type2Layout = contentView.findViewById(R.id.ll_record_type2);
        week = contentView.findViewById(R.id.tv_record_week);
        type3Layout = contentView.findViewById(R.id.ll_record_type3);
        holiday = contentView.findViewById(R.id.tv_record_holiday);
        remarks = contentView.findViewById(R.id.et_record_remarks);
        class1.setOnCheckedChangeListener(this);
        class2.setOnCheckedChangeListener(this);
        type.setOnCheckedChangeListener(this);
        // The same handler serves every button in textBtn, and it tells them apart by view id.
        for (int i : textBtn) {
            contentView.findViewById(i).setOnClickListener(this);
        }
        date.setText(model.getDate());
        // The listeners are attached before these checks, so the checks fire onCheckedChanged and
        // set class type 1 and work type 1 with the normal panel shown.
        class1.check(radioBtn[0]);
        type.check(radioBtn[5]);
        normal.setText(model.getNormalHourly() + "H");
        normal2.setText(model.getOvertimeHourly() + "H");
        week.setText(model.getWeekendHourly() + "H");
        holiday.setText(model.getHolidayHourly() + "H");
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // A class type above 2 means the previous pick was in class2, so that group is cleared.
        // clearCheck reports id -1 back here, and that matches no branch.
        if (i == radioBtn[0]) {
            if (model.getClassType() > 2) {
                class2.clearCheck();
            }
            model.setClassType(1);
        } else if (i == radioBtn[1]) {
            if (model.getClassType() > 2) {
                class2.clearCheck();
            }
            model.setClassType(2);
        } else if (i == radioBtn[2]) {
            // Types 1 and 2 mean the previous pick was in class1, so that group is cleared.
            if (model.getClassType() == 1 || model.getClassType() == 2) {
                class1.clearCheck();
            }
            model.setClassType(3);
        } else if (i == radioBtn[3]) {
            if (model.getClassType() == 1 || model.getClassType() == 2) {
                class1.clearCheck();
            }
            model.setClassType(4);
        } else if (i == radioBtn[4]) {
            if (model.getClassType() == 1 || model.getClassType() == 2) {
                class1.clearCheck();
            }
            model.setClassType(5);
        } else if (i == radioBtn[5]) {
            // Switching the type only swaps the visible panel. Hours entered under another type
            // stay on the model.
            model.setType(1);
            type1Layout.setVisibility(View.VISIBLE);
            type2Layout.setVisibility(View.GONE);
            type3Layout.setVisibility(View.GONE);
        } else if (i == radioBtn[6]) {
            model.setType(2);
            type1Layout.setVisibility(View.GONE);
            type2Layout.setVisibility(View.VISIBLE);
            type3Layout.setVisibility(View.GONE);
        } else if (i == radioBtn[7]) {
            model.setType(3);
            type1Layout.setVisibility(View.GONE);
            type2Layout.setVisibility(View.GONE);
            type3Layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == textBtn[0]) {
            dismiss();
        } else if (view.getId() == textBtn[1]) {
            // dismiss runs before save. save still reads the remarks field from the existing
            // content view.
            if (checking()) {
                dismiss();
                save();
            }
        } else if (view.getId() == textBtn[2]) {
            // Normal and overtime share one 24-hour day: each is capped at 24 minus the other.
            // With overtime at 8.0H, normal can reach 16.0.
            model.setNormalHourly(calc(normal, false, getMax(normal2)));
        } else if (view.getId() == textBtn[3]) {
            showEditDialog(normal, getMax(normal2), 1);
        } else if (view.getId() == textBtn[4]) {
            model.setNormalHourly(calc(normal, true, getMax(normal2)));
        } else if (view.getId() == textBtn[5]) {
            model.setOvertimeHourly(calc(normal2, false, getMax(normal)));
        } else if (view.getId() == textBtn[6]) {
            showEditDialog(normal2, getMax(normal), 2);
        } else if (view.getId() == textBtn[7]) {
            model.setOvertimeHourly(calc(normal2, true, getMax(normal)));
        } else if (view.getId() == textBtn[8]) {
            // Weekend and holiday hours are each capped at 24 on their own.
            model.setWeekendHourly(calc(week, false,24));
        } else if (view.getId() == textBtn[9]) {
            showEditDialog(week, 24, 3);
        } else if (view.getId() == textBtn[10]) {
            model.setWeekendHourly(calc(week, true,24));
        } else if (view.getId() == textBtn[11]) {
            model.setHolidayHourly(calc(holiday, false,24));
        } else if (view.getId() == textBtn[12]) {
            showEditDialog(holiday, 24, 4);
        } else if (view.getId() == textBtn[13]) {
            model.setHolidayHourly(calc(holiday, true,24));
        }
    }

    /**
     * Strips the H suffix and parses the rest. For example, "8.0H" gives 16.0. Text that is not a
     * number makes parseFloat throw.
     */
    private float getMax(TextView otherHours) {
        String replace = otherHours.getText().toString().replace("H", "");
        return 24f - Float.parseFloat(replace);
    }

    /**
     * Steps the shown value by 0.5 and clamps it to [0, max], for example 23.8 up with max 24
     * gives 24.0 and 0.3 down gives 0.0. Empty text is reset to "0H". A parse failure returns 0
     * and leaves the text unchanged.
     */
    private float calc(TextView tv, boolean isUp, float max) {
        String value = tv.getText().toString();
        if (TextUtils.isEmpty(value)) {
            tv.setText("0H");
            return 0f;
        }
        try {
            value = value.replace("H", "");
            float calc = Float.parseFloat(value);
            if (isUp) {
                if ((float) (calc + 0.5) > max) {
                    calc = max;
                } else {
                    calc = (float) (calc + 0.5);
                }
            } else {
                if ((float) (calc - 0.5) < 0) {
                    calc = 0f;
                } else {
                    calc = (float) (calc - 0.5);
                }
            }
            tv.setText(calc + "H");
            return calc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * The type code picks the model field: 1 normal, 2 overtime, 3 weekend, 4 holiday. Empty,
     * unparsable or out-of-range input shows a toast and keeps the input dialog open.
     */
    private void showEditDialog(TextView tv, float max, int type) {
        QMUIDialog.EditTextDialogBuilder builder =
                new QMUIDialog.EditTextDialogBuilder(mContext).
                        setTitle("手动输入时长 0.0-" + max + "（以小时为单位）").setPlaceholder("请输入时长")
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .addAction("取消", (dialog, index) -> dialog.dismiss());
        builder.addAction("确定", (dialog, index) -> {
            String text = builder.getEditText().getText().toString();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(mContext, "请输入时长！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    double value = Double.parseDouble(text);
                    if (value < 0 || value > max) {
                        Toast.makeText(mContext, "格式不正确(0.0-" + max + ")！", Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        // Rounds to one decimal, half up, from the exact binary value of the
                        // double. For example, 7.26 gives 7.3, but 0.15 gives 0.1 because that
                        // double sits just below 0.15.
                        BigDecimal bigDecimal = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP);
                        float actual = bigDecimal.floatValue();
                        tv.setText(actual + "H");
                        switch (type) {
                            case 1:
                                model.setNormalHourly(actual);
                                break;
                            case 2:
                                model.setOvertimeHourly(actual);
                                break;
                            case 3:
                                model.setWeekendHourly(actual);
                                break;
                            case 4:
                                model.setHolidayHourly(actual);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "输入格式不正确！", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.show();
    }

    /**
     * Only the chosen work type's pay fields are written. Each pay is hours times its configured
     * rate, rounded to two decimals. The total adds the unrounded products and then rounds. For
     * example, 8 normal hours at 20.5 plus 2 overtime hours at 30 gives 164.00 + 60.00 = 224.00.
     */
    private void save() {
        SalaryModel salaryModel = SalaryConfig.find(mContext);
        model.setRemarks(remarks.getText().toString());
        double total = 0;
        double normal;
        if (model.getType() == 1) {
            normal = model.getNormalHourly() * salaryModel.getNormalHourlyRate();
            model.setNormalSalary(new BigDecimal(normal).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            total += normal;
            double overtime = model.getOvertimeHourly() * salaryModel.getOvertimeHourlyPay();
            model.setOvertimeSalary(new BigDecimal(overtime).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            total += overtime;
        } else if (model.getType() == 2) {
            double weekend = model.getWeekendHourly() * salaryModel.getWeekendHourlyPay();
            model.setWeekendSalary(new BigDecimal(weekend).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            total += weekend;
        } else if (model.getType() == 3) {
            double holiday = model.getHolidayHourly() * salaryModel.getHolidayHourlyPay();
            model.setHolidaySalary(new BigDecimal(holiday).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            total += holiday;
        }
        // For a work type outside 1–3, nothing is added and the total is 0.00.
        model.setTotalSalary(new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

        if (mSaveListener!=null){
            mSaveListener.onSave(model);
        }
    }

    /**
     * Work type 1 passes if either normal or overtime hours are above zero. Weekend and holiday
     * need their own hours above zero, and any other work type fails. On failure a toast shows and
     * the dialog stays open.
     */
    private boolean checking() {
        boolean result;
        if (model.getType() == 1) {
            result = model.getNormalHourly() > 0 || model.getOvertimeHourly() > 0;
        } else if (model.getType() == 2) {
            result = model.getWeekendHourly() > 0;
        } else if (model.getType() == 3) {
            result = model.getHolidayHourly() > 0;
        } else {
            result = false;
        }
        if (!result) {
            Toast.makeText(mContext, "请检查工时是否大于0.0H！", Toast.LENGTH_LONG).show();
        }
        return result;
    }

    @Override
    public void show() {
        // Showing first creates the window. Its attributes are then pinned to the bottom at full
        // width and content height, with the decor padding removed.
        super.show();
        // Window attributes are applied after super.show() so the dialog fills the width at the
        // bottom.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    /**
     * Returns this so the listener can be chained before show().
     */
    public DialogRecordAdd setSaveListener(SaveListener saveListener) {
        mSaveListener = saveListener;
        return this;
    }

    public interface SaveListener {
        void onSave(RecordModel model);
    }

}
