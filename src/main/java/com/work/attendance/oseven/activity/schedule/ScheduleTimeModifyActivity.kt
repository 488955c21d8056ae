/*
 * Lets the user edit the lesson time slots of one timetable passed in through the intent, shows
 * them in a list and stores each change with LitePal. Tapping a row or the add button opens one
 * shared time picker, and the picker's callback reads currentModelPosition to choose between
 * updating a slot and creating one. Adding a slot also creates seven grid cells for its row, and
 * deleting the last slot removes that row's cells. Each stored change sets RESULT_OK.
 */
package com.work.attendance.oseven.activity.schedule

import android.app.Activity
import android.content.ContentValues
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.work.attendance.oseven.App
import com.work.attendance.oseven.R
import com.work.attendance.oseven.adapter.ScheduleTimeAdapter
import com.work.attendance.oseven.base.BaseActivity
import com.work.attendance.oseven.entity.database.ScheduleDetailsModel
import com.work.attendance.oseven.entity.database.ScheduleModel
import com.work.attendance.oseven.entity.database.ScheduleTimeModel
import com.work.attendance.oseven.view.TimePickerDialog
import kotlinx.android.synthetic.main.activity_schedule_time.*
import org.litepal.LitePal

/**
 * 编辑上课时间的Activity
 */
class ScheduleTimeModifyActivity : BaseActivity() {
    private lateinit var scheduleModel: ScheduleModel
    private lateinit var adapter: ScheduleTimeAdapter
    /**
     * -1 means the picker was opened to add a slot; any other value is the adapter index of the
     * slot being edited.
     */
    private var currentModelPosition: Int = -1
    private lateinit var timePicker: TimePickerDialog

    override fun getContentViewId(): Int = R.layout.activity_schedule_time

    override fun init() {
        topBar.setTitle("上课时间")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        val s = intent.getSerializableExtra("ScheduleModel")
        // A missing or wrong-typed extra stops setup here, so the lateinit fields stay unset; the
        // dialog's button then finishes the activity.
        if (s == null || s !is ScheduleModel) {
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("课程表有误，无法操作！")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .show()
            return
        }

        this.scheduleModel = s
        initData()
        initTimePicker()

        b_schedule_time_add.setOnClickListener {
            // Adding is refused once the list holds 15 rows.
            if (adapter.itemCount >= 15) {
                Toast.makeText(this, "最多15节！", Toast.LENGTH_LONG).show()
            } else {
                showTimePickerDialog(-1)
            }
        }

        b_schedule_time_delete.setOnClickListener {
            // Deletion always takes the last row, so slot numbers stay contiguous; it is refused
            // at exactly 8 rows.
            if (adapter.itemCount == 8) {
                Toast.makeText(this, "最少8节！", Toast.LENGTH_LONG).show()
            } else {
                // The index is itemCount - 1, so with 10 rows index 9, the 10th slot, is removed.
                delete(adapter.getItem(adapter.itemCount.minus(1)))
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The adapter is built over the timeModels list of the model taken from the intent.
        val data = scheduleModel.timeModels
        adapter = ScheduleTimeAdapter(data)
        adapter.setOnItemClickListener { _, _, position ->
            //adapter item 点击，直接处理数据
            showTimePickerDialog(position)
        }
        recycler_schedule_time.layoutManager = LinearLayoutManager(this)
        recycler_schedule_time.adapter = adapter
    }

    /**
     * 初始化TimePicker
     */
    private fun initTimePicker() {
        timePicker = TimePickerDialog(this)
        timePicker.setOnPickListener {
            // currentModelPosition was set by showTimePickerDialog just before the picker opened.
            if (currentModelPosition != -1) {
                val item = adapter.getItem(currentModelPosition)
                item.startTime = timePicker.selectedFirstItem
                item.endTime = timePicker.selectedSecondItem
                // The row is redrawn before the database write.
                adapter.notifyItemChanged(currentModelPosition)
                update(item)
            } else {
                val item = ScheduleTimeModel()
                // Slot numbers are 1-based and one past the current count, so with 8 rows the new
                // slot is 9.
                item.itemPosition = adapter.itemCount + 1
                item.startTime = timePicker.selectedFirstItem
                item.endTime = timePicker.selectedSecondItem
                save(item)
            }
        }
    }

    /**
     * 显示TimePicker弹窗
     *
     * @param position
     */
    private fun showTimePickerDialog(position: Int) {
        val title: String
        // This must be stored before show(), because the pick listener reads it later.
        currentModelPosition = position
        if (position != -1) {
            val item = adapter.getItem(currentModelPosition)
            title = "第${item.itemPosition}节"
            timePicker.setSelectedItem(item.startTime, item.endTime)
        } else {
            title = "添加"
            // A new slot starts with both picker columns at index 0.
            timePicker.setSelectedIndex(0, 0)
        }
        timePicker.setTitleText(title)
        timePicker.show()
    }

    /**
     * 更新数据
     *
     * @param model
     */
    private fun update(model: ScheduleTimeModel) {
        val modifyData = ContentValues()
        modifyData.put("startTime", model.startTime)
        modifyData.put("endTime", model.endTime)
        // Only the two time columns are written, on the row with this id.
        LitePal.update(ScheduleTimeModel::class.java, modifyData, model.id)
        Toast.makeText(this, "时间已更新！", Toast.LENGTH_LONG).show()
        setResult(Activity.RESULT_OK)
    }

    /**
     * 保存添加的时间
     *
     * @param it
     */
    private fun save(it: ScheduleTimeModel) {
        // Saving first gives the record the id that the next update needs.
        it.save()
        val modifyData = ContentValues()

        // These values hold only the foreign key, and they are reused to link the new time record
        // and each new grid cell to this timetable.
        modifyData.put("scheduleModel_id", scheduleModel.id)
        LitePal.update(ScheduleTimeModel::class.java, modifyData, it.id)

        // One cell is made for each of the columns 0 to 6; positionY is zero-based, so slot 9
        // fills row 8.
        for (i in 0..6) {
            val details = ScheduleDetailsModel()
            details.positionX = i
            details.positionY = it.itemPosition - 1
            details.save()
            LitePal.update(ScheduleDetailsModel::class.java, modifyData, details.id)
        }

        adapter.addData(it)
        recycler_schedule_time.scrollToPosition(adapter.itemCount - 1)
        Toast.makeText(this, "添加成功！", Toast.LENGTH_LONG).show()
        setResult(Activity.RESULT_OK)
    }

    /**
     * 删除一个时间项
     *
     * @param it
     */
    private fun delete(it: ScheduleTimeModel) {
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("确定删除此项数据？")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                Log.d(App.TAG, "delete: ${it.itemPosition}")
                // Only this timetable's cells in this row are removed, using the same itemPosition
                // - 1 mapping as save.
                LitePal.deleteAll(
                    ScheduleDetailsModel::class.java,
                    "positionY=? and scheduleModel_id=?",
                    it.itemPosition.minus(1).toString(),
                    scheduleModel.id.toString()
                )
                // The time record is deleted after its cells, and then the row leaves the list.
                LitePal.delete(ScheduleTimeModel::class.java, it.id)
                adapter.remove(it)
                Toast.makeText(this, "删除成功！", Toast.LENGTH_LONG).show()
                setResult(Activity.RESULT_OK)
            }
            .show()
    }
}
