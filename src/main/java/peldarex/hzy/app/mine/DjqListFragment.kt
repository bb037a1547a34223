/*
 * Shows the user's coupons as a paged list, with pull-to-refresh reloading from page one and
 * load-more fetching the next page. The view is built lazily: onCreateView and setUserVisibleHint
 * call initRootLayout only once the fragment is visible. Each server reply flows through
 * initViewData into mList, which the adapter reads directly. pageNum is shared state: requestData
 * resets it for a reload, and initViewData advances it after every reply. A detail-screen event
 * with no info reloads every page loaded so far in a single request.
 */
package peldarex.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import peldarex.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CouponListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DjqListFragment:BaseFragment() {


    /**
     * Built in initView and bound to mList itself, so changes to mList only show after a notify
     * call.
     */
    private var mAdapter: BaseRecyclerAdapter<CouponListInfoBean>? = null
    private val mList = ArrayList<CouponListInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout) as LinearLayout
    }

    /**
     * Read from the arguments in onCreate; newInstance writes it under the same key.
     */
    private var entryType = 0 //入口类型
    private var isFromPay: Boolean = false //是否从支付跳转

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            isFromPay = bundle.getBoolean("isFromPay")
        }
    }

    /**
     * When the fragment is not yet visible, the layout is returned without initRootLayout, and
     * setUserVisibleHint does that work later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        //初始化布局
        if (isUserVisible) {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build, so visibility changes are ignored
        // until then.
        if (!isInitView) return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_f5))

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }

        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DjqDetailActivity.UserCouponEvent) {
        if (!isInitRoot) return //数据没有初始化完成跳出

        if (event.info == null) {
            // pageNum*10 is evaluated before requestData resets pageNum to 1. For example, after
            // pages 1 and 2 have loaded, pageNum is 3, so page 1 is requested with 30 items.
            requestData(true,pageNum* 10)
        }
    }

    /**
     * A refresh starts from page 1. A load-more reuses the pageNum that initViewData already
     * advanced past the last loaded page.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 1
        }

        // The result goes to next or error, and both pass the refresh layout to the shared
        // handlers.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.couponList(getUserId(mContext),pageNum,1, pageSize, null, 0), mContext, this, object : HttpObserver<BasePageInfoBean<CouponListInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<CouponListInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DjqListFragment, this@DjqListFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))

                val data = t.data
                // With null data, the list and pageNum stay as they were.
                if (data != null) {
                    initViewData(data)
                    // A reload of several pages at once goes on after the last of them.
                    if (isFirst) pageNum = pageSize / 10 + 1
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DjqListFragment, errorInfo, this@DjqListFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    private fun initViewData(data: BasePageInfoBean<CouponListInfoBean>) {
        // The reply's own page number decides whether to replace or append, not the isFirst flag
        // of the request.
        val isFirstPage = data.pageNum == 1
        // After page 1 loads, pageNum becomes 2, the page that the next load-more asks for.
        pageNum++

        isLastPage = data.isIsLastPage
        // Load-more is turned off on the last page, so no request goes past the end.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        //第一页需要清空数据
        if (isFirstPage) {
            mList.clear()
        }
        // The old size is taken before addAll, so it gives the first inserted position. With 10
        // items and 10 new ones, positions 10 to 19 are inserted.
        val startIndex = mList.size
        mList.addAll(data.list!!)

        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startIndex, data.list!!.size)
        }

        // The empty view is shown only when the full list has no items, not just when one page is
        // empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, items: ArrayList<CouponListInfoBean>): BaseRecyclerAdapter<CouponListInfoBean> {
        val btmH = AppUtil.dp2px(12f)
        //设置padding
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, btmH)

        val adapter = object: BaseRecyclerAdapter<CouponListInfoBean>(R.layout.mine_item_djq_list, items) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView

                // The item is read from the list passed in, which is the same list as mList.
                val bean = items[position]
                //标题
                itemView.findViewById<TextViewApp>(R.id.title_text).text = if(bean.name.isNullOrEmpty()) "嘟嘟出行代金券" else bean.name
                //抵扣 0:减付；其他:折付
                if(bean.type==Constant.COUPON_TYPE_MANJIANQUAN){
                    // Coupons of this type show the threshold and the amount taken off, both in 元.
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text).text = "满"+AppUtil.formatPrice(bean.useCondition)+"元减"+AppUtil.formatPrice(bean.money)+"元"
                    itemView.findViewById<TextViewApp>(R.id.zhekou_text).text = AppUtil.formatPrice(bean.money)
                    itemView.findViewById<TextViewApp>(R.id.zhekou_tip_text).text = "元"
                }else{
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text).text = "最高可抵扣"+AppUtil.formatPrice(bean.maxDeductionMoney)+"元"
                    // Other coupons show a discount rate. A discountVal of 85 becomes 8.5 before
                    // formatting, shown with 折.
                    itemView.findViewById<TextViewApp>(R.id.zhekou_text).text = AppUtil.formatPrice(bean.discountVal / 10f)
                    itemView.findViewById<TextViewApp>(R.id.zhekou_tip_text).text = "折"
                }

                //有效期
                itemView.findViewById<TextViewApp>(R.id.time_text).text = "有效期至 ${bean.endTime.toSumTime3(true)}"

            }

        }

        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated quick taps are dropped, so one tap opens one detail screen.
                if (AppUtil.isFastClick()) return

                // The detail screen receives the id, the payment-entry flag and the whole coupon
                // item.
                DjqDetailActivity.newInstance(mContext, items[position].id,isFromPay,items[position])

            }
        }

        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // With a change duration of zero, item updates are not animated.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    companion object {

        /**
         * The keys written here must match the ones onCreate reads. entryType defaults to 0 when
         * the caller omits it.
         */
        fun newInstance(isFromPay:Boolean,entryType: Int = 0): DjqListFragment {
            val fragment = DjqListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isFromPay", isFromPay)
            fragment.arguments = bundle
            return fragment
        }
    }

}
