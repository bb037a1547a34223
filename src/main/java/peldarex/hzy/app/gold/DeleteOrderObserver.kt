/*
 * Handles the server reply to a delete-order request from the order detail screen or the order
 * list fragment. Unlike the cancel and complete observers, it changes neither the bean's status
 * nor any adapter. On success it only posts an AdapterRefreshOrderEvent with code 1 and the order
 * id, toasts, and closes the detail screen if present, leaving row removal to whoever receives
 * that event.
 */
package peldarex.hzy.app.gold

import hzy.app.networklibrary.basbean.AdapterRefreshOrderEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.EventBusUtil

class DeleteOrderObserver(private val activity: GoodOrderDetailActivity?, private val info: OrderInfoBeanGold, baseActivity: BaseActivity,
        private val fragment: GoodOrderListFragment? = null) : HttpObserver<String>(baseActivity) {
    // From the list screen: nothing to close; the event (keyed by the host activity) updates the row there.
    constructor(fragment: GoodOrderListFragment, position: Int, info: OrderInfoBeanGold, baseActivity: BaseActivity) : this(null, info, baseActivity, fragment)

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity ?: fragment, null, 1)
        EventBusUtil.post(AdapterRefreshOrderEvent(activity?.eventType ?: mContext.hashCode().toString(), 1, info.id))
        mContext.showToast("已删除")
        activity?.finish()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity ?: fragment, errorInfo, null, 1)
    }
}
