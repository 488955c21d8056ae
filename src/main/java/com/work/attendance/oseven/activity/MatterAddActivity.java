/*
 * Screen that creates one countdown and stores it with LitePal. init wires the views: the date
 * label starts at today's midnight and a date picker replaces it, one radio button is built per
 * stored type, and the save button builds a Matter, saves it and closes the screen. That Matter
 * takes the trimmed text, the chosen date, the current time and the checked type.
 */
package com.work.attendance.oseven.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.work.attendance.oseven.R;
import com.work.attendance.oseven.base.BaseActivity;
import com.work.attendance.oseven.entity.Matter;
import com.work.attendance.oseven.entity.TypeBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * Adds a countdown: content, target date (today by default) and one of the stored types.
 */
public class MatterAddActivity extends BaseActivity {

    /**
     * Chosen target date at midnight; it is replaced by each date pick and read when saving.
     */
    private Calendar target;

    /**
     * Opens the add screen. The list is not handed over: the home page reloads it from the
     * database when it resumes.
     */
    public static void actionStart(Context context, List<Matter> matterList) {
        context.startActivity(new Intent(context, MatterAddActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_matter_add;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("添加倒数日");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.et_matter_content);
        TextView date = findViewById(R.id.tv_matter_date);
        RadioGroup typeGroup = findViewById(R.id.rg_matter_type);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        // Rebuilding from year, month and day drops the current time, so the stored target is the
        // start of that day.
        target = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        date.setText(format.format(target.getTime()));
        // The picker opens on the last chosen date. Its month is zero-based like Calendar.MONTH,
        // so the values pass straight into GregorianCalendar.
        date.setOnClickListener(v -> new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            target = new GregorianCalendar(year, month, dayOfMonth);
            date.setText(format.format(target.getTime()));
        }, target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH)).show());

        // Button ids are the type's index + 1, so the checked id leads back to its type.
        List<TypeBean> types = LitePal.findAll(TypeBean.class);
        for (int i = 0; i < types.size(); i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(types.get(i).getName());
            typeGroup.addView(button);
        }
        // Preselects the button of the first type (index 0, id 1).
        typeGroup.check(1);

        findViewById(R.id.btn_matter_save).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入倒数日内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Matter matter = new Matter();
            matter.setMatterContent(text);
            matter.setTargetDate(target.getTime());
            matter.setCreateDate(new Date());
            // Maps the checked id back to its type: for example the third button has id 3 and
            // picks types.get(2).
            matter.setTypeId(types.get(typeGroup.getCheckedRadioButtonId() - 1).getId());
            matter.save();
            finish();
        });
    }
}
