/*
 * Shows a weekly course timetable: it loads the stored schedules with the newest week first, picks
 * or creates the schedule for the current week, and fills a week header, a column of time slots
 * and a seven-column grid of course cells. Edits go through an ad. Tapping the settings button, a
 * time slot or a course cell records the intended action in type, plus the cell in sdmodel and
 * pos, and calls showVideoAd. fragmentAdClose then launches the matching activity, and its result
 * reloads the affected models into the adapters. Database reads and schedule creation run on
 * background threads, and the view updates are posted back to the UI thread through refreshView.
 */
package com.work.attendance.oseven.fragment

import android.app.Activity.RESULT_OK
import android.content.ContentValues
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.work.attendance.oseven.R
import com.work.attendance.oseven.ad.AdFragment
import com.work.attendance.oseven.activity.SettingActivity
import com.work.attendance.oseven.activity.schedule.CourseModifyActivity
import com.work.attendance.oseven.activity.schedule.ScheduleTimeModifyActivity
import com.work.attendance.oseven.adapter.ScheduleDetailsAdapter
import com.work.attendance.oseven.adapter.ScheduleDetailsTimeAdapter
import com.work.attendance.oseven.entity.DateWeekModel
import com.work.attendance.oseven.entity.database.CourseModel
import com.work.attendance.oseven.entity.database.ScheduleDetailsModel
import com.work.attendance.oseven.entity.database.ScheduleModel
import com.work.attendance.oseven.entity.database.ScheduleTimeModel
import com.work.attendance.oseven.util.ThisUtils
import com.work.attendance.oseven.view.CourseDetailsDialog
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_tab3.*
import org.jetbrains.anko.sdk27.coroutines.onScrollChange
import org.jetbrains.anko.sdk27.coroutines.onTouch
import org.jetbrains.anko.support.v4.startActivity
import org.litepal.LitePal

/**
 * Implements ScheduleDetailsAdapter.Listener so the grid cells report their add and show clicks
 * back to this fragment.
 */
