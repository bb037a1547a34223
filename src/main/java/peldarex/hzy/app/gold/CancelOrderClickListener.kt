/*
 * Handles a tap on an order's cancel or delete button, either in an order list or on the order
 * detail screen. The private primary constructor is reached only through the two secondary
 * constructors, so exactly one of activity or adapter is set. An order whose status passes
 * OrderUtilGold.isCanCancel is cancelled, and any other order is deleted.
 */
package peldarex.hzy.app.gold

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil

/**
 * 取消或删除订单
 */
internal class CancelOrderClickListener private constructor(private val activity: GoodOrderDetailActivity?,
                                        private val adapter: GoodOrderAdapter?,
                                        private val info: OrderInfoBeanGold, private val position: Int) : View.OnClickListener {
    constructor(activity: GoodOrderDetailActivity, info: OrderInfoBeanGold) : this(activity, null, info, 0)
    constructor(adapter: GoodOrderAdapter, info: OrderInfoBeanGold, position: Int) : this(null, adapter, info, position)

    override fun onClick(v: View?) {
        //是否为编辑订单状态
        if (info.isShowBianjiBase) return
        // Taps that AppUtil.isFastClick flags as too quick are dropped, as are taps while the
        // order is in edit state.
        if (AppUtil.isFastClick()) return
        // The list path passes the row position along with the order and returns, so the activity
        // path never runs for list rows.
        if (adapter != null) {
            //取消订单、删除订单
            if (OrderUtilGold.isCanCancel(info.status)) {
                adapter.fragment.cancelOrder(info, adapter.fragment.cancelOrderType, position)//取消订单
            } else {
                adapter.fragment.cancelOrder(info, adapter.fragment.deleteOrderType, position)//删除订单
            }
            return
        }
        // This is the detail-screen path; it is reached only when adapter is null.
        val activity = activity ?: return
        if (OrderUtilGold.isCanCancel(info.status)) {
            //取消
            activity.cancelOrder(info, activity.cancelOrderType)
        } else {
            //其他状态则是删除订单
            activity.cancelOrder(info, activity.deleteOrderType)
        }
    }
}
