/*
 * Shows the designated-driver details for one order in a single-page pager and lets the user
 * cancel that order from the header. newInstance puts the title and order id into the intent, and
 * onCreate copies them into fields. initView titles the header, wires its action text to a
 * confirmation dialog, then builds the pager around one DaijiaListFragment for the order id.
 * Confirming sends cancelOrder; on success a RefreshOrderEvent is posted on the event bus and the
 * activity closes.
 */
package peldarex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.mine.OrderListFragment

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

class DaijiaListActivity : AppBaseActivity() {

    companion object {
        /**
         * The title falls back to "代驾信息" when the caller gives none; both extras are read back in
         * onCreate.
         */
        fun newInstance(mContext: Context, orderId: String, title: String = "代驾信息") {
            mContext.startActivity(
                Intent(mContext, DaijiaListActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("orderId", orderId)
            )
        }
    }

    private var title = ""
    private var orderId = ""
    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are copied into fields before super.onCreate is called, so title and orderId
        // already hold their values when the base setup runs.
        title = intent.getStringExtra("title")
        orderId = intent.getStringExtra("orderId")
        super.onCreate(savedInstanceState)

    }

    /**
     * Lets other code show or hide the header's cancel text, for example by passing View.GONE.
     */
    fun setFabiaoVisibility(visibility: Int) {
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = visibility
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "取消订单"

        // Taps flagged by AppUtil.isFastClick are dropped. Any other tap opens a confirmation
        // dialog, and only its confirm callback sends the cancel request.
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppTipDialogFragment
                .newInstance("取消后，需要重新呼叫代驾，确定取消吗？")
                .apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestCancelOrder()
                        }
                    }
                }
                .show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

        initData()
        initViewpager()
    }

    /**
     * Shows the loading dialog, then sends cancelOrder for this orderId. On success the common
     * handler runs, order lists are told to refresh and the activity finishes. On failure the
     * error text goes to errorInfoCommon and the activity stays open.
     */
    fun requestCancelOrder() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().cancelOrder(orderId),
            mContext,
            this,
            object : HttpObserver<String?>(mContext) {
                override fun next(t: BaseResponse<String?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DaijiaListActivity, null, 1)
                    EventBusUtil.post(OrderListFragment.RefreshOrderEvent())
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@DaijiaListActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * Always holds exactly one fragment, so the offscreen page limit below works out to 1.
     */
    private val mList = ArrayList<DaijiaListFragment>()
    private lateinit var mFragment: DaijiaListFragment
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        // Clearing first keeps the list at one page if initViewpager runs again.
        mList.clear()
        mFragment = DaijiaListFragment.newInstance(orderId)
        mList.add(mFragment)
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    /**
     * Called from initView before the pager is built; it currently does nothing.
     */
    private fun initData() {

    }


}
