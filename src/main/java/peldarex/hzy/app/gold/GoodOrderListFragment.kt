/*
 * Shows a paged list of gold-shop orders for the current user, filtered by entry type, with a
 * manage mode for multi-selecting and removing rows and with cancel, delete, confirm-receipt and
 * pay actions. Pull-to-refresh and load-more both go through requestData, and initViewData merges
 * each page into mList and notifies mAdapter. mList is shared by reference with the adapter, click
 * handling and the event handlers, while mListId holds the orders picked in manage mode. The root
 * layout is built lazily, either in onCreateView when already visible or in setUserVisibleHint, so
 * methods that touch mView first check isInitRoot. Order changes arrive as
 * AdapterRefreshOrderEvent keyed by the hosting activity's hash, and eventInfo patches the
 * matching row.
 */
package peldarex.hzy.app.gold

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import peldarex.hzy.app.R
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.common.ZhifuDialogFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshOrderEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBeanGold
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodOrderListFragment : BaseFragment() {

    /**
     * Action codes that callers pass to cancelOrder as its entryType argument; each picks the
     * prompt text and which request runs after the user confirms.
     */
    var cancelOrderType: Int = 0
    val deleteOrderType: Int = 1
    val completeOrderType: Int = 2

    /**
     * 进入类型:
     * 0：全部 1：代支付 2：代发货 3：代收货
     */
    private var entryType: Int = 0
    private var objectId: Int = 0    //所属id

    /**
     * When true, initData skips the first load, so rows arrive only through requestSearchData.
     */
    private var isSearch: Boolean = false   //是否是搜索页过来

    /**
     * Assigned in initView; any notify call before initView runs would fail because the property
     * is lateinit.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBeanGold>
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    /**
     * Same list instance the outer adapter renders, so every add, remove or field change here must
     * be followed by a notify call on mAdapter.
     */
    val mList = ArrayList<OrderInfoBeanGold>()
    /**
     * Holds the same objects as mList; its size compared with mList.size decides whether the
     * select-all button reads 全选 or 清空.
     */
    val mListId = ArrayList<OrderInfoBeanGold>()

    /**
     * Reads the arguments written by newInstance; absent keys fall back to 0 and false, which
     * means ENTRY_TYPE_ALL and not a search page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { it ->
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        //点击刷新
        if (!isInitRoot()) {
            return
        }
        mView.recycler_view.smoothScrollToPosition(0)
        // The max drag rate is lowered to 1 only around the autoRefresh call and set back to 2.5
        // right after, so the programmatic refresh runs with the lower rate while manual pulls
        // keep 2.5.
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    /**
     * Visibility can change before the view exists, hence the isInitView guard; the root is built
     * at most once, the first time the page becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        //判断当前页面是否显示
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page already visible when its view is created builds its root now; otherwise building
        // waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Label for the host's manage button: 完成 while the delete bar is shown, otherwise 管理,
     * including before the root layout exists.
     */
    fun returnSubTitle(): String {
        if (isInitRoot()) {
            val deleteLayout = mView.delete_layout_parent as LinearLayout
            if (deleteLayout.visibility == View.VISIBLE) {
                return "完成"
            }
        }
        return "管理"
    }

    private var bianjiText: TextView? = null

    /**
     * Toggles manage mode and keeps the host's button in step. The TextView is remembered before
     * the empty check so requestDeleteData can reset its label later; with no rows nothing
     * toggles. Both branches clear mListId and the selection flags, so entering or leaving manage
     * mode always starts with nothing selected.
     */
    fun changeTextStatus(textview: TextView) {
        if (!isInitRoot()) {
            return
        }
        bianjiText = textview
        if (mList.isEmpty()) {
            return
        }

        val deleteLayout = mView.delete_layout_parent as LinearLayout
        if (deleteLayout.visibility == View.VISIBLE) {
            textview.text = "管理"
            mView.delete_layout_parent.visibility = View.GONE
            mView.quanxuan_text.text = "全选"
            mView.quanxuan_text.isSelected = false
            mView.delete_text.isSelected = false
            mListId.clear()
            mList.forEach {
                it.isShowBianjiBase = false
                it.isSelectBase = false
            }
        } else {
            textview.text = "完成"
            mView.delete_layout_parent.visibility = View.VISIBLE
            mView.quanxuan_text.text = "全选"
            mView.quanxuan_text.isSelected = false
            mView.delete_text.isSelected = false
            mListId.clear()
            mList.forEach {
                it.isShowBianjiBase = true
            }
        }
        mAdapter.notifyDataSetChanged()

    }


    override fun initView(mView: View) {
        mView.delete_text.setOnClickListener(DeleteSelectedClickListener(this))
        mView.quanxuan_text.setOnClickListener(SelectAllClickListener(mView, this))

        val recyclerView = mView.recycler_view as HeaderRecyclerView

        mAdapter = initMainRecyclerAdapter(mContext, recyclerView, mList)

        // Refresh passes isFirst true so requestData restarts at page 1; load-more passes false
        // and uses the pageNum that initViewData advanced.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                requestData(false)
            }
        })

    }


    /**
     * The entryType parameter shadows the field and is compared with the action codes, not the
     * entry types. An unknown code shows the cancel prompt, but confirming then does nothing.
     */
    fun cancelOrder(info: OrderInfoBeanGold, entryType: Int, position: Int) {
        var content = "确定取消订单吗？"
        if (entryType == cancelOrderType) {
            content = "确定取消订单吗？"
        } else if (entryType == deleteOrderType) {
            content = "确定删除订单吗？"
        } else if (entryType == completeOrderType) {
            content = "确定已收货吗？"
        }
        val appTip = AppTipDialogFragment.newInstance(content)
        appTip.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                if (entryType == cancelOrderType) {
                    requestCancelOrder(info, position)
                } else if (entryType == deleteOrderType) {
                    requestDeleteOrder(info, position)
                } else if (entryType == completeOrderType) {
                    requestCompleteOrder(info, position)
                }
            }
        }
        appTip.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Each of the three order actions shows the loading dialog and then sends its request with an
     * observer built from this fragment, the order and the context; only the delete observer also
     * receives the row position.
     */
    private fun requestCancelOrder(info: OrderInfoBeanGold, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.goldCancelOrderQs(
                info.id), mContext, this, CancelOrderObserver(this, info, mContext))
    }

    private fun requestCompleteOrder(info: OrderInfoBeanGold, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.goldCompleteOrderQs(
                info.id), mContext, this, CompleteOrderObserver(this, info, mContext))
    }

    private fun requestDeleteOrder(info: OrderInfoBeanGold, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.goldDeleteOrderQs(
                info.id), mContext, this, DeleteOrderObserver(this, position, info, mContext))
    }

    /**
     * 批量删除订单
     */
    fun requestDeleteData() {
        var ids = ""
        mListId.forEach {
            ids = if (TextUtils.isEmpty(ids)) {
                ids + ""
            } else {
                ids + ","
            }
            ids += it.id
        }

        // Leaves manage mode: hides the delete bar, resets both buttons and the host label
        // captured by changeTextStatus, and empties the selection list.
        mContext.showDialogLoading(false)
        mView.delete_layout_parent.visibility = View.GONE
        mView.quanxuan_text.text = "全选"
        mView.quanxuan_text.isSelected = false
        mView.delete_text.isSelected = false
        bianjiText?.text = "管理"
        mListId.clear()

        // Walks backward so removeAt never shifts an index not yet visited; with selected rows at
        // 1 and 3 of 4, index 3 goes first and index 1 still names the right item. Every remaining
        // row also loses its checkbox.
        for (i in mList.size - 1 downTo 0) {
            val item = mList[i]
            item.isShowBianjiBase = false
            if (item.isSelectBase) {
                mList.removeAt(i)
            }
        }
        mAdapter.notifyDataSetChanged()
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        bianjiVisibility()

    }

    /**
     * A non-search page shows the loading view and asks for the first page of 10 as soon as data
     * setup runs.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true, 10)
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Same first-page load as initData but run whatever isSearch is, since the user asked to
     * retry.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true, 10)
    }

    /**
     * Search can call in before this page was ever visible, so the root is built here if needed;
     * the loading view appears only when there are no rows to keep on screen.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            initRootLayout()
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(isFirst, 10)
    }

    /**
     * pageNum goes up after every response, so the next load-more asks for the following page:
     * refresh sets 1, page 1 arrives, pageNum becomes 2. Load-more is turned off once the server
     * reports the last page.
     */
    private fun initViewData(data: BasePageInfoBean<OrderInfoBeanGold>) {
        val isFirstPage = data.pageNum == 1
        pageNum += 1
        isLastPage = data.isIsLastPage
        mView.srl.setEnableLoadmore(!isLastPage)
        // A first page replaces the list with a full redraw; later pages are appended and
        // announced as a range, e.g. 10 rows plus a page of 5 gives notifyItemRangeInserted(10,
        // 5).
        if (isFirstPage) {
            mList.clear()
        }
        val startPosition = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemRangeInserted(startPosition, data.list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        bianjiVisibility()
    }

    /**
     * Turns entryType into the status filter for the list request; ENTRY_TYPE_ALL, and any value
     * not listed, passes null.
     */
    private fun getOrderStatus(): Int? {
        /**
         * 进入类型:
         * 0：全部 1：代支付 2：代发货 3：代收货
         */
        var status: Int? = null
        when (entryType) {
            ENTRY_TYPE_ALL -> {
                status = null
            }
            ENTRY_TYPE_DAIZHIFU -> {
                status = Constant.ORDER_STATUS_DAIZHIFU
            }
            ENTRY_TYPE_DAIFAHUO -> {
                status = Constant.ORDER_STATUS_DAIFAHUO
            }
            ENTRY_TYPE_DAISHOUHUO -> {
                status = Constant.ORDER_STATUS_DAISHOUHUO
            }
        }
        return status
    }

    /**
     * isFirst resets pageNum to 1; otherwise the request uses the pageNum left by the last
     * initViewData. A response with null data skips initViewData, so the list stays as it was.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.orderListGold
        (getUserId(mContext), pageNum, getOrderStatus(), 1, null, pageSize),
                mContext, this,
                object : HttpObserver<BasePageInfoBean<OrderInfoBeanGold>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<OrderInfoBeanGold>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GoodOrderListFragment, mView.srl)
                        t.data?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GoodOrderListFragment, errorInfo, mView.srl)
                    }
                })

    }


    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<OrderInfoBeanGold>):
            BaseRecyclerAdapter<OrderInfoBeanGold> {

        // the adapter receives a holder of itself so it can reach its own instance later
        val mAdapterRef = Ref.ObjectRef<BaseRecyclerAdapter<OrderInfoBeanGold>?>()

        // Adds 12dp top padding above the first card.
        recyclerView.setPadding(0, StringUtil.dp2px(12f), 0, 0)
        mAdapterRef.element = GoodOrderAdapter(this, list, baseActivity, mAdapterRef, R.layout.gold_good_item_order_list, list)
        val mAdapter = mAdapterRef.element!!

        with(mAdapter) {
            // A tap on an order row goes to clickItem with that row's order, so the same handler
            // serves both manage mode and normal mode.
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    clickItem(list[position])
                }
            })
        }

        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL


        // Setting the change duration to 0 stops RecyclerView's change crossfade, so the frequent
        // notifyDataSetChanged calls on selection toggles redraw without flicker.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * In manage mode a tap toggles the order in and out of mListId and updates both buttons; with
     * 3 rows and 2 already picked, picking the third makes the sizes equal, so the label becomes
     * 清空. In normal mode it opens the detail screen, dropping rapid repeat taps, and passes the
     * activity hash as the key that eventInfo filters on.
     */
    private fun clickItem(info: OrderInfoBeanGold) {
        if (info.isShowBianjiBase) {
            //处于管理状态
            val selected = info.isSelectBase
            if (selected) {
                info.isSelectBase = false
                mListId.remove(info)
            } else {
                info.isSelectBase = true
                mListId.add(info)
            }
            if (mListId.size > 0) {
                mView.delete_text.isSelected = true
                if (mListId.size == mList.size) {
                    mView.quanxuan_text.isSelected = true
                    mView.quanxuan_text.text = "清空"
                } else {
                    mView.quanxuan_text.isSelected = false
                    mView.quanxuan_text.text = "全选"
                }
            } else {
                mView.delete_text.isSelected = false
                mView.quanxuan_text.isSelected = false
                mView.quanxuan_text.text = "全选"
            }

            mAdapter.notifyDataSetChanged()
        } else {
            //普通模式
            if (AppUtil.isFastClick()) {
                return
            }
            GoodOrderDetailActivity.newInstance(mContext, info.id, info.type, mContext.hashCode().toString(), info)
        }
    }

    fun initMainItemRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView,
                                            list: ArrayList<GoodInfoBean>, outInfo: OrderInfoBeanGold,
                                            outList: ArrayList<OrderInfoBeanGold>,
                                            outAdapter: BaseRecyclerAdapter<OrderInfoBeanGold>):
            BaseRecyclerAdapter<GoodInfoBean> {

        // The inner goods list must not scroll by itself inside the outer list, and it gets 6dp as
        // a corner size for its adapter.
        recyclerView.isNestedScrollingEnabled = false
        val corner = StringUtil.dp2px(6f)
        val mAdapter = MainItemRecyclerAdapter(this, list, corner, outInfo, R.layout.gold_good_item_order_item, list)

        with(mAdapter) {
            // A tap on any good acts as a tap on its parent order, so in manage mode it toggles
            // the whole order.
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    clickItem(outInfo)
                }
            })
        }
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }


