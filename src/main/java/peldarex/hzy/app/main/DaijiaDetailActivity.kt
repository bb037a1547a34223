package peldarex.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

/**
 * 订单详情: hosts MainFragment with the order-detail entry, as HujiaodaijiaActivity hosts the call screen.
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
        title = intent.getStringExtra("title") ?: ""
        orderId = intent.getStringExtra("orderId") ?: ""
        driverId = intent.getIntExtra("driverId", 0)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        val list = arrayListOf(MainFragment.newInstance(MainFragment.ENTRY_TYPE_ORDER_DETAIL, orderId, driverId))
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = list.size
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = FragmentAdapter(supportFragmentManager, list)
    }
}
