/*
 * Shows one order's detail inside a single-page pager and keeps a header button in step with the
 * order's payment state. The order id and driver id from the intent feed both the detail fragment
 * and the payment screen. Each onResume reloads the order to decide whether the button shows.
 */
package peldarex.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

/**
 * 订单详情: hosts MainFragment with the order-detail entry, as HujiaodaijiaActivity hosts the call screen;
 * an ended, unpaid order (not paid by the shop) offers 去支付 in the header, which opens ZhifuDaijiaActivity.
 */
class DaijiaDetailActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, orderId: String, title: String = "订单详情", driverId: Int = 0) {
            mContext.startActivity(Intent(mContext, DaijiaDetailActivity::class.java)
                    .putExtra("title", title).putExtra("orderId", orderId).putExtra("driverId", driverId))
        }
    }

    private var title = ""
    private var orderId = ""
    private var driverId = 0

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId() = R.layout.common_activity_viewpager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing extras fall back to an empty title, an empty order id and driver 0.
        title = intent.getStringExtra("title") ?: ""
        orderId = intent.getStringExtra("orderId") ?: ""
        driverId = intent.getIntExtra("driverId", 0)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "去支付"
        // The payment screen opens only when AppUtil.isFastClick() returns false. It receives this
        // order's id and driver, with its first two arguments null.
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            if (!AppUtil.isFastClick()) ZhifuDaijiaActivity.newInstance(mContext, null, null, orderId = orderId, driverId = driverId)
        }
        val list = arrayListOf(MainFragment.newInstance(MainFragment.ENTRY_TYPE_ORDER_DETAIL, orderId, driverId))
        // The offscreen limit follows the list size, 1 here.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = list.size
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = FragmentAdapter(supportFragmentManager, list)
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume rather than initView means the order is loaded again each time the
        // screen comes back, for example from the payment screen, so the button reflects the
        // latest state.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.orderInfo(orderId), mContext, this, object : HttpObserver<OrderInfoBean>(mContext) {
            override fun next(t: BaseResponse<OrderInfoBean>) {
                val info = t.data ?: return
                // The button shows only when all five tests hold: status is DAIJIESUAN, payment is
                // WEIZHIFU, type is not DAIBAOYANGDAN, and author type is neither SHANGJIA nor
                // DAIJIA. For example, an unpaid DAIJIESUAN order whose author type is SHANGJIA
                // hides the button.
                val isWaitPay = info.status == Constant.ORDER_STATUS_DAIJIESUAN && info.paymentStatus == Constant.PAY_STATUS_WEIZHIFU && info.type != Constant.ORDER_TYPE_DAIBAOYANGDAN && info.authorType != Constant.ORDER_AUTHOR_TYPE_SHANGJIA && info.authorType != Constant.ORDER_AUTHOR_TYPE_DAIJIA
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = if (isWaitPay) View.VISIBLE else View.GONE
            }

            // On failure, or when the data is null, the button keeps whatever visibility it
            // already had.
            override fun error(errorInfo: String?) {
            }
        })
    }
}