//******************************支付******************************

    private var orderInfo: OrderInfoBeanGold? = null

    /**
     * 弹框选择支付方式，最后一个商品为类型0时直接支付
     */
    fun payOrderDialog(info: OrderInfoBeanGold) {

        // Each loop pass overwrites onlyMoney, so the last goods item decides. An empty goodsList
        // leaves it false and the payment dialog appears.
        var onlyMoney = false
        info.goodsList.forEach {
            when (getGoodType(it)) {
                0 -> {
                    onlyMoney = true
                }
                else -> {
                    onlyMoney = false
                }
            }
        }
        if (onlyMoney) {
            way = Constant.TYPE_ZHIFU_YUE
            requestPayOrder(info)
        } else {
            // The dialog gets the amount to pay, and the method it returns is saved in way before
            // the request, because requestPayOrder reads way.
            val fragment = ZhifuDialogFragment.newInstance(info.actualPaymentSum, 1, true)
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    way = type
                    requestPayOrder(info)
                }
            }
            fragment.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
        }


    }


    /**
     * Payment method sent with the pay request and checked by dealPay; set just before each
     * requestPayOrder.
     */
    private var way = 0

    /**
     * The order is remembered first so that paySuccess, which may run later from a WxPayEvent,
     * knows which row to update. A null or empty reply counts as a finished payment; any other
     * text goes to dealPay.
     */
    private fun requestPayOrder(info: OrderInfoBeanGold) {
        orderInfo = info
        mContext.showDialogLoading(true)

        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.goldPayOrder(
                info.id, way), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GoodOrderListFragment, null, 1)
                        val data = t.data
                        if (data == null || data.isEmpty()) {
                            paySuccess()
                        } else {
                            dealPay(data)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GoodOrderListFragment, errorInfo, null, 1)

                    }
                })

    }

    private fun dealPay(data: String?) {
        if (TextUtils.isEmpty(data)) {
            showToast(mContext, "支付失败")
            return
        }
        when (way) {
            Constant.TYPE_ZHIFU_WX -> {
            }
        }
    }

    /**
     * Only the toast shows when no order has been remembered. Otherwise the order moves to 待发货
     * locally and an operateType 4 event with this activity's key is posted, so other listeners on
     * the same activity, eventInfo here included, mark the same order.
     */
    private fun paySuccess(tipText: String = "支付成功") {
        showToast(mContext, tipText)
        orderInfo?.let {
            it.status = Constant.ORDER_STATUS_DAIFAHUO
            mAdapter.notifyDataSetChanged()
            val event = AdapterRefreshOrderEvent(mContext.hashCode().toString(), 4, it.id)
            EventBusUtil.post(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "BusEvent")
        // Only WxPayEvents whose extData equals the hosting activity's hash (the key every pay
        // screen uses) are handled. Events for other pages are ignored.
        if (eventBus.extData == mContext.hashCode().toString()) {
            // Only type 1 events count; errCode 0 is success, -2 is a user cancel, and every other
            // code is shown as a failure.
            if (eventBus.type == 1) {
                if (eventBus.errCode == 0) {
                    paySuccess()
                } else {
                    if (eventBus.errCode == -2) {
                        showToast(mContext, "取消支付")
                    } else {
                        showToast(mContext, "支付失败")
                    }
                }
            }
        }
    }


//******************************支付******************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshOrderEvent) {
        // Ignores events before the root exists, and events whose key is not this activity's hash.
        // Each branch changes only the first order whose id matches.
        if (!isInitRoot()) {
            return
        }
        if (event.eventType == mContext.hashCode().toString()) {
            when (event.operateType) {
                //移除
                1 -> {
                    // operateType 1 removes the order, walking backward so removeAt is safe, and
                    // shows the no-data view if the list becomes empty.
                    for (i in mList.size - 1 downTo 0) {
                        val item = mList[i]
                        if (item.id == event.operateId) {
                            mList.removeAt(i)
                            mAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()) {
                                showEmptyNoDataView()
                            }
                            break
                        }
                    }
                }
                // operateType 2 marks the order as cancelled and 3 marks it completed; the row
                // stays in the list.
                2 -> {
                    for (i in 0 until mList.size) {
                        val item = mList[i]
                        if (item.id == event.operateId) {
                            item.status = Constant.ORDER_STATUS_YIQUXIAO_GOLD
                            mAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
                3 -> {
                    for (i in 0 until mList.size) {
                        val item = mList[i]
                        if (item.id == event.operateId) {
                            item.status = Constant.ORDER_STATUS_YIWANCHENG_GOLD
                            mAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
                //支付
                4 -> {
                    for (i in 0 until mList.size) {
                        val item = mList[i]
                        if (item.id == event.operateId) {
                            item.status = Constant.ORDER_STATUS_DAIFAHUO
                            mAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
                // operateType 5 moves the order to 待收货.
                5 -> {
                    for (i in 0 until mList.size) {
                        val item = mList[i]
                        if (item.id == event.operateId) {
                            item.status = Constant.ORDER_STATUS_DAISHOUHUO
                            mAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
            }
        }
    }

//***************bianjiVisibility******************//

    private fun bianjiVisibility() {
    }

    fun getGoodType(info: GoodInfoBean): Int {
        return 0
    }

    companion object {
        /**
         * 进入类型:
         * 0：全部 1：代支付 2：代发货 3：代收货
         */
        const val ENTRY_TYPE_ALL = 0
        const val ENTRY_TYPE_DAIZHIFU = 1
        const val ENTRY_TYPE_DAIFAHUO = 2
        const val ENTRY_TYPE_DAISHOUHUO = 3
        /**
         * Stores the values under the keys that onCreate reads back, so the key strings must stay
         * the same in both places.
         */
        fun newInstance(entryType: Int, objectId: Int, isSearch: Boolean): GoodOrderListFragment {
            val fragment = GoodOrderListFragment()
            fragment.arguments = Bundle().let {
                it.putInt("objectId", objectId) //所属id
                it.putInt("entryType", entryType)
                it.putBoolean("isSearch", isSearch)
                it
            }
            return fragment
        }

    }

}
