/*
 * Shows the detail screen for one gold-goods order: its status, receiver address, logistics
 * number, buyer remark, payment method, order number and creation time, plus a one-row order list
 * drawn by GoodOrderMainAdapter. The order either arrives preloaded, through a sticky
 * OrderInfoEvent that newInstance posts before starting the activity, or is fetched by orderId in
 * requestData. Both paths end in initViewData. The adapters receive this activity, and it offers
 * internal entry points such as cancelOrder and payOrderDialog; these open a dialog and then send
 * a cancel, delete, complete or pay request. A successful payment is reported either directly by
 * the pay response or by a WxPayEvent matched against this screen's hashCode, and paySuccess then
 * updates the stored order, posts AdapterRefreshOrderEvent and finishes.
 */
package peldarex.hzy.app.gold

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.common.ZhifuDialogFragment
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshOrderEvent
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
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
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodOrderDetailActivity : AppBaseActivity() {
    /**
     * Read from the intent; used both as the id for the detail request and as the order number
     * that is shown and copied.
     */
    private var orderId = ""
    /**
     * Passed through unchanged as the first argument of the AdapterRefreshOrderEvent that
     * paySuccess posts.
     */
    internal var eventType = ""
    /**
     * Keeps its initial 0 when the intent has no "entryType" extra.
     */
    private var entryType = 0
    /**
     * Holds at most one order, because initViewData clears the list before adding.
     */
    private val mList = ArrayList<OrderInfoBeanGold>()
    internal lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBeanGold>
    /**
     * The three codes are compared with the entryType argument of cancelOrder to pick both the
     * prompt text and the request that is sent.
     */
    internal var cancelOrderType = 0
    internal val deleteOrderType = 1
    internal val completeOrderType = 2
    /**
     * Filled by the sticky OrderInfoEvent. If it is set when initView runs, the screen is drawn
     * from it and no request is made at start.
     */
    private var info: OrderInfoBeanGold? = null


    /**
     * Sticky delivery lets an event posted by newInstance before this activity existed still reach
     * it once it subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, not just OrderInfoEvent, so a later instance of this screen
        // does not receive an order left over from an earlier launch.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so these fields are already set for any
        // base-class setup that runs inside it.
        orderId = intent.getStringExtra("orderId")
        eventType = intent.getStringExtra("eventType")
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Returns without opening the screen when the login check fails. Otherwise, a non-null
         * info is posted sticky before startActivity so it is waiting when the new activity
         * subscribes. When info is null, the detail is fetched by orderId.
         */
        fun newInstance(mContext: BaseActivity, orderId: String
                        , entryType: Int, eventType: String, info: OrderInfoBeanGold? = null) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            if (info != null) {
                val event = OrderInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event);
            }
            mContext.startActivity(Intent(mContext, GoodOrderDetailActivity::class.java)
                    .putExtra("orderId", orderId)
                    .putExtra("eventType", eventType)
                    .putExtra("entryType", entryType))
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.gold_good_activity_order_detail

    /**
     * Pull-to-refresh always refetches by orderId, even when the first render came from a
     * preloaded order.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("订单详情")
        val layout = findViewById<LinearLayout>(R.id.order_info_layout)
        layout.visibility = View.VISIBLE

        mAdapter = initMainRecyclerAdapter(
                mContext
                , findViewById(R.id.recycler_view_order)
                , mList)

        ViewUtil.initSrlNestScroll(
                findViewById(R.id.srl)
                , findViewById(R.id.nest_scroll_view)
                , true
                , false)

        findViewById<SmartRefreshLayout>(R.id.srl)
                .setOnRefreshListener { requestData() }

        if (info != null) {
            initViewData(info!!)
        } else {
            initData()
        }
    }

    /**
     * Shows the loading state first, so the empty layout covers the screen until requestData's
     * callback settles it. retry follows the same two steps.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Any paymentType other than the three listed constants falls through to the points label.
     */
    private fun getPaymentType(paymentType: Int): String =
            when (paymentType) {
                Constant.TYPE_ZHIFU_ZFB -> "支付宝"
                Constant.TYPE_ZHIFU_WX -> "微信"
                Constant.TYPE_ZHIFU_YUE -> "余额"
                else -> "积分"
            }


    /**
     * Renders one order into the fixed views. It can run more than once, from the preloaded order
     * and then after each refresh, so every view is set explicitly, either shown or hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun initViewData(info: OrderInfoBeanGold) {
        findViewById<TextViewApp>(R.id.order_status_text_bot).text =
                OrderUtilGold.getStatusTipText(
                        info.status
                        , info.paymentStatus)
        val layout = findViewById<FrameLayout>(R.id.address_layout)
        val orderReceiverAddressInfo = info.orderReceiverAddressInfo
        // An address id of 0 is taken to mean that no address is recorded, so both the address
        // card and its tip divider are hidden.
        layout.visibility = if (orderReceiverAddressInfo.id == 0) View.GONE
        else View.VISIBLE
        val layout1 = findViewById<View>(R.id.order_info_layout_view_tip)
        layout1.visibility = if (orderReceiverAddressInfo.id == 0) View.GONE
        else View.VISIBLE

        // The logistics line and the tap-to-copy action on the info layout are set up only when
        // both the carrier name and the tracking number are non-empty.
        if (info.logisticsName.isNullOrEmpty() ||
                info.logisticsNo.isNullOrEmpty()) {
            findViewById<TextViewApp>(R.id.order_status_tip_text_bot).visibility = View.GONE
        } else {
            findViewById<TextViewApp>(R.id.order_status_tip_text_bot).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.order_status_tip_text_bot).text =
                    info.logisticsName + "：" + info.logisticsNo

            findViewById<LinearLayout>(R.id.order_info_layout).setOnClickListener {
                // isFastClick drops rapid repeated taps, so the copy and its toast happen once.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                AppUtil.copy(
                        mContext
                        , info.logisticsNo
                        , "快递单号已复制")
            }
        }

        /*收货地址*/
        findViewById<ImageView>(R.id.address_bianji).visibility = View.GONE
        // The parts are joined with no separator. For example, province "A", city "B", county "C",
        // area "" and address "D" display as "ABCD".
        val addressText =
                orderReceiverAddressInfo.province +
                        orderReceiverAddressInfo.city +
                        orderReceiverAddressInfo.county +
                        orderReceiverAddressInfo.area +
                        orderReceiverAddressInfo.address
        findViewById<TextViewApp>(R.id.address_area_text).text = addressText
        findViewById<TextViewApp>(R.id.address_name_text).text = orderReceiverAddressInfo.linkman
        findViewById<TextViewApp>(R.id.address_phone_text).text = orderReceiverAddressInfo.mobile
        findViewById<LinearLayout>(R.id.address_root_layout).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.no_address_tip_text).visibility = View.INVISIBLE



        // The list is replaced rather than appended to, which keeps it at one item across
        // refreshes.
        mList.clear()
        mList.add(info)
        mAdapter.notifyDataSetChanged()

        // The remark row is hidden for both null and empty remarks. The text falls back to "" so
        // null never reaches the view.
        findViewById<LinearLayout>(R.id.beizhu_layout).visibility = if (info.buyerRemark.isNullOrEmpty()) View.GONE
        else View.VISIBLE
        findViewById<TextViewApp>(R.id.beizhu_text_detail).text = info.buyerRemark ?: ""
        findViewById<TextViewApp>(R.id.jiaoyifangshi_detail).text =
                "交易方式：${OrderUtilGold.getPaymentType(info.paymentType, info.paymentStatus)}"
        // The number shown and copied is the orderId from the intent, not a field of the loaded
        // order.
        findViewById<TextViewApp>(R.id.order_no_detail).text = "订单编号：$orderId"
        findViewById<TextViewApp>(R.id.order_no_detail).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.copy(mContext, orderId, "订单编号已复制")
        }
        findViewById<TextViewApp>(R.id.xiadanshijian_order_detail).text =
                "下单时间：${toYearMonthDayQianbao(info.createTime)}"
    }

    /**
     * On success, the view is re-rendered only when data is non-null. A null payload leaves the
     * current views as they are. Both outcomes hand the refresh layout to the shared helpers.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().orderInfoGold(orderId)
                , mContext
                , this
                , object : HttpObserver<OrderInfoBeanGold>(mContext) {
            override fun next(t: BaseResponse<OrderInfoBeanGold>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GoodOrderDetailActivity
                        , findViewById<SmartRefreshLayout>(R.id.srl))
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GoodOrderDetailActivity
                        , errorInfo
                        , findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * Carrier for the sticky handoff from newInstance to eventInfo.
     */
    class OrderInfoEvent {
        var info: OrderInfoBeanGold? = null
    }

    class RefreshAddressEvent {
        var addressInfo: AddressListBean? = null
    }

    /**
     * Not sticky, so only addresses posted while this screen is subscribed are applied. A null
     * addressInfo is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshAddressEvent) {
        event.addressInfo?.let {
            requestUpdateOrderAddress(it.id, it)
        }
    }

    /**
     * Only rewrites the displayed address views from the given bean; no request is sent in this
     * body.
     */
    private fun requestUpdateOrderAddress(addressId: Int, info: AddressListBean) {
        findViewById<LinearLayout>(R.id.address_root_layout).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.no_address_tip_text).visibility = View.INVISIBLE
        findViewById<TextViewApp>(R.id.address_area_text).text =
                info.province + info.city + info.county + info.area + info.address
        findViewById<TextViewApp>(R.id.address_name_text).text = info.linkman
        findViewById<TextViewApp>(R.id.address_phone_text).text = info.mobile
    }

    /**
     * Nested scrolling is turned off because the list sits inside the nest_scroll_view scroll
     * container, which does the scrolling.
     */
    private fun initMainRecyclerAdapter(
            baseActivity: BaseActivity
            , recyclerView: RecyclerView
            , list: ArrayList<OrderInfoBeanGold>): BaseRecyclerAdapter<OrderInfoBeanGold> {
        recyclerView.isNestedScrollingEnabled = false
        // The adapter receives this holder so that it can reach itself once assigned
        val mAdapterRef = Ref.ObjectRef<BaseRecyclerAdapter<OrderInfoBeanGold>>()
        mAdapterRef.element = GoodOrderMainAdapter(
                this
                , list, baseActivity, mAdapterRef, R.layout.gold_good_item_order_list, list)
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_8)
                .setRightPadding(R.dimen.dp_8)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build())
        // A zero change duration makes notifyDataSetChanged redraw the row without a change
        // animation.
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapterRef.element
        return mAdapterRef.element
    }

    /**
     * Builds the goods list nested inside an order row. The 6dp corner value and the outer order
     * are handed to GoodMainItemAdapter.
     */
    internal fun initMainItemRecyclerAdapter(
            baseActivity: BaseActivity
            , recyclerView: RecyclerView
            , list: ArrayList<GoodInfoBean>
            , outInfo: OrderInfoBeanGold
            , outList: ArrayList<OrderInfoBeanGold>
            , outAdapter: BaseRecyclerAdapter<OrderInfoBeanGold>): BaseRecyclerAdapter<GoodInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val corner = StringUtil.dp2px(6f)
        val mAdapter = GoodMainItemAdapter(
                this
                , list
                , corner
                , outInfo
                , R.layout.gold_good_item_order_item
                , list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Tapping a goods item opens its detail, with the label "商品" used when the item has no
            // name.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                GoodDetailActivity.newInstance(mContext
                        , getGoodType(bean)
                        , bean.goodsId
                        , bean.name ?: "商品"
                        , bean)
            }
        })



        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Returns 0 for every item. payOrderDialog reads 0 as the balance-payment case.
     */
    internal fun getGoodType(info: GoodInfoBean): Int {
        return 0
    }

    /**
     * The entryType parameter shadows the field of the same name. A value other than 0, 1 or 2
     * shows the cancel prompt, but confirming it does nothing because the when below has no else
     * branch.
     */
    internal fun cancelOrder(info: OrderInfoBeanGold, entryType: Int) {
        var msg = "确定取消订单吗？"
        if (entryType == cancelOrderType) {
            msg = "确定取消订单吗？"
        } else if (entryType == deleteOrderType) {
            msg = "确定删除订单吗？"
        } else if (entryType == completeOrderType) {
            msg = "确定已收货吗？"
        }
        // No request is sent until the user confirms, and dismissing the dialog sends nothing.
        val fragment = AppTipDialogFragment.newInstance(msg)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                when {
                    entryType == cancelOrderType -> requestCancelOrder(info)
                    entryType == deleteOrderType -> requestDeleteOrder(info)
                    entryType == completeOrderType -> requestCompleteOrder(info)
                }
            }
        }
        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Shows a blocking loading dialog, then sends the cancel request. CancelOrderObserver receives
     * this activity and the order to handle the reply. The complete and delete requests below
     * follow the same pattern.
     */
    private fun requestCancelOrder(info: OrderInfoBeanGold
    ) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().goldCancelOrderQs(info.id)
                , mContext
                , this
                , CancelOrderObserver(this, info, mContext))
    }

    private fun requestCompleteOrder(info: OrderInfoBeanGold
    ) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().goldCompleteOrderQs(info.id)
                , mContext
                , this
                , CompleteOrderObserver(this, info, mContext))
    }


    private fun requestDeleteOrder(info: OrderInfoBeanGold
    ) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().goldDeleteOrderQs(info.id)
                , mContext
                , this
                , DeleteOrderObserver(this, info, mContext))
    }

    /**
     * The payment method of the current pay attempt. It is set before requestPayOrder and read by
     * dealPay when the response arrives.
     */
    internal var way = 0

    internal fun payOrderDialog(
            info: OrderInfoBeanGold
    ) {
        // Trace: with a non-empty goods list, every item gives type 0, so isQianbao ends true and
        // the order is paid from balance without a dialog. With a null or empty list, it is false
        // and the payment dialog is shown.
        val goodsList = info.goodsList
        val isQianbao = if (goodsList.isNullOrEmpty()) false else {
            var isQianbao = true
            for (i in goodsList) {
                isQianbao = when (getGoodType(i)) {
                    0 -> true
                    else -> false
                }
            }
            isQianbao
        }
        if (isQianbao) {
            way = Constant.TYPE_ZHIFU_YUE
            requestPayOrder(info)
            return
        }
        val fragment = ZhifuDialogFragment.newInstance(info.actualPaymentSum, 1, true)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // The method the user picks in the dialog becomes way before the request is sent.
                way = type
                requestPayOrder(info)
            }
        }
        fragment.show(supportFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * Remembered so that paySuccess, which may run later from a WxPayEvent, knows which order to
     * update.
     */
    private var orderInfo: OrderInfoBeanGold? = null
    private fun requestPayOrder(
            info: OrderInfoBeanGold
    ) {
        orderInfo = info
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().goldPayOrder(info.id, way)
                , mContext
                , this
                , object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GoodOrderDetailActivity, null, 1)
                // An empty or null payload is treated as an immediate success. A non-empty one is
                // handed to dealPay for the chosen way.
                if (t.data.isNullOrEmpty()) {
                    paySuccess()
                } else {
                    dealPay(t.data)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GoodOrderDetailActivity, errorInfo, null, 1)
            }
        })
    }

    private fun dealPay(data: String?) {
        // A missing payload shows the failure toast and stops.
        if (data.isNullOrEmpty()) {
            mContext.showToast("支付失败")
            return;
        }
        when (way) {
            Constant.TYPE_ZHIFU_ZFB -> {

            }
            Constant.TYPE_ZHIFU_WX -> {

            }
            Constant.TYPE_ZHIFU_YUE -> {

            }
            else -> {

            }
        }
    }


    /**
     * If orderInfo is null, only the toast is shown. Otherwise the order object is changed in
     * place to the awaiting-shipment status, the event is posted, and the screen closes.
     */
    private fun paySuccess(tipText: String = "支付成功") {
        mContext.showToast(tipText)
        if (orderInfo != null) {
            orderInfo?.status = Constant.ORDER_STATUS_DAIFAHUO
            mAdapter.notifyDataSetChanged()
            // The second argument is the fixed code 4, and the third is the paid order's id.
            val event = AdapterRefreshOrderEvent(eventType, 4, orderInfo?.id)
            EventBusUtil.post(event)
            this.finish()
        }
    }

    /**
     * Only events whose extData equals this screen's hashCode as a string and whose type is 1 are
     * handled; events meant for other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "BusEvent")

        if (eventBus.extData == "" + mContext.hashCode()
                && eventBus.type == 1) {
            // errCode 0 counts as success, -2 as a user cancel, and any other value as a failure.
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }
}
