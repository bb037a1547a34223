/*
 * Opens the order detail screen when an order is tapped, unless the order is in edit mode or the
 * tap comes too soon after the last one.
 */
package peldarex.hzy.app.gold

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil

//查看订单详情
class OpenOrderDetailClickListener(val adapter: GoodOrderAdapter, val info: OrderInfoBeanGold, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        //是否为编辑订单状态
        if (info.isShowBianjiBase) return
        if (AppUtil.isFastClick()) return//防止快速点击

        // The fragment context's hash code is passed as a string, along with the order's id, type
        // and object.
        GoodOrderDetailActivity.newInstance(adapter.fragment.mContext, info.id, info.type, adapter.fragment.mContext.hashCode().toString(), info)
    }
}
