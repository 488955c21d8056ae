/*
 * Hosts the target screen: a top bar whose add button first plays a video ad, and a tabbed pager
 * with pending and completed target lists. Once the ad closes, fragmentAdClose opens a dialog that
 * collects a title, a target date and a start date. It then saves a TargetModel and broadcasts it
 * as a TARGET_ADD event on the default EventBus. The list fragments learn of new targets only
 * through that event, never through a direct call from here.
 */
package com.work.attendance.oseven.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.DatePicker
import android.widget.Toast
import com.work.attendance.oseven.R
import com.work.attendance.oseven.ad.AdFragment
import com.work.attendance.oseven.adapter.FragmentAdapter
import com.work.attendance.oseven.base.BaseFragment
import com.work.attendance.oseven.entity.MessageEvent
import com.work.attendance.oseven.entity.TargetModel
import com.work.attendance.oseven.fragment.target.CompleteFragment
import com.work.attendance.oseven.fragment.target.ToBeCompletedFragment
import java.util.Calendar
import kotlinx.android.synthetic.main.dialog_target_add.view.*
import kotlinx.android.synthetic.main.fragment_target.*
import org.greenrobot.eventbus.EventBus

class TargetFragment : AdFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_target
    }

    override fun initKotlinWidget() {
        topBar.setTitle("目标")

        topBar.addRightImageButton(R.mipmap.ic_target_add,R.id.top_bar_right_image).setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                // The add dialog does not open here; it opens from fragmentAdClose after the ad is
                // closed.
                showVideoAd()
            }
        })

        val fragments : ArrayList<BaseFragment> = arrayListOf(
            ToBeCompletedFragment(),
            CompleteFragment()
        )
        val titles : ArrayList<String> = arrayListOf("待完成目标","已完成目标")
        val adapter = FragmentAdapter(childFragmentManager,fragments,titles)
        vp_target.adapter = adapter
        // Keeping every page off-screen keeps both child fragments' views alive. CompleteFragment
        // registers on the bus in initKotlinWidget and unregisters in onDestroyView, so it keeps
        // receiving events while the other tab is shown.
        vp_target.offscreenPageLimit = fragments.size
        tl_target.setupWithViewPager(vp_target)
    }

    override fun fragmentAdClose() {
        // Posting on the top bar runs the dialog on the main thread, 200 ms after the ad's close
        // callback.
        topBar.postDelayed({
            showAddTargetDialog()
        },200)
    }

    fun fragmentAdDialogClose() {

    }

    /**
     * Inputs are checked in the order title, target date, start date. The first empty one shows a
     * toast and leaves the dialog open for correction.
     */
    private fun showAddTargetDialog(){
        val dialog = Dialog(mContext, R.style.CustomDialog)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_target_add, null)
        dialog.setContentView(contentView)
        contentView.tv_target_add.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                val targetModel = TargetModel()
                targetModel.title = contentView.et_target_title.text.toString()
                if (targetModel.title.isNullOrEmpty()){
                    Toast.makeText(getContext(), "请输入标题", Toast.LENGTH_LONG).show()
                    return
                }
                targetModel.date = contentView.et_target_date.text.toString()
                if (targetModel.date.isNullOrEmpty()){
                    Toast.makeText(getContext(), "请选择目标日期", Toast.LENGTH_LONG).show()
                    return
                }
                targetModel.startDate = contentView.et_target_start_date.text.toString()
                if (targetModel.startDate.isNullOrEmpty()){
                    Toast.makeText(getContext(), "请选择开始日期", Toast.LENGTH_LONG).show()
                    return
                }
                // Every target created here is saved with type 0.
                targetModel.type = 0
                // A failed save only shows a toast, and the dialog is dismissed either way, so the
                // entered values are lost.
                if (targetModel.save()){
                    EventBus.getDefault().post(MessageEvent(MessageEvent.TARGET_ADD,targetModel))
                }else{
                    Toast.makeText(getContext(), "创建失败！", Toast.LENGTH_LONG).show()
                }
                dialog.dismiss()
            }
        })

        // The calendar is read once when the dialog is built, so both pickers always open on that
        // day rather than on a date already chosen.
        val calendar : Calendar = Calendar.getInstance()
        val targetDateListener = object : DatePickerDialog.OnDateSetListener{
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // DatePicker months are 0-based, so January arrives as 0 and is shown as 1. The
                // stored date is this formatted text, not a timestamp.
                contentView.et_target_date.text = "${year}年${(month + 1)}月${dayOfMonth}日"
            }
        }
        contentView.et_target_date.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                val picker = DatePickerDialog(mContext,targetDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
                picker.show()
            }
        })

        val startDateListener = object : DatePickerDialog.OnDateSetListener{
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                contentView.et_target_start_date.text = "${year}年${(month + 1)}月${dayOfMonth}日"
            }

    }

        contentView.et_target_start_date.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                val picker = DatePickerDialog(mContext,startDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
                picker.show()
            }
        })

        dialog.show()
    }
}
