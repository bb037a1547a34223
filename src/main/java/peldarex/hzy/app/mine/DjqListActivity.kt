/*
 * Lists coupons in a single-page view pager that hosts one DjqListFragment, and in payment mode
 * offers a header action to choose no coupon. Both ways out post
 * DjqDetailActivity.UserCouponEvent. The header action posts it with no coupon, while confirming
 * on the detail screen posts it with one, and eventInfo uses that to close this list too.
 */
package peldarex.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe: 卡券列表
 */
class DjqListActivity : AppBaseActivity() {

    private var isFromPay = false //是否来自于支付
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: DjqListFragment
    private val mList = ArrayList<DjqListFragment>()

    private var title = ""

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isFromPay = intent.getBooleanExtra("isFromPay", false)
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle(title)
        // The header action exists only in payment mode. It posts an event with info left null to
        // signal that no coupon is used, then closes the screen.
        layout_header.getFabiaoText().visibility =
            if (isFromPay) View.VISIBLE else View.GONE
        layout_header.getFabiaoText().setTextColor(resources.getColor(R.color.main_color))
        layout_header.getFabiaoText().text = "不使用代金券"
        layout_header.getFabiaoText().setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            EventBusUtil.post(DjqDetailActivity.UserCouponEvent())
            finish()
        }

        initData()
        initViewpager()
    }

    /**
     * Closes the list only when the event carries a coupon, so choosing one on the detail screen
     * returns straight to the paying screen. The null event from the header action is ignored here
     * because that path already calls finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DjqDetailActivity.UserCouponEvent) {
        if (event.info != null)
            finish()
    }

    /**
     *初始化viewpager
     */
    private fun initViewpager() {
        // Cleared first so a repeat call does not add a second fragment. The offscreen limit
        // matches the page count, which is one here.
        mList.clear()
        mFragment = DjqListFragment.newInstance( isFromPay)
        mList.add(mFragment)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {

    }

    companion object {
        /**
         * Starts the screen only when isNoLoginToLogin returns true; otherwise nothing is
         * launched.
         */
        fun newInstance(mContext: BaseActivity, isFromPay: Boolean, title: String = "代金券") {
            if (!mContext.isNoLoginToLogin())
                return
            mContext.startActivity(Intent(mContext, DjqListActivity::class.java).putExtra("title", title)
                .putExtra("isFromPay", isFromPay))
        }
   }
}
