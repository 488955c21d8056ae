/*
 * Lists completed targets loaded through TargetModel.findComplete() and appends more as
 * TARGET_COMPLETE events arrive on the default EventBus. Tapping an item opens a menu whose delete
 * entry leads to a confirmation dialog, which removes the row with LitePal and then from the
 * adapter. After every load, append or delete, isEmpty swaps the list for the empty-state
 * placeholder when no items remain.
 */
package com.work.attendance.oseven.fragment.target

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.work.attendance.oseven.R
import com.work.attendance.oseven.adapter.TargetCompleteAdapter
import com.work.attendance.oseven.base.BaseFragment
import com.work.attendance.oseven.entity.MessageEvent
import com.work.attendance.oseven.entity.TargetModel
import kotlinx.android.synthetic.main.fragment_target_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class CompleteFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_target_list
    }

    private lateinit var adapter: TargetCompleteAdapter
    override fun initKotlinWidget() {
        // EventBus throws if the same subscriber registers twice, and this method runs again
        // whenever the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        tv_target_empty.text = "还没有已完成目标哦~"
        adapter = TargetCompleteAdapter(TargetModel.findComplete())
        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The lambda's own adapter parameter shadows the field, so the typed list is read
                // through the outer instance.
                val model = this@CompleteFragment.adapter.data[position]
                QMUIDialog.MenuDialogBuilder(context)
                    .addItem("删除",
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            showItemDeleteDialog(model)
                        }).show()
            }
        })
        recycler_target.layoutManager = GridLayoutManager(context, 1)
        recycler_target.adapter = adapter
        isEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventBusMessage(messageEvent: MessageEvent){
        if (messageEvent.type == MessageEvent.TARGET_COMPLETE){
            // addData appends at the end, and other event types such as TARGET_ADD are ignored
            // here. MAIN delivery lets this code touch the adapter and views.
            adapter.addData(messageEvent.targetModel)
            isEmpty()
        }
    }

    private fun isEmpty(){
        // Depends on the adapter's current item count, so it must run after each change to the
        // data.
        ll_target_empty.visibility = if(adapter.itemCount==0) View.VISIBLE else View.GONE
    }

    internal fun showItemDeleteDialog(model: TargetModel){
        val builder = QMUIDialog.MessageDialogBuilder(context)
            .setMessage("确定删除此目标？")
            .addAction("取消",
                QMUIDialogAction.ActionListener { dialog, _ ->
                    dialog.dismiss()
                })
            .addAction("确定",
                QMUIDialogAction.ActionListener { dialog, _ ->
                    dialog.dismiss()
                    // The row is deleted by id before the item leaves the adapter, and both the
                    // menu and this dialog are dismissed before the delete runs.
                    LitePal.delete(TargetModel::class.java,model.id)
                    adapter.remove(model)
                    isEmpty()
                })
        builder.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering with the view, as initKotlinWidget registers again when the view is rebuilt.
        EventBus.getDefault().unregister(this)
    }
}
