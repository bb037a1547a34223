/*
 * Handles one detail-screen button that completes or pays an order. When
 * OrderUtilGold.isWaitShouhuo accepts the status, the order is completed through cancelOrder with
 * completeOrderType; otherwise the payment dialog opens.
 */
package peldarex.hzy.app.gold

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil

/**
 * 完成或者支付订单
 */
internal class CompleteOrPayClickListener(private val activity: GoodOrderDetailActivity,
                                          private val info: OrderInfoBeanGold) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        if (OrderUtilGold.isWaitShouhuo(info.status)) activity.cancelOrder(info, activity.completeOrderType)
        else activity.payOrderDialog(info)
    }
}