class Tab3Frament : AdFragment(), ScheduleDetailsAdapter.Listener {
    lateinit var scheduleModel: ScheduleModel
    lateinit var detailsAdapter: ScheduleDetailsAdapter
    lateinit var timeAdapter: ScheduleDetailsTimeAdapter
    lateinit var data: List<ScheduleModel>
    private lateinit var dateWeekPickerData: Array<String>
    private lateinit var dateWeekPicker: QMUIDialog.MenuDialogBuilder
    private lateinit var weekData: List<Map<String, String>>
    private lateinit var dateWeekModels: ArrayList<DateWeekModel>
    /**
     * Pending action read by fragmentAdClose: 0 opens settings, 1 edits a course cell and 2 edits
     * the time slots; -1 means nothing is pending.
     */
    var type = -1
    /**
     * The cell chosen before the ad, passed to CourseModifyActivity and refreshed again when that
     * activity returns OK.
     */
    var sdmodel: ScheduleDetailsModel? = null
    /**
     * Adapter position of sdmodel, so that only that grid item is rebound after the edit.
     */
    var pos: Int = -1
    // Result launchers must be registered while the fragment is created, not when an ad closes.
    private val courseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result ->
        if (result.resultCode == RESULT_OK) {
            // Reloads this cell's course from the database, so the rebound item shows the saved
            // change.
            sdmodel?.findCourseModel()
            detailsAdapter.notifyItemChanged(pos)
        }
    }
    private val timeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result ->
        if (result.resultCode == RESULT_OK) {
            // Editing the time slots can change both columns, so the whole schedule is reloaded
            // and both adapters get fresh lists.
            scheduleModel.findModels()
            timeAdapter.setNewInstance(scheduleModel.timeModels)
            detailsAdapter.setNewInstance(scheduleModel.detailsModels)
        }
    }
    override fun initKotlinWidget() {
        topBar.setTitle("课程表")
        topBar.addLeftImageButton(R.mipmap.ic_mine, R.id.top_bar_left_image).setOnClickListener {
            type = 0
            showVideoAd()
        }
        // Sorted by the year, month and day of each week's Monday, descending, so data[0] is the
        // latest stored week; loadFirstDetailsTimeData relies on this order.
        data = LitePal.order("yearMonday desc, monthMonday desc, monday desc")
            .find(ScheduleModel::class.java, false)
        if (data != null && !data.isEmpty()) {
            // Default schedule only; initWeekData's isContain check replaces it when the opening
            // week is already stored.
            scheduleModel = data[0]
            initWeekData()
        } else {
            // initWeekData saves the current week, as no schedule is stored yet.
            initWeekData()
            hideLoading()
        }
    }

    fun refreshView() {
        Thread {
            scheduleModel.findModels()
            requireActivity().runOnUiThread{
                initWeek()
                initTime()
                initDetails()
                initScroll()
                // Runs 200 ms after the views are bound; it re-queries data so that a week just
                // written by save is found by later isContain checks instead of being saved again.
                topBar.postDelayed({
                    hideLoading()
                    data = LitePal.order("yearMonday desc, monthMonday desc, monday desc")
                        .find(ScheduleModel::class.java, false)
                }, 200)
            }
        }.start()
    }

    private fun initWeekData() {
        // Index 0 is the week the screen opens on: if it is stored it is shown at once, otherwise
        // save creates it and then calls refreshView itself.
        dateWeekModels = DateWeekModel.getModels(25)
        val model = dateWeekModels[0]
        if (isContain(model.weekTime)) {
            refreshView()
        } else {
            save(model)
        }
        dateWeekPickerData = DateWeekModel.getPickerData(dateWeekModels)
        // The picker lists items built from dateWeekModels, so the tapped index `which` maps
        // straight back into that list.
        dateWeekPicker = QMUIDialog.MenuDialogBuilder(context).setTitle("时间 (周一) - (周日)")
            .addItems(dateWeekPickerData) { di, which ->
                val models = dateWeekModels[which]
                if (isContain(models.weekTime)) {
                    refreshView()
                    di.dismiss()
                } else {
                    di.dismiss()
                    save(models)
                }
            }
    }

    fun initWeek() {
        // Keep the week header aligned with the horizontally scrolled details grid
        hsv_details.onScrollChange { _, i, _, _, _ ->
            ll_week.scrollX = i
        }
        // weekData[0] carries the month label, and entries 1 to 7 are the days, which is why the
        // loop starts at 1 and subtracts 1 for the view arrays: weekData[3] fills tv_week3.
        weekData = ThisUtils.getWeekData(scheduleModel)
        tv_month.text = weekData[0]["month"]
        val llWeeks = arrayOf<LinearLayout>(
            ll_week1,
            ll_week2,
            ll_week3,
            ll_week4,
            ll_week5,
            ll_week6,
            ll_week7
        )
        val tvWeeks = arrayOf<TextView>(
            tv_week1,
            tv_week2,
            tv_week3,
            tv_week4,
            tv_week5,
            tv_week6,
            tv_week7
        )
        for (i in 1 until weekData.size) {
            val tvWeek = tvWeeks[i - 1]
            tvWeek.text = weekData[i]["day"]
            if ("1" == weekData[i]["isToday"]) {
                llWeeks[i - 1].setBackgroundResource(R.drawable.bg_schedule_details_today)
            } else {
                // Clears a highlight left over from a previously shown week, since the same header
                // views are reused on every refresh.
                llWeeks[i - 1].setBackgroundResource(0)
            }
        }

        tv_month.setOnClickListener {
            dateWeekPicker.show()
        }
    }

    fun initTime() {
        timeAdapter =
            ScheduleDetailsTimeAdapter(scheduleModel.timeModels).apply {
                // Any time-slot click opens the editor for the whole schedule's times; the clicked
                // position is not used.
                setOnItemClickListener { adapter, view, position ->
                    type = 2
                    showVideoAd()
                }
            }
        recycler_schedule_time.apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = timeAdapter
        }
    }

    fun initDetails() {
        // Seven columns, one per weekday; a cell's positionX is its column, and positionY its row
        // in the time list.
        val gridLayoutManager = GridLayoutManager(mActivity, 7)
        recycler_schedule_details.apply {
            layoutManager = gridLayoutManager
        }
        detailsAdapter = ScheduleDetailsAdapter(scheduleModel.detailsModels)
        detailsAdapter.setListener(this)
        recycler_schedule_details.apply {
            adapter = detailsAdapter
        }
    }

    fun initScroll() {
        // The list the user last touched drives the vertical scroll of the other one
        var scrollDetails = true
        nsl_schedule_details.onTouch { v, event ->
            scrollDetails = true
        }
        nsl_schedule_details.setOnScrollChangeListener {
            v: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int ->
            if (scrollDetails)
                nsl_schedule_time.setScrollY(y)
        }

        nsl_schedule_time.onTouch { v, event ->
            scrollDetails = false
        }

        nsl_schedule_time.setOnScrollChangeListener {
                v: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int ->
            if (!scrollDetails)
                nsl_schedule_details.setScrollY(y)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab3
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Posted so that the launch runs on the UI thread after the ad-close handling has
        // returned.
        topBar.post {
            when (type) {
                1 -> {
                    val intent =
                        Intent(mActivity, CourseModifyActivity::class.java).apply {
                            putExtra("ScheduleDetailsModel", sdmodel)
                        }
                    courseLauncher.launch(intent)
                }
                2 -> {
                    val intent = Intent(mActivity, ScheduleTimeModifyActivity::class.java).apply {
                        putExtra("ScheduleModel", scheduleModel)
                    }
                    timeLauncher.launch(intent)
                }
                0 -> startActivity<SettingActivity>()
            }
            // Reset after every dispatch, so a later ad close with no tap recorded opens nothing.
            type = -1
        }
    }
    override fun itemOnClickAdd(position: Int, model: ScheduleDetailsModel) {
        addOrUpdate(position, model)
    }

    override fun itemOnClickShow(position: Int, model: ScheduleDetailsModel) {
        model.print()
        val courseModel = model.courseModel
        // Adds one because weekData[0] is the month entry; column 0 therefore reads weekData[1].
        val map = weekData[model.positionX + 1]
        val timeModel = scheduleModel.timeModels[model.positionY]
        CourseDetailsDialog(courseModel, map, timeModel)
            .setListener(object : CourseDetailsDialog.Listener {
                override fun onUpdate() {
                    addOrUpdate(position, model)
                }

                override fun onDelete() {
                    delete(position, model)
                }
            }).show(childFragmentManager, "dialog_course_details")
    }

    private fun addOrUpdate(position: Int, model: ScheduleDetailsModel) {
        sdmodel = model
        type = 1
        pos = position
        showVideoAd()
    }

    private fun delete(position: Int, model: ScheduleDetailsModel) {
        QMUIDialog.MessageDialogBuilder(mActivity)
            .setTitle(model.courseModel.courseTitle)
            .setMessage("确认删除此课程？")
            .addAction("取消", QMUIDialogAction.ActionListener { dialog, index -> dialog.dismiss() })
            .addAction("确认") { dialog, index ->
                dialog.dismiss()
                // Clears the foreign key first so that the detail row no longer refers to the
                // course; the cell row itself is kept and becomes empty.
                val cv = ContentValues().apply {
                    put("courseModel_id", null as Long?)
                }
                LitePal.update(ScheduleDetailsModel::class.java, cv, model.id)
                LitePal.delete(CourseModel::class.java, model.courseModel.id)
                // Dropping the in-memory course makes the rebound cell render as empty without
                // reloading from the database.
                model.courseModel = null
                detailsAdapter.notifyItemChanged(position)

            }
            .show()
    }

    private fun isContain(weekTime: String): Boolean {
        // Besides answering, a match also makes that stored week the current scheduleModel, which
        // the following refreshView then displays.
        for (model in data) {
            if (weekTime == model.weekTime) {
                scheduleModel = model
                return true
            }
        }
        return false
    }

    private fun save(pickerModel: DateWeekModel) {
        Thread {
            // When earlier weeks exist, the new week is saved with the time slots of the latest
            // one (data[0]); with nothing stored, null is passed instead.
            val scheduleModel: ScheduleModel? = if (data.size > 0) {
                ThisUtils.saveScheduleModel(pickerModel, loadFirstDetailsTimeData())
            } else {
                val model = ThisUtils.saveScheduleModel(pickerModel, null)
                hideLoading()
                model
            }
            requireActivity().runOnUiThread {
                hideLoading()
                // A null result keeps the scheduleModel that was already set, and refreshView
                // still runs.
                if (scheduleModel != null) {
                    this.scheduleModel = scheduleModel
                }
                refreshView()
            }
        }.start()
    }

    /**
     * Expects data to be non-empty; save calls it only when data.size > 0. findTimeModels loads
     * the time slots into that newest stored schedule before they are returned.
     */
    fun loadFirstDetailsTimeData(): List<ScheduleTimeModel> {
        val scheduleModel = data[0]
        scheduleModel.findTimeModels()
        return scheduleModel.timeModels
    }
}
