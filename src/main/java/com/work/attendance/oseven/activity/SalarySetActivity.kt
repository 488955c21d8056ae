/*
 * Lets the user enter a monthly base salary and three pay multipliers, derives a normal hourly
 * rate and overtime, weekend and holiday hourly rates from them, and saves all eight values
 * through SalaryConfig. A watcher on the base field recomputes every derived rate, while a watcher
 * on each multiplier field recomputes only its own rate. Saving checks each field in a fixed order
 * and copies values into the shared salaryModel as it goes. When opened without the canBack extra,
 * the model starts empty and a successful save continues to MainActivity.
 */
package com.work.attendance.oseven.activity

import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.work.attendance.oseven.MainActivity
import com.work.attendance.oseven.R
import com.work.attendance.oseven.ad.AdActivity
import com.work.attendance.oseven.config.SalaryConfig
import com.work.attendance.oseven.entity.SalaryModel
import com.work.attendance.oseven.view.TextChangedListener
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_salary_set.*
import org.jetbrains.anko.startActivity

class SalarySetActivity : AdActivity() {
    /**
     * True only when the caller passed the "canBack" extra as true. It decides whether stored
     * settings are loaded and shown, whether a back button appears, and whether saving opens
     * MainActivity.
     */
    private var canBack = false
    private lateinit var salaryModel: SalaryModel
    override fun init() {
        topBar.setTitle("薪资设置")
        canBack = intent.getBooleanExtra("canBack", canBack)
        if (canBack) {
            topBar.addLeftBackImageButton().setOnClickListener { finish() }
            // The stored values are loaded and shown before the text watchers below are attached,
            // so the saved derived rates appear as stored rather than being recalculated.
            salaryModel = SalaryConfig.find(this)
            showInfo()
        } else {
            // A fresh model for first-time setup; its values are filled in only by checking().
            salaryModel = SalaryModel()
        }

        et_salary_base.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                // An empty, unparsable, zero or negative base clears all four derived rate fields
                // but leaves the multiplier fields untouched.
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        val salary = s.toString().toFloat()
                        if (salary > 0) {
                            calc(salary)
                        } else {
                            clear()
                        }
                    } catch (e: Exception) {
                        clear()
                    }
                } else {
                    clear()
                }
            }
        })
        et_salary_overtimeHourlyPay_.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                calcNum(s, et_salary_overtimeHourlyPay)
            }
        })
        et_salary_weekendHourlyPay_.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                calcNum(s, et_salary_weekendHourlyPay)
            }
        })
        et_salary_holidayHourlyPay_.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                calcNum(s, et_salary_holidayHourlyPay)
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_salary_set
    }

    private fun showInfo() {
        et_salary_base.setText(salaryModel.base.toString())
        et_salary_normalHourlyRate.setText(salaryModel.normalHourlyRate.toString());
        et_salary_overtimeHourlyPay_.setText(salaryModel.overtimeHourlyPay_.toString())
        et_salary_overtimeHourlyPay.setText(salaryModel.overtimeHourlyPay.toString());
        et_salary_weekendHourlyPay_.setText(salaryModel.weekendHourlyPay_.toString())
        et_salary_weekendHourlyPay.setText(salaryModel.weekendHourlyPay.toString());
        et_salary_holidayHourlyPay_.setText(salaryModel.holidayHourlyPay_.toString())
        et_salary_holidayHourlyPay.setText(salaryModel.holidayHourlyPay.toString());
    }

    private fun clear() {
        et_salary_normalHourlyRate.setText("")
        et_salary_overtimeHourlyPay.setText("")
        et_salary_weekendHourlyPay.setText("")
        et_salary_holidayHourlyPay.setText("")
    }

    private fun calc(salary: Float) {
        // A Float divided by a Double gives a Double; for example, a base of 4350 gives 4350 /
        // 21.75 / 8 = 25.0.
        val normalHourRate = salary / 21.75 / 8
        // Only the displayed rate is rounded, half up to two places. The unrounded value feeds the
        // multiplier rates, so rounding is not applied twice. For example, 5000 gives 28.7356...,
        // shown as 28.74, and a multiplier of 1.5 gives 43.1034..., shown as 43.1.
        val roundedHourRate = BigDecimal(normalHourRate).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        //正班时薪
        et_salary_normalHourlyRate.setText("${roundedHourRate}")
        //加班时薪
        val overtimePayScale = et_salary_overtimeHourlyPay_.text.toString().toFloatOrNull() ?: 0f
        // A missing or unparsable multiplier becomes 0, which calcNum ignores, so that rate field
        // keeps its previous text instead of being cleared.
        calcNum(normalHourRate, overtimePayScale, et_salary_overtimeHourlyPay)
        //周末时薪
        val weekendPayScale = et_salary_weekendHourlyPay_.text.toString().toFloatOrNull() ?: 0f
        calcNum(normalHourRate, weekendPayScale, et_salary_weekendHourlyPay)
        //节假日时薪
        val holidayPayScale = et_salary_holidayHourlyPay_.text.toString().toFloatOrNull() ?: 0f
        calcNum(normalHourRate, holidayPayScale, et_salary_holidayHourlyPay)
    }


    /**
     * Writes normal × item into view, rounded half up to two decimals, only when item is positive;
     * otherwise view is left unchanged.
     */
    private fun calcNum(normal: Double, item: Float, view: EditText) {
        if (item > 0) {
            val num = BigDecimal(normal * item).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
            view.setText("${num}")
        }
    }

    /**
     * Recomputes one multiplier's rate from the current base field. It returns without change when
     * the multiplier or the base is empty or not positive, and an unparsable value throws from
     * toFloat, which is caught and only printed.
     */
    private fun calcNum(s: Editable?, view: EditText) {
        if (TextUtils.isEmpty(s.toString())) {
            return
        }

        try {
            val salary = et_salary_base.text.toString().toFloat()
            if (salary <= 0) {
                return
            }
            val item = s.toString().toFloat()
            if (item <= 0) {
                return
            }
            // Uses the same unrounded hourly rate as calc, so both paths produce the same figure.
            calcNum(salary / 21.75 / 8, item, view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Saves only when every field passes checking. After first-time setup it opens MainActivity
     * before finishing; otherwise it simply finishes.
     */
    fun salarySet(v: View) {
        if (checking()) {
            SalaryConfig.save(this, salaryModel)
            Toast.makeText(this, "已保存设置！", Toast.LENGTH_LONG).show()
            if (!canBack) {
                startActivity<MainActivity>()
            }
            finish()
        }
    }

    private fun checking(): Boolean {
        // pattern is set to 1 on every save attempt, whatever the input.
        salaryModel.pattern = 1
        //1、检查底薪
        val salary = et_salary_base.text.toString()
        if (salary.toFloatOrNull() == null) {
            Toast.makeText(this, "请设置底薪！", Toast.LENGTH_LONG).show()
            return false
        }
        // Text that is empty or not a number, such as a lone decimal point, is refused like an
        // empty field, so the conversions below cannot throw.
        salaryModel.base = salary.toFloat()
        //2、检查正班时薪
        val normalHourlyRate = et_salary_normalHourlyRate.text.toString()
        if (normalHourlyRate.toFloatOrNull() == null) {
            Toast.makeText(this, "请设置正班时薪！", Toast.LENGTH_LONG).show()
            return false
        }
        // The derived rates are read back from their fields as displayed, so the saved normal rate
        // is the rounded two-decimal value, not recomputed.
        salaryModel.normalHourlyRate = normalHourlyRate.toFloat()
        //3.1、检查加班时薪倍数
        val overtimeHourlyPay_ = et_salary_overtimeHourlyPay_.text.toString()
        if (overtimeHourlyPay_.toFloatOrNull() == null) {
            Toast.makeText(this, "请设置加班时薪倍数！", Toast.LENGTH_LONG).show()
            return false
        }
        salaryModel.overtimeHourlyPay_ = overtimeHourlyPay_.toFloat()
        //3.2、检查加班时薪
        val overtimeHourlyPay = et_salary_overtimeHourlyPay.text.toString()
        if (overtimeHourlyPay.toFloatOrNull() == null) {
            Toast.makeText(this, "请设置加班时薪！", Toast.LENGTH_LONG).show()
            return false
        }
        salaryModel.overtimeHourlyPay = overtimeHourlyPay.toFloat()
        //4.1、检查周末时薪倍数
        val weekendHourlyPay_ = et_salary_weekendHourlyPay_.text.toString()
        if (weekendHourlyPay_.toFloatOrNull() == null) {
            Toast.makeText(this, "请设置周末时薪倍数！", Toast.LENGTH_LONG).show()
            return false
        }
        salaryModel.weekendHourlyPay_ = weekendHourlyPay_.toFloat()
        //4.2、检查周末时薪
        val weekendHourlyPay = et_salary_weekendHourlyPay.text.toString()
        if (weekendHourlyPay.toFloatOrNull() == null) {
            Toast.makeText(this, "请设置周末时薪！", Toast.LENGTH_LONG).show()
            return false
        }
        salaryModel.weekendHourlyPay = weekendHourlyPay.toFloat()
        //5.1、检查节假日时薪倍数
        val holidayHourlyPay_ = et_salary_holidayHourlyPay_.text.toString()
        if (holidayHourlyPay_.toFloatOrNull() == null) {
            Toast.makeText(this, "请设置节假时薪倍数！", Toast.LENGTH_LONG).show()
            return false
        }
        salaryModel.holidayHourlyPay_ = holidayHourlyPay_.toFloat()
        //5.2、检查节假日时薪
        val holidayHourlyPay = et_salary_holidayHourlyPay.text.toString()
        if (holidayHourlyPay.toFloatOrNull() == null) {
            Toast.makeText(this, "请设置节假时薪！", Toast.LENGTH_LONG).show()
            return false
        }
        salaryModel.holidayHourlyPay = holidayHourlyPay.toFloat()
        // Reached only after all eight fields have parsed. An earlier failure returns with a toast
        // for the first bad field, and the fields checked before it have already been written into
        // salaryModel.
        return true
    }
}
