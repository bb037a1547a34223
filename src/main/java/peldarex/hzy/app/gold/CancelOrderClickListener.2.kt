package peldarex.hzy.app.gold

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil

class CancelOrderClickListener(val adapter: MainRecyclerAdapter, val info: OrderInfoBeanGold, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        //是否为编辑订单状态
        if (info.isShowBianjiBase) return
        if (AppUtil.isFastClick()) return//防止快速点击

        //取消订单、删除订单
        if (OrderUtilGold.isCanCancel(info.status)) {
            // position is passed so the fragment can update that row.
            adapter.fragment.cancelOrder(info, adapter.fragment.cancelOrderType, position)//取消订单
        } else {
            adapter.fragment.cancelOrder(info, adapter.fragment.deleteOrderType, position)//删除订单
        }
    }
}
