/*
 * Shows a paged list of the user's orders, filtered by the entryType passed to newInstance, inside
 * a pull-to-refresh layout that is built only once the fragment becomes visible. requestData
 * fetches one page and initViewData merges it into mList, which the adapter reads directly;
 * pageNum, isLastPage and mList are the shared state that refresh, load-more and event handling
 * all update. Tapping a row opens one of three activities, chosen by whether the order is in
 * progress and by its driverNum. Long-pressing offers cancel or delete behind a confirm dialog. A
 * RefreshOrderEvent posted on later resumes either reloads every loaded row or redraws a single
 * row.
 */
package peldarex.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import peldarex.hzy.app.R

import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.main.DaijiaDetailActivity
import peldarex.hzy.app.main.DaijiaListActivity
import peldarex.hzy.app.main.HujiaodaijiaActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.order.OrderUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListFragment : BaseFragment() {

    /**
     * Filter value sent to orderList; read from arguments in onCreate and left at 0 when no
     * argument is present.
     */
    private var entryType: Int = 0

    companion object {

        const val ENTRY_TYPE_DAIJIA = 0
        const val ENTRY_TYPE_DAIBAOYANG = 2

        /**
         * The type is stored in the arguments Bundle rather than a field, so it is read back in
         * onCreate when the fragment is recreated.
         */
        fun newInstance(entryType: Int): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        // The whole root layout is the area the base class swaps for its loading and empty views.
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The root is built here only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible) initRootLayout()
        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored, and the isInitRoot check stops a
        // second initRootLayout call when the fragment becomes visible again.
        if (!isInitView) return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        // A pull-down reloads from page 1 at the default size, so rows beyond the first 10 are
        // dropped until the user loads more.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
        val recyclerView: HeaderRecyclerView = mView.findViewById(R.id.recycler_view)
        // mList is passed in as the adapter's backing list, so the adapter and this fragment share
        // one list instance.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
    }

    override fun initData() {
        // initData and retry both show the loading view first, then request page 1.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * pageSize is 10 except when eventInfo asks for a larger first page to cover every row already
     * loaded.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // Only a fresh load resets the page counter; load-more continues from the current pageNum.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.orderList(getUserId(mContext!!), pageNum, entryType, null, null, pageSize),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<OrderInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<OrderInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@OrderListFragment, mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
                    // A response with no data leaves the list and the page counter unchanged.
                    t.data?.run {
                        initViewData(this)
                        // A reload of several pages at once goes on after the last of them.
                        if (isFirst) this@OrderListFragment.pageNum = pageSize / 10 + 1
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@OrderListFragment, errorInfo, mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
                }
            }
        )
    }

    private fun initViewData(data: BasePageInfoBean<OrderInfoBean>) {
        // Whether to replace or append is decided by the page number in the response, not by the
        // isFirst flag of the request.
        val isFirst = data.pageNum == 1
        // For a first page this bumps pageNum from 1 to 2, and requestData then sets it to
        // pageSize / 10 + 1, which is also 2 at the default size of 10.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server reports the last page, so onLoadmore is not
        // called past it.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirst) mList.clear()
        // The old size is the index where the new rows start. For example, with 20 rows loaded and
        // 10 arriving, items 20 to 29 are announced as inserted.
        val size = mList.size
        mList.addAll(data.list)
        if (isFirst)
            mAdapter?.notifyDataSetChanged()
        else
            mAdapter?.notifyItemRangeInserted(size, data.list.size)
        // This runs after the rows are added, so only a first page with no rows shows the no-data
        // view.
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    private var isFirstResume: Boolean = true

    /**
     * 初始化RecyclerView
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<OrderInfoBean>): BaseRecyclerAdapter<OrderInfoBean> {
        // The 8dp top padding with clipToPadding off leaves a gap above the first row while
        // letting rows scroll through it.
        val space = AppUtil.dp2px(8f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, space, 0, 0)
        val mAdapter = object : BaseRecyclerAdapter<OrderInfoBean>(R.layout.main_item_order_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Rows bound with any other holder type are left untouched.
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView
                val item = list[position]
                itemView.findViewById<TextViewApp>(R.id.time_text_daijia).text = item.createTime.toSumTime3()
                itemView.findViewById<TextViewApp>(R.id.chufadi_text_daijia).text = item.orderDetail.startAddr
                itemView.findViewById<TextViewApp>(R.id.mudidi_text_daijia).text = item.orderDetail.endAddr
                // The destination row is shown only for single-driver orders with a non-zero end
                // latitude. The click handler uses the same test to decide whether to pass an end
                // address, so the two must be kept in step.
                itemView.findViewById<LinearLayout>(R.id.mudidi_layout_daijia).visibility = if (item.orderDetail.driverNum <= 1 && item.orderDetail.endLat != 0.0) View.VISIBLE else View.GONE
                itemView.findViewById<TextViewApp>(R.id.yuliu_shouji_text).text = "预留手机号：${item.orderDetail.tel}"
                // The reserved-phone row is shown only for ORDER_TYPE_DAIBAOYANGDAN, the same test
                // that later supplies mobile and shopInfo on click.
                itemView.findViewById<LinearLayout>(R.id.yuliu_shouji_layout).visibility = if (item.type == Constant.ORDER_TYPE_DAIBAOYANGDAN) View.VISIBLE else View.GONE

                // In-progress orders get one of two labels depending on whether they are still
                // waiting for acceptance. Other orders get a canceled or a completed label.
                val isJinx = OrderUtil.isOrderJinxingz(item)
                itemView.findViewById<TextViewApp>(R.id.status_tip_text).text =
                    if (isJinx) {
                        if (OrderUtil.isDaijiedanOrder(item)) {
                            "等待接单"
                        } else {
                            "进行中"
                        }
                    } else {
                        if (OrderUtil.isCanceledOrder(item)) {
                            "已取消"
                        } else {
                            "已完成"
                        }
                    }
                // Selected state marks in-progress rows so the label's styling can differ from
                // finished ones.
                itemView.findViewById<TextViewApp>(R.id.status_tip_text).isSelected = isJinx
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated taps inside the fast-click window are dropped, so one tap opens only
                // one activity.
                if (AppUtil.isFastClick()) return
                val item = list[position]
                // Multi-driver orders always go to DaijiaListActivity, whether they are in
                // progress or not. Single-driver orders open HujiaodaijiaActivity when in progress
                // and DaijiaDetailActivity otherwise.
                if (OrderUtil.isOrderJinxingz(item)) {
                    val startAddr = SearchAddressEvent()
                    startAddr.addressCity = item.orderDetail.startLocationAddr
                    startAddr.addressName = item.orderDetail.startAddr
                    startAddr.latitude = item.orderDetail.startLat
                    startAddr.longitude = item.orderDetail.startLon

                    // endAddr stays null unless the row showed a destination.
                    var endAddr: SearchAddressEvent? = null
                    if (item.orderDetail.driverNum <= 1 && item.orderDetail.endLat != 0.0) {
                        endAddr = SearchAddressEvent()
                        endAddr.addressCity = item.orderDetail.endLocationAddr
                        endAddr.addressName = item.orderDetail.endAddr
                        endAddr.latitude = item.orderDetail.endLat
                        endAddr.longitude = item.orderDetail.endLon
                    }

                    // mobile and shopInfo remain null for every order type other than
                    // ORDER_TYPE_DAIBAOYANGDAN.
                    var mobile: String? = null
                    var shopInfo: PersonInfoBean? = null
                    if (item.type == Constant.ORDER_TYPE_DAIBAOYANGDAN) {
                        mobile = item.orderDetail.tel
                        shopInfo = PersonInfoBean()
                        shopInfo.id = item.shopId
                    }

                    // This test comes after the addresses are built, so for multi-driver orders
                    // that work is discarded.
                    if (item.orderDetail.driverNum > 1) {
                        DaijiaListActivity.newInstance(mContext!!, item.id)
                        return
                    }
                    HujiaodaijiaActivity.newInstance(
                        mContext!!,
                        startAddr,
                        endAddr,
                        shopInfo,
                        mobile,
                        item.type,
                        item.id,
                        ""
                    )
                    return
                } else {
                    if (item.orderDetail.driverNum > 1) {
                        DaijiaListActivity.newInstance(mContext!!, item.id)
                        return
                    }
                    DaijiaDetailActivity.newInstance(mContext!!, item.id)
                }
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item = list[position]
                // If both cancel and delete are allowed, only cancel is offered. If neither is
                // allowed, a long press does nothing.
                if (OrderUtil.isCanCancelOrder(item)) {
                    AppTipDialogFragment.newInstance("确定取消订单吗?").run {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                // The item and position are captured when the dialog opens and are
                                // used only if the user confirms.
                                requestCancelData(item, position)
                            }
                        }
                        show(
                            this@OrderListFragment.mContext!!.supportFragmentManager,
                            AppTipDialogFragment::class.java.name
                        )
                    }
                } else if (OrderUtil.isCanDeleteOrder(item)) {
                    AppTipDialogFragment.newInstance("确定删除订单吗?").run {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                requestDeleteData(item, position)
                            }
                        }
                        show(
                            this@OrderListFragment.mContext!!.supportFragmentManager,
                            AppTipDialogFragment::class.java.name
                        )
                    }
                }
            }
        })
        val mLayoutManager = ScrollLinearLayoutManager(mContext!!)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration makes notifyItemChanged redraw a row without a cross-fade.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        mAdapter.setIsLongClick(true)
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Resumes before the root is built are ignored. The first resume only clears the flag
        // because initData already loads the list.
        if (!isInitRoot) return
        if (!isFirstResume) {
            // Later resumes post an event with an empty orderId, which eventInfo treats as a full
            // reload.
            EventBusUtil.post(RefreshOrderEvent())
        }
        isFirstResume = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshOrderEvent) {
        // Events that arrive before the root is built are dropped, since the list and adapter are
        // not ready yet.
        if (!isInitRoot) return
        if (event.orderId.isEmpty()) {
            // An empty orderId means reload everything. Page 1 is fetched with pageSize pageNum *
            // 10 so the refreshed list covers as many rows as are loaded now. For example, after
            // three pages pageNum is 4 and 40 rows are requested. requestData then sets pageNum
            // to 5, so a later load-more asks for the rows after those 40 at the default size of 10.
            requestData(true, pageNum * 10)
            return
        }
        // Only the last row with a matching id is redrawn, and it is redrawn from the object
        // already in memory, with no new request.
        for (i in mList.size - 1 downTo 0) {
            val data = mList[i]
            if (data.id != event.orderId) continue
            mAdapter?.notifyItemChanged(i)
            break
        }
    }

    /**
     * Every change to this list must be followed by a matching adapter notify call, because the
     * adapter indexes into it directly.
     */
    val mList = ArrayList<OrderInfoBean>()
    var mAdapter: BaseRecyclerAdapter<OrderInfoBean>? = null

    private fun requestDeleteData(info: OrderInfoBean, position: Int) {
        // The loading dialog is passed as 1 to the common success and error handlers for both
        // delete and cancel.
        mContext!!.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.deleteOrder(info.id),
            mContext,
            this,
            object :
                HttpObserver<String>(mContext) {

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@OrderListFragment, errorInfo, null, 1)
                }

                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@OrderListFragment, null, 1)
                    // The row is removed at the position captured when the long press happened.
                    mList.removeAt(position)
                    mAdapter?.notifyItemRemoved(position)
                    if (mList.isEmpty()) showEmptyNoDataView()
                    // Half a second after the removal, every row is rebound so the positions used
                    // for clicks match the shortened list again.
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })
                }
            })
    }

    private fun requestCancelData(info: OrderInfoBean, position: Int) {
        mContext!!.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.cancelOrder(info.id),
            mContext,
            this,
            object :
                HttpObserver<String>(mContext) {

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@OrderListFragment, errorInfo, null, 1)
                }

                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@OrderListFragment, null, 1)
                    mContext.showToastCenterText("订单已取消")
                    // The status is changed locally instead of reloading, and the row is then
                    // redrawn so its label reflects the new status.
                    info.status = Constant.ORDER_STATUS_YIQUXIAO
                    mAdapter?.notifyItemChanged(position)
                }
            })
    }

    /**
     * An empty orderId asks eventInfo for a full reload. Any other value redraws the row with that
     * id.
     */
    class RefreshOrderEvent {
        var operateType = 0
        var orderId: String = ""
    }

}
