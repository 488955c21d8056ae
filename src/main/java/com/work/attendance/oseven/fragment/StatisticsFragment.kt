/*
 * Shows a monthly summary of work-hour records: hours and pay per day type, a pie chart of each
 * type's share of hours, and hours per shift. currentYear and currentMonth pick the month, and the
 * previous/next buttons change them before calling updateDate and initData. initData loads that
 * month's RecordModel rows through LitePal and folds them in calc into one fixed-order Float
 * array. loadTableData, loadPieChartData and loadClassType then read that array by index, so
 * calc's result order and these indices must change together. Data is loaded only when the
 * fragment becomes visible or the month changes, not in initKotlinWidget.
 */
package com.work.attendance.oseven.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.work.attendance.oseven.R
import com.work.attendance.oseven.base.BaseFragment
import com.work.attendance.oseven.entity.RecordModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import org.litepal.LitePal

class StatisticsFragment : BaseFragment() {
    /**
     * Placeholder year and month until initTop sets them from the current date; currentMonth is
     * 1-based (1..12), matching the month column queried in initData.
     */
    private var currentYear = 1900
    private var currentMonth = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_statistics
    }

    override fun initKotlinWidget() {
        initTop()
        initPieChart()
    }

    /**
     * Starts at today's month and wires the month buttons. Each press updates both labels and
     * reloads the data.
     */
    private fun initTop() {
        val calendar = Calendar.getInstance()
        currentYear = calendar.get(Calendar.YEAR)
        currentMonth = calendar.get(Calendar.MONTH) + 1
        updateDate()

        requireView().findViewById<ImageView>(R.id.tv_statistics_month_pre).setOnClickListener {
            // Stepping back from month 1 wraps to month 12 of the previous year, e.g. 2024/1
            // becomes 2023/12.
            currentMonth--
            if (currentMonth < 1) {
                currentMonth = 12
                currentYear--
            }
            updateDate()
            initData()
        }

        requireView().findViewById<ImageView>(R.id.tv_statistics_month_next).setOnClickListener {
            // Stepping forward from month 12 wraps to month 1 of the next year.
            currentMonth++
            if (currentMonth > 12) {
                currentMonth = 1
                currentYear++
            }
            updateDate()
            initData()
        }
    }


    private fun updateDate() {
        requireView().findViewById<TextView>(R.id.tv_statistics_year).text = "${currentYear}年"
        requireView().findViewById<TextView>(R.id.tv_statistics_month).text = "${currentMonth}月"
    }

    /**
     * Sets chart display only; the data comes later from loadPieChartData. The legend configured
     * here has its entries replaced by a custom list on every load.
     */
    private fun initPieChart() {
        requireView().findViewById<PieChart>(R.id.pc_statistics).description.isEnabled = false
        requireView().findViewById<PieChart>(R.id.pc_statistics).setCenterTextSize(14F)
        requireView().findViewById<PieChart>(R.id.pc_statistics).setExtraOffsets(10F, 10F, 10F, 10F)
        requireView().findViewById<PieChart>(R.id.pc_statistics).setUsePercentValues(true)
        requireView().findViewById<PieChart>(R.id.pc_statistics).setDrawEntryLabels(false)

        requireView().findViewById<PieChart>(R.id.pc_statistics).legend.also {
            it.isEnabled = true
            it.orientation = Legend.LegendOrientation.VERTICAL
            it.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        }
    }

    /**
     * Reloads on each switch to visible, so records added elsewhere appear when the user returns
     * to this page.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            initData()
        }
    }

    private fun initData() {
        // The filter string is built from the two Int fields, so it holds only digits and the
        // column names.
        val data = LitePal.where("year=$currentYear and month=$currentMonth").find(RecordModel::class.java)
        // One array of 16 totals feeds all three loaders below; see the order noted on calc.
        val totals = calc(data)

        loadTableData(totals)
        loadPieChartData(totals)
        loadClassType(totals)
    }

    @SuppressLint("SetTextI18n")
    private fun loadTableData(data: Array<Float>) {
        // Index pairs are hours then salary: 0/1 normal, 2/3 overtime, 4/5 weekend, 6/7 holiday,
        // 8/9 total.
        requireView().findViewById<TextView>(R.id.tv_statistics_normalHourly).text = "${data[0]}H"
        requireView().findViewById<TextView>(R.id.tv_statistics_normalSalary).text = "¥${data[1]}"

        requireView().findViewById<TextView>(R.id.tv_statistics_overtimeHourly).text = "${data[2]}H"
        requireView().findViewById<TextView>(R.id.tv_statistics_overtimeSalary).text = "¥${data[3]}"

        requireView().findViewById<TextView>(R.id.tv_statistics_weekendHourly).text = "${data[4]}H"
        requireView().findViewById<TextView>(R.id.tv_statistics_weekendSalary).text = "¥${data[5]}"

        requireView().findViewById<TextView>(R.id.tv_statistics_holidayHourly).text = "${data[6]}H"
        requireView().findViewById<TextView>(R.id.tv_statistics_holidaySalary).text = "¥${data[7]}"

        requireView().findViewById<TextView>(R.id.tv_statistics_totalHourly).text = "${data[8]}H"
        requireView().findViewById<TextView>(R.id.tv_statistics_totalSalary).text = "¥${data[9]}"

        // The headline total shows the same value as the table's total salary (index 9).
        requireView().findViewById<TextView>(R.id.tv_statistics_total).text = "¥${data[9]}"
        // Index 10 is overtime, weekend and holiday pay combined, not just index 3.
        requireView().findViewById<TextView>(R.id.tv_statistics_overtime).text = "加班：¥${data[10]}"
    }

    private fun loadPieChartData(data: Array<Float>) {
        // Each slice value is that type's percent of total hours (index 8), already rounded to two
        // decimals. Example: 8 normal hours of 10 total gives 80.0 and 2 overtime hours gives
        // 20.0.
        val entries = ArrayList<PieEntry>().apply {
            add(PieEntry(calcProportion(data[8], data[0]), "正班"))
            add(PieEntry(calcProportion(data[8], data[2]), "加班"))
            add(PieEntry(calcProportion(data[8], data[4]), "周末"))
            add(PieEntry(calcProportion(data[8], data[6]), "节假"))
        }

        val pieDataSet = PieDataSet(entries, "").apply {
            // Colors are applied to the slices in entry order and are repeated in the legend
            // below, so both lists must keep the same order.
            val color = ArrayList<Int>().apply {
                add(Color.parseColor("#3F51B5"))
                add(Color.parseColor("#4CAF50"))
                add(Color.parseColor("#FF9800"))
                add(Color.parseColor("#F44336"))
            }
            setColors(color)
        }
        val pieData = PieData(pieDataSet)

        // Slice values are not drawn on the chart; the percentages are shown only in the legend
        // labels.
        pieData.setDrawValues(false)

        requireView().findViewById<PieChart>(R.id.pc_statistics).data = pieData

        // Custom legend entries replace the generated ones so each label can carry its percentage,
        // e.g. "正班 80.0%".
        val legendEntries = ArrayList<LegendEntry>().apply {

            add(LegendEntry().apply {
                formColor = Color.parseColor("#3F51B5")
                label = "正班 ${entries[0].value}%"
            })
            add(LegendEntry().apply {
                formColor = Color.parseColor("#4CAF50")
                label = "加班 ${entries[1].value}%"
            })
            add(LegendEntry().apply {
                formColor = Color.parseColor("#FF9800")
                label = "周末 ${entries[2].value}%"
            })
            add(LegendEntry().apply {
                formColor = Color.parseColor("#F44336")
                label = "节假 ${entries[3].value}%"
            })
        }
        requireView().findViewById<PieChart>(R.id.pc_statistics).legend.setCustom(legendEntries)

        // When every slice is 0, as for a month with no records, the center text switches to the
        // empty-state message.
        var isHaveData = false
        for (entry in entries) {
            if (entry.value > 0) {
                isHaveData = true
                break
            }
        }
        requireView().findViewById<PieChart>(R.id.pc_statistics).centerText = if (isHaveData) "工时记录" else "无工时记录"

        // Redraws the chart with the new data, legend and center text.
        requireView().findViewById<PieChart>(R.id.pc_statistics).invalidate()
    }

    /**
     * Returns num as a percent of total, rounded by getFloat. A zero num returns 0 without
     * dividing, so an empty month with total 0 gives 0 instead of NaN. Example: total 10, num 3
     * gives 30.0.
     */
    private fun calcProportion(total: Float, num: Float): Float {
        return if (num == 0F) {
            0F
        } else {
            getFloat((num / total * 100).toDouble())
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    private fun loadClassType(data: Array<Float>) {
        val notOkColor = Color.parseColor("#B5B5B5")
        val okColor = Color.parseColor("#000000")

        if (data[11] > 0F) {
            requireView().findViewById<TextView>(R.id.tv_statistics_class1).also {
                setText(it, R.mipmap.ic_record_class1_check, okColor, "白班\n${data[11]}H")
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_statistics_class1).also {
                setText(it, R.mipmap.ic_record_class1, notOkColor, "白班\n")
            }
        }

        if (data[12] > 0) {
            requireView().findViewById<TextView>(R.id.tv_statistics_class2).also {
                setText(it, R.mipmap.ic_record_class2_check, okColor, "夜班\n${data[12]}H")
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_statistics_class2).also {
                setText(it, R.mipmap.ic_record_class2, notOkColor, "夜班\n")
            }
        }

        if (data[13] > 0) {
            requireView().findViewById<TextView>(R.id.tv_statistics_class3).also {
                setText(it, R.mipmap.ic_record_class3_check, okColor, "早班\n${data[13]}H")
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_statistics_class3).also {
                setText(it, R.mipmap.ic_record_class3, notOkColor, "早班\n")
            }
        }

        if (data[14] > 0) {
            requireView().findViewById<TextView>(R.id.tv_statistics_class4).also {
                setText(it, R.mipmap.ic_record_class4_check, okColor, "中班\n${data[14]}H")
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_statistics_class4).also {
                setText(it, R.mipmap.ic_record_class4, notOkColor, "中班\n")
            }
        }

        if (data[15] > 0) {
            requireView().findViewById<TextView>(R.id.tv_statistics_class5).also {
                setText(it, R.mipmap.ic_record_class5_check, okColor, "晚班\n${data[15]}H")
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_statistics_class5).also {
                setText(it, R.mipmap.ic_record_class5, notOkColor, "晚班\n")
            }
        }
    }

    private fun setText(it: TextView, i: Int, textColor: Int, text: String) {
        // The drawable is loaded with mContext; the non-null assertion throws if the resource
        // resolves to null.
        val icon = ContextCompat.getDrawable(mContext, i)!!
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // here; otherwise the icon has no size to draw at. The icon is placed above the text.
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        it.setCompoundDrawables(null, icon, null, null)
        it.setTextColor(textColor)
        it.text = text
    }

    // Result order: hours/salary pairs for normal, overtime, weekend, holiday and total,
    // then overtime salary total, then hours per class type 1..5.
    private fun calc(data: MutableList<RecordModel>): Array<Float> {
        // Sums are kept as Double and rounded to two decimals only once, when the result array is
        // built.
        var normalHourly = .0
        var normalSalary = .0
        var overtimeHourly = .0
        var overtimeSalary = .0
        var weekendHourly = .0
        var weekendSalary = .0
        var holidayHourly = .0
        var holidaySalary = .0
        var totalHourly = .0
        var totalSalary = .0
        var overtimeTotalSalary = .0
        var class1 = .0
        var class2 = .0
        var class3 = .0
        var class4 = .0
        var class5 = .0

        for (datum in data) {
            // Type 1 counts normal and overtime hours and pay, type 2 weekend and type 3 holiday.
            // Rows of any other type add nothing to any total.
            when (datum.type) {
                1 -> {
                    normalSalary += datum.normalSalary
                    normalHourly += datum.normalHourly
                    overtimeSalary += datum.overtimeSalary
                    overtimeHourly += datum.overtimeHourly

                    // Shift hours for a type-1 row are its normal plus overtime hours. A classType
                    // outside 1..5 still counts toward the day-type totals but toward no shift.
                    when (datum.classType) {
                        1 -> class1 += datum.normalHourly + datum.overtimeHourly
                        2 -> class2 += datum.normalHourly + datum.overtimeHourly
                        3 -> class3 += datum.normalHourly + datum.overtimeHourly
                        4 -> class4 += datum.normalHourly + datum.overtimeHourly
                        5 -> class5 += datum.normalHourly + datum.overtimeHourly
                    }
                }
                2 -> {
                    weekendSalary += datum.weekendSalary
                    weekendHourly += datum.weekendHourly

                    when (datum.classType) {
                        1 -> class1 += datum.weekendHourly
                        2 -> class2 += datum.weekendHourly
                        3 -> class3 += datum.weekendHourly
                        4 -> class4 += datum.weekendHourly
                        5 -> class5 += datum.weekendHourly
                    }
                }
                3 -> {
                    holidaySalary += datum.holidaySalary
                    holidayHourly += datum.holidayHourly

                    when (datum.classType) {
                        1 -> class1 += datum.holidayHourly
                        2 -> class2 += datum.holidayHourly
                        3 -> class3 += datum.holidayHourly
                        4 -> class4 += datum.holidayHourly
                        5 -> class5 += datum.holidayHourly
                    }
                }
            }
        }

        // Derived after the loop: overtime pay totals the three extra-pay kinds, and total pay
        // adds normal pay to it. Example: normal 3000, overtime 200, weekend 300 and holiday 0
        // give 500 and 3500.
        overtimeTotalSalary = overtimeSalary + weekendSalary + holidaySalary
        totalHourly = normalHourly + overtimeHourly + weekendHourly + holidayHourly
        totalSalary = normalSalary + overtimeTotalSalary

        return arrayOf(
            getFloat(normalHourly), getFloat(normalSalary),
            getFloat(overtimeHourly), getFloat(overtimeSalary),
            getFloat(weekendHourly), getFloat(weekendSalary),
            getFloat(holidayHourly), getFloat(holidaySalary),
            getFloat(totalHourly), getFloat(totalSalary),
            getFloat(overtimeTotalSalary),
            getFloat(class1), getFloat(class2),
            getFloat(class3), getFloat(class4),
            getFloat(class5)
        )
    }

    private fun getFloat(num: Double): Float {
        // BigDecimal(Double) keeps the exact binary value before rounding half up to two places.
        // For example, 7.125 is exact and becomes 7.13, while the Float result may print with more
        // digits if not exactly representable.
        return BigDecimal(num).setScale(2, RoundingMode.HALF_UP).toFloat()
    }
}
