/*
 * Screen that adds or edits the course of one schedule cell. init reads the cell passed as the
 * ScheduleDetailsModel extra, fills the form from its course if it has one, and lets a color
 * dialog change the chosen color. save writes the course, links course and cell in both directions
 * and returns RESULT_OK. Leaving with back sets no result, so the caller gets RESULT_CANCELED.
 */
package com.work.attendance.oseven.activity.schedule

import android.app.Activity
import android.content.ContentValues
import android.widget.Toast
import com.work.attendance.oseven.R
import com.work.attendance.oseven.base.BaseActivity
import com.work.attendance.oseven.entity.database.CourseModel
import com.work.attendance.oseven.entity.database.ScheduleDetailsModel
import com.work.attendance.oseven.view.ColorPickerDialog
import kotlinx.android.synthetic.main.activity_course_modify.*
import org.litepal.LitePal

/**
 * 添加或修改一个格子的课程，保存后返回RESULT_OK
 */
class CourseModifyActivity : BaseActivity() {
    private lateinit var detailsModel: ScheduleDetailsModel
    /**
     * Stays a new unsaved course (id 0) unless the cell already has one; save uses the id to
     * choose between insert and update.
     */
    private var courseModel = CourseModel()
    /**
     * Color for a new course; it is replaced by the existing course's color or by a pick from the
     * dialog.
     */
    private var color = 0xFFB3D4FC.toInt()

    override fun getContentViewId(): Int = R.layout.activity_course_modify

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        detailsModel = intent.getSerializableExtra("ScheduleDetailsModel") as ScheduleDetailsModel
        val model = detailsModel.courseModel
        if (model == null) {
            topBar.setTitle("添加课程")
        } else {
            topBar.setTitle("修改课程")
            courseModel = model
            color = model.bgColor
            et_course_title.setText(model.courseTitle)
            et_course_teacher.setText(model.teacher)
            et_course_classroom.setText(model.classroom)
            et_course_remarks.setText(model.remarks)
        }
        v_course_color.setBackgroundColor(color)
        v_course_color.setOnClickListener {
            val dialog = ColorPickerDialog()
            dialog.setColor(color)
            dialog.setOnColorListener {
                color = it
                v_course_color.setBackgroundColor(it)
            }
            dialog.show(supportFragmentManager, "dialog_color_picker")
        }
        b_course_save.setOnClickListener { save() }
    }

    /**
     * 保存课程（已有课程则更新同一条），并把格子关联到它
     */
    private fun save() {
        val title = et_course_title.text.toString().trim()
        if (title.isEmpty()) {
            Toast.makeText(this, "请输入课程名称", Toast.LENGTH_SHORT).show()
            return
        }
        courseModel.courseTitle = title
        courseModel.teacher = et_course_teacher.text.toString().trim()
        courseModel.classroom = et_course_classroom.text.toString().trim()
        courseModel.remarks = et_course_remarks.text.toString().trim()
        courseModel.bgColor = color
        // A stored course has an id above 0 and is updated in place. Otherwise save inserts it and
        // gives it the id that the link writes below need.
        if (courseModel.id > 0) {
            courseModel.update(courseModel.id)
        } else {
            courseModel.save()
        }
        // The link columns are written directly on both rows, so the cell and the course point at
        // each other by id.
        LitePal.update(CourseModel::class.java,
            ContentValues().apply { put("scheduleDetailsModel_id", detailsModel.id) }, courseModel.id)
        LitePal.update(ScheduleDetailsModel::class.java,
            ContentValues().apply { put("courseModel_id", courseModel.id) }, detailsModel.id)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
