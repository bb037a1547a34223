/*
 * Handles the server reply to a confirm-receipt request from either the order detail screen or the
 * order list fragment. On success it marks the order bean completed, redraws the caller's adapter,
 * posts an AdapterRefreshOrderEvent with code 3 and the order id, toasts, and closes the detail
 * screen if present. Errors go to the common error handler.
 */
package peldarex.hzy.app.gold

import hzy.app.networklibrary.basbean.AdapterRefreshOrderEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.EventBusUtil

class CompleteOrderObserver(private val activity: GoodOrderDetailActivity?, private val info: OrderInfoBeanGold, baseActivity: BaseActivity,
        private val fragment: GoodOrderListFragment? = null) : HttpObserver<String>(baseActivity) {
    // From the list screen: nothing to close; the event (keyed by the host activity) updates the row there.
    constructor(fragment: GoodOrderListFragment, info: OrderInfoBeanGold, baseActivity: BaseActivity) : this(null, info, baseActivity, fragment)

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity ?: fragment, null, 1)
        info.status = Constant.ORDER_STATUS_YIWANCHENG_GOLD
        (activity?.mAdapter ?: fragment?.mAdapter)?.notifyDataSetChanged()
        // With no detail activity, the key is mContext's hash code as text.
        EventBusUtil.post(AdapterRefreshOrderEvent(activity?.eventType ?: mContext.hashCode().toString(), 3, info.id))//刷新列表
        mContext.showToast("已确认收货")
        activity?.finish()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity ?: fragment, errorInfo, null, 1)
    }
}
