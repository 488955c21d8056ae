/*
 * Shows the targets that are not yet completed, loaded from TargetModel.findToBeCompleted into a
 * single-column list. Tapping a row opens a menu to complete, give up or delete that target, and
 * each path ends by removing the model from the adapter and calling isEmpty. Completing saves the
 * model with type 1 and posts a TARGET_COMPLETE event, while giving up and deleting remove its
 * database row. TARGET_ADD events append new targets, and the EventBus subscription runs from
 * initKotlinWidget until onDestroyView.
 */
package com.work.attendance.oseven.fragment.target

import android.app.DatePickerDialog
import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.work.attendance.oseven.R
import com.work.attendance.oseven.adapter.TargetAdapter
import com.work.attendance.oseven.base.BaseFragment
import com.work.attendance.oseven.entity.MessageEvent
import com.work.attendance.oseven.entity.TargetModel
import com.work.attendance.oseven.util.Utils

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class ToBeCompletedFragment : BaseFragment() {

    /**
     * The list's only source of rows; isEmpty, the event handler and all three dialogs read or
     * change it, so it must be set in initKotlinWidget before any of them runs.
     */
    private lateinit var adapter: TargetAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_target_list
    }

    override fun initKotlinWidget() {
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when this fragment is not already subscribed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        adapter = TargetAdapter(TargetModel.findToBeCompleted())
        adapter.setOnItemClickListener { _, _, position ->
            val model = adapter.data[position]
            QMUIDialog.MenuDialogBuilder(context)
                .addItem("完成") { di, _ ->
                    di.dismiss()
                    showCompleteDialog(model)
                }
                .addItem("放弃") { di, _ ->
                    di.dismiss()
                    showGiveUpDialog(model)
                }
                .addItem("删除") { di, _ ->
                    di.dismiss()
                    showItemDeleteDialog(model)
                }
                .show()
        }
        // A grid with a span count of 1 lays the targets out as a plain vertical list.
        requireView().findViewById<RecyclerView>(R.id.recycler_target).layoutManager = GridLayoutManager(context, 1)
        requireView().findViewById<RecyclerView>(R.id.recycler_target).adapter = adapter

        // Sets the placeholder for the initial load, which may return no targets.
        isEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventBusMessage(messageEvent: MessageEvent) {
        // Other event types are ignored here; only newly added targets change this list.
        if (messageEvent.type == MessageEvent.TARGET_ADD) {
            // The new target is appended at the end, and the placeholder is then updated.
            adapter.addData(messageEvent.targetModel)
            isEmpty()
        }
    }

    // Shows the empty placeholder only while the list has no targets
    fun isEmpty() {
        requireView().findViewById<LinearLayout>(R.id.ll_target_empty).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    fun showCompleteDialog(model: TargetModel) {
        val dialog = Dialog(mContext, R.style.CustomDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_target_complete, null)
        view.findViewById<TextView>(R.id.et_target_title).text = model.title
        view.findViewById<TextView>(R.id.et_target_date).text = model.date
        view.findViewById<TextView>(R.id.et_target_start_date).text = model.startDate
        view.findViewById<TextView>(R.id.et_target_complete_date).setOnClickListener {
            val calendar = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(
                mContext,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    view.findViewById<TextView>(R.id.et_target_complete_date).text = year.toString() + "年" + (month + 1) + "月" + dayOfMonth + "日"
                },
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.show()
        }
        view.findViewById<TextView>(R.id.tv_target_complete).setOnClickListener {
            // The text stays empty until a date has been picked, so an empty value means no
            // completion date was chosen.
            model.completeDate = view.findViewById<TextView>(R.id.et_target_complete_date).text.toString()
            if (TextUtils.isEmpty(model.completeDate)) {
                Toast.makeText(context, "请选择完成日期！", Toast.LENGTH_LONG).show()
            } else {
                dialog.dismiss()
                QMUIDialog.MessageDialogBuilder(context)
                    .setMessage("恭喜完成目标，完成目标可以在已完成目标列表查看！")
                    .addAction("确定") { dialog1, _ ->
                        dialog1.dismiss()
                        // The sequence runs in order: type 1 is saved under the model's id, then
                        // the row leaves the list, and only then are subscribers sent the updated
                        // model.
                        model.type = 1
                        model.update(model.id)
                        adapter.remove(model)
                        isEmpty()
                        EventBus.getDefault().post(MessageEvent(MessageEvent.TARGET_COMPLETE, model))
                    }.setCancelable(false).show()

            }
        }
        dialog.setContentView(view)
        dialog.show()
    }

    fun showGiveUpDialog(model: TargetModel) {
        val dialog = Dialog(mContext, R.style.CustomDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_target_give_up, null)
        view.findViewById<TextView>(R.id.tv_target_date).text = model.date

        // The sign of the day count selects the wording: a result of -3 becomes 已过3天, while 5 or 0
        // become 还有5天 or 还有0天.
        val surplusDate = if (Utils.calculateDays(model.date) < 0) "已过" + (0 - Utils.calculateDays(model.date)) + "天" else "还有" + Utils.calculateDays(model.date) + "天"
        view.findViewById<TextView>(R.id.tv_target_surplus_date).text = surplusDate
        view.findViewById<TextView>(R.id.tv_target_give_up).setOnClickListener {
            dialog.dismiss()
            QMUIDialog.MessageDialogBuilder(context)
                .setMessage("确定放弃此目标？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    // The row is removed from storage by id before it is dropped from the list.
                    LitePal.delete(TargetModel::class.java, model.id)
                    adapter.remove(model)
                    isEmpty()
                }.show()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    fun showItemDeleteDialog(model: TargetModel) {
        QMUIDialog.MessageDialogBuilder(context)
            .setMessage("确定删除此目标？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                // Same removal as giving up, but reached from the menu without the remaining-days
                // dialog.
                LitePal.delete(TargetModel::class.java, model.id)
                adapter.remove(model)
                isEmpty()
            }.show()
    }

    /**
     * Pairs with the registration in initKotlinWidget.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering with the view, which initKotlinWidget registers again when the view is
        // rebuilt, so no event arrives while there is no view to show it.
        EventBus.getDefault().unregister(this)
    }

}
