/*
 * Shows a month calendar of attendance records stored through LitePal, marks the dates that have a
 * record, and lists the record for the selected date under a header row in a RecyclerView.
 * initKotlinWidget wires the top bar, month buttons, calendar pager and list, then initData loads
 * every record into two maps keyed by the record's date string; both calendar marks and list
 * contents are read from these maps. Adding a record and opening settings both wait for a video
 * ad, and fragmentAdClose finishes whichever action is pending. Deletions arrive through EventBus
 * on the main thread and drop the date from both maps.
 */
package com.work.attendance.oseven.fragment

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.ldf.calendar.Utils
import com.ldf.calendar.component.CalendarAttr
import com.ldf.calendar.component.CalendarViewAdapter
import com.ldf.calendar.interf.OnSelectDateListener
import com.ldf.calendar.model.CalendarDate
import com.ldf.calendar.view.MonthPager
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.work.attendance.oseven.R
import com.work.attendance.oseven.activity.SettingActivity
import com.work.attendance.oseven.ad.AdFragment
import com.work.attendance.oseven.adapter.RecordAdapter
import com.work.attendance.oseven.entity.MessageEvent
import com.work.attendance.oseven.entity.RecordModel
import com.work.attendance.oseven.view.CustomDayView
import com.work.attendance.oseven.view.DialogRecordAdd
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_record.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class RecordFragment : AdFragment() {


    private lateinit var currentDate: CalendarDate

    /**
     * Date string to "0"; only the keys matter, as the set of days the calendar adapter marks.
     */
    private val markData = hashMapOf<String, String>()

    /**
     * Year and 1-based month whose record count the title shows; the defaults are replaced in
     * initKotlinWidget before first use.
     */
    private var currentYear = 1900

    private var currentMonth = 1

    /**
     * Record returned by the add dialog, held until the ad closes and only then saved.
     */
    private var saveModel: RecordModel? = null

    /**
     * 10 means the top-left button started the ad and settings should open afterwards; -1 means
     * nothing is pending.
     */
    private var clickPos = -1


    /**
     * One model per date string, so a later record with the same date replaces the earlier one
     * here. Lookups build keys as "year-month-day" from CalendarDate, so a record's date must have
     * that form to be listed.
     */
    private val recordsByDate = hashMapOf<String, RecordModel>()

    private lateinit var calendarAdapter: CalendarViewAdapter

    private lateinit var adapter: RecordAdapter

    private lateinit var headerView: View

    override fun getLayoutId() = R.layout.fragment_record

    override fun initKotlinWidget() {
        topbar.setTitle("考勤")

        topbar.addLeftImageButton(R.mipmap.ic_mine, R.id.top_bar_left_image)
            .setOnClickListener {
                // Set before the ad so fragmentAdClose can tell this ad apart from the one shown
                // after adding a record.
                clickPos = 10
                showVideoAd()
            }

        val calendar = Calendar.getInstance()
        currentYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March gives 2 and is stored as 3.
        currentMonth = calendar.get(Calendar.MONTH) + 1

        updateText()

        initTop()

        // Order matters: initCalendar sets currentDate and calendarAdapter, and initRecycler
        // creates headerView, all of which initData and updateAdapter use.
        initCalendar()

        initRecycler()

        initData()

    }

    /**
     * Counts database rows for the tracked year and month, one row per worked day; five rows in
     * month 3 give "3月：工作5天".
     */
    private fun updateText() {
        //查询本年本月的数据
        val listData =
            LitePal.where("year=" + currentYear + " and month=" + currentMonth)
                .find(RecordModel::class.java)

        title.text = currentMonth.toString() + "月：工作" + listData.size.toString() + "天"
    }

    private fun initTop() {
        tv_record_month_pre.setOnClickListener {
            // Stepping back from month 1 wraps to month 12 of the previous year; each button moves
            // the pager by exactly one page so the count stays in step with the shown month.
            currentMonth--
            if (currentMonth < 1) {
                currentMonth = 12
                currentYear--
            }
            calendar_view.currentItem = calendar_view.currentPosition - 1

            updateText()
        }
        tv_record_month_next.setOnClickListener {
            currentMonth++
            if (currentMonth > 12) {
                currentMonth = 1
                currentYear++
            }
            calendar_view.currentItem = calendar_view.currentPosition + 1

            updateText()
        }
    }

    private fun initCalendar() {
        calendar_view.setViewHeight(
            Utils.dpi2px(context, 270f)
        )

        val onSelectDateListener: OnSelectDateListener = object :
            OnSelectDateListener {
            override fun onSelectDate(date: CalendarDate) {
                // currentDate must be updated first, because the key on the next line is built
                // from it.
                refreshDate(date)
                updateAdapter("${currentDate.year}-${currentDate.month}-${currentDate.day}")
            }

            override fun onSelectOtherMonth(offset: Int) {
                // Tapping a day from a neighbouring month pages the calendar by that offset.
                calendar_view.selectOtherMonth(offset)
            }
        }

        calendarAdapter = CalendarViewAdapter(
            context,
            onSelectDateListener,
            CalendarAttr.CalendarType.MONTH,
            CalendarAttr.WeekArrayType.Sunday,
            CustomDayView(context)
        )
        calendarAdapter.setOnCalendarTypeChangedListener(object :
            CalendarViewAdapter.OnCalendarTypeChanged {
            override fun onCalendarTypeChanged(type: CalendarAttr.CalendarType) {

                // Resets the list to its top so the header with the toggle button stays in view
                // after the calendar changes height.
                recycler_record.scrollToPosition(0)

                // Week mode hides the month arrows and shows the expand icon; month mode restores
                // them and shows the shrink icon.
                if (type == CalendarAttr.CalendarType.WEEK) {
                    headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op).setBackgroundResource(R.mipmap.ic_calendar_open)
                    tv_record_month_next.visibility= View.INVISIBLE
                    tv_record_month_pre.visibility= View.INVISIBLE

                } else {
                    headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op).setBackgroundResource(R.mipmap.ic_calendar_shrink)
                    tv_record_month_next.visibility= View.VISIBLE
                    tv_record_month_pre.visibility= View.VISIBLE
                }
            }
        })

        calendar_view.adapter = calendarAdapter
        calendar_view.setCurrentItem(MonthPager.CURRENT_DAY_INDEX)
        calendar_view.setPageTransformer(false, object : ViewPager.PageTransformer {
            override fun transformPage(page: View, position: Float) {
                // Fades pages by distance from centre: position 0 gives 1, a half-shifted page
                // gives sqrt(0.5) ≈ 0.71, a page fully off screen gives 0.
                page.alpha =
                    Math.sqrt((1 - Math.abs(position)).toDouble()).toFloat()
            }
        })

        calendar_view.addOnPageChangeListener(object : MonthPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                //设置标题
                val calendar: com.ldf.calendar.view.Calendar? =
                    calendarAdapter.pagers[position % calendarAdapter.pagers.size]

                if (calendar != null) {
                    // The seed date of the newly shown page becomes the selection, and the list
                    // shows the record for that date.
                    val date: CalendarDate = calendar.getSeedDate()
                    refreshDate(date)
                    updateAdapter("${date.year}-${date.month}-${date.day}")
                }

            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        val currentDate = CalendarDate()
        // A default CalendarDate is the first selection, before any day is tapped.
        refreshDate(currentDate)
        calendarAdapter.notifyDataChanged(currentDate)
    }

    private fun refreshDate(date: CalendarDate) {
        currentDate = date
        //設置标题
        tv_record_year.text = "${currentDate.year}" + "年"
        tv_record_month.text = "${currentDate.month}" + "月"
    }

    private fun initRecycler() {
        adapter = RecordAdapter(arrayListOf())
        recycler_record.setHasFixedSize(true)
        recycler_record.layoutManager = LinearLayoutManager(context)
        recycler_record.adapter = adapter

        headerView = LayoutInflater.from(context).inflate(
            R.layout.header_record, recycler_record,
            false

        )

        headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op)
            .setOnClickListener {
                // From week mode, scrolls by the full calendar height and expands; otherwise
                // scrolls by one cell height and collapses to the row holding the selection.
                if (calendarAdapter.calendarType == CalendarAttr.CalendarType.WEEK) {
                    Utils.scrollTo(
                        content,
                        recycler_record,
                        calendar_view.viewHeight, 200
                    )
                    calendarAdapter.switchToMonth()
                    headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op).setBackgroundResource(R.mipmap.ic_calendar_shrink)
                } else {
                    Utils.scrollTo(
                        content, recycler_record,
                        calendar_view.cellHeight, 200
                    )
                    calendarAdapter.switchToWeek(calendar_view.rowIndex)
                    headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op).setBackgroundResource(R.mipmap.ic_calendar_open)
                }
            }

        headerView.findViewById<TextView>(R.id.tv_record_add).setOnClickListener{
            // The dialog opens on the selected date; its saved record is only kept in saveModel,
            // so nothing is persisted if the ad never closes.
            DialogRecordAdd(context,currentDate.year,currentDate.month,currentDate.day).setSaveListener {
                saveModel = it
                showVideoAd()
            }.show()

        }



        adapter.setHeaderView(headerView)
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()

        // Runs after the current message so the views are ready when the saved record and the
        // settings screen are handled.
        topbar.post {
            if (saveModel != null) {
                // Persists the record, marks its date, redraws the calendar, lists the record and
                // recounts the month; clearing saveModel stops a later ad close from saving it
                // twice.
                saveModel?.save()

                markData[saveModel!!.date] = "0"
                recordsByDate[saveModel!!.date] = saveModel!!
                calendarAdapter.setMarkData(markData)
                calendarAdapter.notifyDataChanged()

                updateAdapter(saveModel!!.date)
                updateText()
                saveModel = null

            }


            if(clickPos==10) {
                // Reset before leaving so the next ad close does not open settings again.
                clickPos = -1
                startActivity(Intent(context,SettingActivity::class.java))
            }


        }
    }


    private fun initData() {
        markData.clear()
        // Loads every stored record; when there are none, the calendar adapter is left untouched.
        val listData = LitePal.findAll(RecordModel::class.java)

        if(listData.size>0){
            for (item in listData) {
                markData[item.date] = "0"
                recordsByDate[item.date] = item
            }


            calendarAdapter.setMarkData(markData)
            calendarAdapter.notifyDataChanged()
        }




        // Shows the record for the initial selection, or the empty placeholder.
        updateAdapter("${currentDate.year}-${currentDate.month}-${currentDate.day}")

    }

    private fun updateAdapter(date: String) {
        val list = arrayListOf<RecordModel>()
        // At most one record is listed for a date, because recordsByDate holds one model per key.
        if (recordsByDate.containsKey(date)) {
            list.add(recordsByDate[date]!!)
        }

        adapter.setList(list)
        // The empty-state view lives in the header, so it shows whenever the selected date has no
        // record.
        headerView.findViewById<LinearLayout>(R.id.ll_record_empty).visibility =
            if (list.size > 0) View.GONE else View.VISIBLE
    }

    /**
     * 接收处理EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventBusMessage(messageEvent: MessageEvent) {

        // Only RECORD_DELETE is handled; the month count is requeried from the database and the
        // deleted record's date is removed from both maps before the calendar and list are
        // refreshed.
        when (messageEvent.type) {
            MessageEvent.RECORD_DELETE -> {

                updateText()
                Log.d("Tag","currentMonth="+currentMonth)


                markData.remove(messageEvent.recordModel.date)
                recordsByDate.remove(messageEvent.recordModel.date)
                calendarAdapter.setMarkData(markData)
                calendarAdapter.notifyDataChanged()

                updateAdapter(messageEvent.recordModel.date)
            }
        }
    }
}
