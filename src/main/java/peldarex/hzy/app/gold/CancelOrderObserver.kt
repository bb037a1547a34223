/*
 * Handles the server reply to a cancel-order request made from either the order detail screen or
 * the order list fragment, whichever is non-null. On success it marks the order bean cancelled,
 * redraws the caller's adapter, posts an AdapterRefreshOrderEvent with code 2 and the order id,
 * toasts, and closes the detail screen if one exists. Errors go to the common error handler with
 * the same host.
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

class CancelOrderObserver(private val activity: GoodOrderDetailActivity?, val info: OrderInfoBeanGold, baseActivity: BaseActivity,
        private val fragment: GoodOrderListFragment? = null) : HttpObserver<String>(baseActivity) {
    // From the list screen: nothing to close; the event (keyed by the host activity) updates the row there.
    constructor(fragment: GoodOrderListFragment, info: OrderInfoBeanGold, baseActivity: BaseActivity) : this(null, info, baseActivity, fragment)

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity ?: fragment, null, 1)
        // Set before the redraw below so the row bound to this bean shows the new status.
        info.status = Constant.ORDER_STATUS_YIQUXIAO_GOLD
        (activity?.mAdapter ?: fragment?.mAdapter)?.notifyDataSetChanged()
        EventBusUtil.post(AdapterRefreshOrderEvent(activity?.eventType ?: mContext.hashCode().toString(), 2, info.id))
        mContext.showToast("已取消")
        activity?.finish()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity ?: fragment, errorInfo, null, 1)
    }
}
