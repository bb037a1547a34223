/*
 * Handles the action button on an order row. Taps are ignored in edit mode or when they come too
 * fast. Otherwise an order waiting for receipt goes to the fragment's cancelOrder, and any other
 * order opens the payment dialog.
 */
package peldarex.hzy.app.gold

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil

class PayOrderClickListener(val adapter: GoodOrderAdapter, val info: OrderInfoBeanGold, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        //是否为编辑订单状态
        if (info.isShowBianjiBase) return
        if (AppUtil.isFastClick()) return//防止快速点击

        //是待收货还是立即支付
        if (OrderUtilGold.isWaitShouhuo(info.status)) {
            // The completion type selects what cancelOrder does here, and the row position is
            // passed along with the order.
            adapter.fragment.cancelOrder(info, adapter.fragment.completeOrderType, position)
        } else {
            adapter.fragment.payOrderDialog(info)
        }
    }
}
