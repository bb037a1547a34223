package peldarex.hzy.app.gold

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil

/**
 * 取消或删除订单
 */
internal class CancelOrderClickListener(private val activity: GoodOrderDetailActivity,
                                        private val info: OrderInfoBeanGold) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Ignores repeated taps so one order is not cancelled or deleted twice.
        if (AppUtil.isFastClick()) return
        // Only statuses that allow cancelling send a cancel; every other status becomes a delete
        // request.
        if (OrderUtilGold.isCanCancel(info.status)) {
            //取消
            activity.cancelOrder(info, activity.cancelOrderType)
        } else {
            //其他状态则是删除订单
            activity.cancelOrder(info, activity.deleteOrderType)
        }
    }
}
