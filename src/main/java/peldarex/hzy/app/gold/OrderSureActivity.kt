/*
 * Shows an order-confirmation screen for goods grouped into CarInfoBean groups, with the delivery
 * address, per-group remarks and totals, then submits the order. The caller goes through
 * newInstance, which hands the goods over as a sticky OrderInfoEvent that eventInfo stores in list
 * before initView copies it into mList for the nested group and goods adapters. The address state
 * comes from the first entry of the server's address list and is replaced by a SearchAddressEvent
 * tagged with this screen's hashCode. The confirm button needs an address, picks a payment way,
 * then requestPayOrderGood serialises every good and calls createOrderGold. A successful result,
 * immediate or reported later by WxPayEvent, ends in paySuccess.
 */
package peldarex.hzy.app.gold

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.google.gson.Gson

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.common.InputContentDialogFragment
import peldarex.hzy.app.common.ZhifuDialogFragment
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.AddCarInfo
import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.gold_good_activity_order_sure.*
import kotlinx.android.synthetic.main.gold_good_item_order_item.view.*
import kotlinx.android.synthetic.main.gold_good_item_order_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 确认订单
 */
class OrderSureActivity : AppBaseActivity() {
    /**
     * Backs the outer adapter; filled once from list in initOrderData with the same CarInfoBean
     * objects, so remarks edited through the adapter are also seen on list.
     */
    private val mList = ArrayList<CarInfoBean>()
    /**
     * Outer adapter over mList; it must be set in initView before initOrderData calls
     * notifyDataSetChanged on it.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<CarInfoBean>
    /**
     * Read from the launching Intent in onCreate; 0 when the extra is absent.
     */
    private var entryType: Int = 0
    /**
     * Goods handed over by eventInfo(OrderInfoEvent); null when the screen was started without a
     * list, in which case initOrderData sets up nothing and requestPayOrderGood reports no order
     * data.
     */
    private var list: ArrayList<CarInfoBean>? = null
    /**
     * Id of the chosen delivery address; 0 means none, which blocks the confirm button.
     */
    private var addressId: Int = 0
    /**
     * Payment way sent to createOrderGold, taken from the payment dialog or set to
     * Constant.TYPE_ZHIFU_YUE for exchanges.
     */
    private var way: Int = 0

    /**
     * Carrier for the goods list between newInstance and this activity, since the list is not put
     * into the Intent.
     */
    class OrderInfoEvent {
        var list: ArrayList<CarInfoBean>? = null
    }

    /**
     * Sticky, so the event posted by newInstance before startActivity is still delivered once this
     * activity registers with the bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderInfoEvent) {
        list = event.list
    }

    override fun onStart() {
        super.onStart()
        // Clears sticky events after start, so a later launch that posts no list does not pick up
        // this screen's list again.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int = R.layout.gold_good_activity_order_sure

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the value is already in place for any code the base
        // onCreate runs.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newInstance(
            mContext: BaseActivity,
            entryType: Int,
            list: ArrayList<CarInfoBean>?
        ) {
            // Stops here when isNoLoginToLogin returns false, so neither the event nor the
            // activity is started.
            if (!mContext.isNoLoginToLogin()) return
            // A null list posts nothing, leaving the activity without goods.
            if (null != list) {
                val event = OrderInfoEvent()
                event.list = list
                EventBusUtil.postSticky(event)
            }
            val intent =
                Intent(mContext, OrderSureActivity::class.java).putExtra("entryType", entryType)
            mContext.startActivity(intent)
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

    override fun initView() {
        // The two false arguments are passed as they stand to ViewUtil.initSrlNestScroll for srl
        // and nest_scroll_view.
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view, false, false)
        layout_header.setTitle("确认订单")
        // Opens the address list in select mode; the last argument is this screen's hashCode
        // string, which eventInfo(SearchAddressEvent) compares against to accept only selections
        // made for this screen.
        address_layout.setOnClickListener {
            // Ignores repeated taps inside AppUtil.isFastClick's window.
            if (AppUtil.isFastClick()) return@setOnClickListener
            AddressListActivity.newInstance(
                mContext,
                AddressListActivity.ENTRY_TYPE_SELECT,
                "收货地址",
                0,
                "" + mContext.hashCode()
            )
        }
        // The adapter must exist before initOrderData, which notifies it after filling mList.
        mAdapter = initMainRecyclerAdapter(mContext, recycler_view_order, mList)
        initOrderData()
        // Loads the default address; it runs after the order data so the goods and totals are set
        // up first.
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AddressListActivity.RefreshAddressList) {
        requestData()
    }

    private fun initData() {
        requestData()
    }

    /**
     * Sums the good count and price over every good of every group and labels the confirm button
     * by good type. Example: integral goods with integral 100 and numGood 2, and integral 50 and
     * numGood 0, give goodSumTotal 3 and priceSumTotal 250, shown through AppUtil.formatPrice with
     * the integral suffix.
     */
    private fun initOrderData() {
        if (list != null) {
            var goodSumTotal = 0
            // running total shared by all goods, integral and price alike
            var priceSumTotal = 0.0
            mList.clear()
            mList.addAll(list!!)
            mAdapter.notifyDataSetChanged()
            for (item in mList) {
                for (childItem in item.goodsList) {
                    var goodNum = childItem.numGood
                    // A quantity of 0 counts as one piece, matching the "1" sent in
                    // requestPayOrderGood.
                    goodSumTotal += if (goodNum == 0) 1 else childItem.numGood
                    when(getGoodType(childItem)) {
                        0 -> {
                            priceSumTotal += childItem.integral * if (childItem.numGood == 0) 1 else childItem.numGood
                            // The total text is rewritten on every good, so the last good's type
                            // decides the final format.
                            total_price_text.text = "${AppUtil.formatPrice(priceSumTotal)}积分"
                            confirm_text.text = "确认兑换"
                        }
                        1 -> {
                            priceSumTotal += childItem.price * if (childItem.numGood == 0) 1 else childItem.numGood
                            total_price_text.text = AppUtil.formatPriceWithRmb(priceSumTotal)
                            confirm_text.text = "提交订单"
                        }
                        else -> {
                            priceSumTotal += childItem.price * if (childItem.numGood == 0) 1 else childItem.numGood
                            total_price_text.text = AppUtil.formatPriceWithRmb(priceSumTotal)
                            confirm_text.text = "提交订单"
                        }
                    }
                }
            }
            good_sum_text.text = "共${goodSumTotal}件商品"
            // The listener captures priceSumTotal after the loop, so the payment dialog gets the
            // full total.
            confirm_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                if (addressId == 0) {
                    mContext.showToast("请选择收货地址")
                    return@setOnClickListener
                }
                // The button's label, set by the last good's type above, chooses between opening
                // the payment dialog and submitting straight away.
                if (confirm_text.text == "提交订单") {
                    ZhifuDialogFragment.newInstance(
                        priceSumTotal,
                        1,
                        true
                    ).apply {
                        setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                            override fun onConfirmClick(type: Int) {
                                // The dialog's chosen type becomes way before the request reads
                                // it.
                                way = type
                                requestPayOrderGood()
                            }
                        })
                        show(supportFragmentManager, ZhifuDialogFragment::class.java.name)
                    }
                } else {
                    // Exchanges skip the payment dialog and are sent with way set to
                    // Constant.TYPE_ZHIFU_YUE.
                    way = Constant.TYPE_ZHIFU_YUE
                    requestPayOrderGood()
                }
            }
        }
    }

    /**
     * Uses only the first address of the returned page; an empty page resets addressId to 0 and
     * shows the no-address tip instead.
     */
    private fun initViewData(data: BasePageInfoBean<AddressListBean>) {
        val list = data.list
        if (list.isNotEmpty()) {
            val bean = list[0]
            address_root_layout.visibility = View.VISIBLE
            no_address_tip_text.visibility = View.INVISIBLE
            addressId = bean.id
            address_area_text.text = "${bean.province}${bean.city}${bean.county}${bean.area}${bean.address}"
            address_name_text.text = bean.linkman
            address_phone_text.text = bean.mobile
        } else {
            addressId = 0
            address_root_layout.visibility = View.INVISIBLE
            no_address_tip_text.visibility = View.VISIBLE
        }
    }

    private fun requestData() {
        // Requests page 1 of the user's address list; a response with null data leaves the current
        // address state untouched.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().addressListGold(
                getUserId(mContext),
                1
            ), mContext, this, object : HttpObserver<BasePageInfoBean<AddressListBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                    // nextInfoCommon and errorInfoCommon are given srl and page 1, the same page
                    // this request asks for.
                    BaseRequestUtil.nextInfoCommon(mContext, this@OrderSureActivity, srl, 1)
                    val data = t.data
                    if (data != null) {
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@OrderSureActivity, errorInfo, srl, 1)
                }
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Accepts only events whose eventType is this screen's hashCode, the tag passed to
        // AddressListActivity; a null addressInfo changes nothing.
        if (event.eventType == "" + mContext.hashCode()) {
            val addressInfo = event.addressInfo
            if (addressInfo != null) {
                address_root_layout.visibility = View.VISIBLE
                no_address_tip_text.visibility = View.INVISIBLE
                // Overrides the address loaded by requestData, until a RefreshAddressList event
                // reloads the first address.
                addressId = addressInfo.id
                address_area_text.text =
                    "${addressInfo.province}${addressInfo.city}${addressInfo.county}${addressInfo.area}${addressInfo.address}"
                address_name_text.text = addressInfo.linkman
                address_phone_text.text = addressInfo.mobile
            }
        }
    }

    /*主订单*/
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<CarInfoBean>
    ): BaseRecyclerAdapter<CarInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        // A local lateinit shadowing the field, so the anonymous adapter can pass itself into each
        // nested adapter from initView after this assignment.
        lateinit var mAdapter: BaseRecyclerAdapter<CarInfoBean>
        mAdapter = object :
            BaseRecyclerAdapter<CarInfoBean>(
                R.layout.gold_good_item_order_list,
                list
            ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // Each bind builds a fresh goods adapter for the group's goodsList on the row's
                // own inner RecyclerView.
                if (holder is MainViewHolder) {
                    //主要信息
                    val bean = list[position]
                    val itemView = holder.itemView
                    //商品列表
                    initMainItemRecyclerAdapter(
                        baseActivity, itemView.recycler_view_order_item, bean.goodsList, bean,
                        list, mAdapter
                    )
                    itemView.shop_name_layout.visibility = View.GONE
                    itemView.view_temp_order_list.visibility = View.VISIBLE
                    itemView.order_status_text_order.visibility = View.GONE
                    // The group subtotal row is shown only for groups with more than one good; a
                    // single good already shows its own price.
                    itemView.total_price_layout.visibility =
                        if (bean.goodsList.size > 1) View.VISIBLE else View.GONE
                    itemView.total_price_text_tip.text = "总价:"
                    var priceSum = 0.0
                    //总价
                    if (bean.goodsList.isNotEmpty()) {
                        // The first good's type decides how the whole group is summed and
                        // formatted. Example: integrals 30 and 20 with numGood 1 and 0 give
                        // priceSum 50, formatted through AppUtil.formatPrice with the integral
                        // suffix.
                        when(getGoodType(bean.goodsList[0])) {
                            0 -> {
                                bean.goodsList.forEach {
                                    priceSum += it.integral * if (it.numGood == 0) 1 else it.numGood
                                }
                                itemView.total_price_text_order.text = "${AppUtil.formatPrice(priceSum)}积分"
                            }
                            1 -> {
                                bean.goodsList.forEach {
                                    priceSum += it.price * if (it.numGood == 0) 1 else it.numGood
                                }
                                itemView.total_price_text_order.text = AppUtil.formatPriceWithRmb(priceSum)
                            }
                            else -> {
                                bean.goodsList.forEach {
                                    priceSum += it.price * if (it.numGood == 0) 1 else it.numGood
                                }
                                itemView.total_price_text_order.text = AppUtil.formatPriceWithRmb(priceSum)
                            }
                        }
                    } else {
                        // An empty group shows priceSum 0.0 in the RMB format.
                        itemView.total_price_text_order.text = AppUtil.formatPriceWithRmb(priceSum)
                    }
                    /*操作*/
                    itemView.order_action_layout.visibility = View.GONE
                    itemView.dingdanbeizhu.visibility = View.VISIBLE
                    // A null remark shows as empty text.
                    itemView.dingdanbeizhu.text = bean.buyerRemark ?: ""

                    itemView.dingdanbeizhu.setOnClickListener {
                        // Edits write back into this bean, which requestPayOrderGood later joins
                        // into the order remark.
                        openInputContentDialog(itemView.dingdanbeizhu, bean)
                    }
                }
            }
        }
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_8).setRightPadding(R.dimen.dp_8).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        // A change duration of 0 stops the item animator cross-fading rows on change
        // notifications.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /*备注*/
    private fun openInputContentDialog(
        textView: TextView, info: CarInfoBean,
        maxLength: Int = 500,
        isInputNumber: Boolean = false, isInputFloat: Boolean = false
    ) {
        // Passes the view's hint and current text into the dialog; on confirm the same text goes
        // to the TextView and to info.buyerRemark so they stay in step.
        if (AppUtil.isFastClick()) return
        InputContentDialogFragment.newInstance(
            textView.hint.toString(), textView.text.toString(),
            maxLength, isInputNumber, isInputFloat
        ).apply {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    textView.text = content
                    info.buyerRemark = content
                }
            })
            show(supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
    }

    /*商品列表*/
    @SuppressLint("SetTextI18n")
    internal fun initMainItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>,
        outInfo: CarInfoBean, outList: ArrayList<CarInfoBean>,
        outAdapter: BaseRecyclerAdapter<CarInfoBean>
    ): BaseRecyclerAdapter<GoodInfoBean> {
        // Nested scrolling is off, as for the outer list, so scrolling stays with the outer scroll
        // view.
        recyclerView.isNestedScrollingEnabled = false
        val corner = StringUtil.dp2px(6F)
        val rowAdapter = object :
            BaseRecyclerAdapter<GoodInfoBean>(R.layout.gold_good_item_order_item, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                if (holder is MainViewHolder) {
                    //主要信息
                    val bean = list[position]
                    val itemView = holder.itemView
                    // Draws the divider under every good except the last. Example: with three
                    // goods it shows at positions 0 and 1 and is hidden at 2.
                    itemView.view_tip_order_item.visibility =
                        if (list.size > 1 && position != list.size - 1) View.VISIBLE else View.GONE
                    //图片
                    val photoRealList = StringUtil.getPhotoRealList(bean.photo)
                    if (photoRealList.isNotEmpty()) {
                        itemView.content_img_order_item.setImageURLRound(
                            photoRealList[0], corner
                        )
                    } else {
                        itemView.content_img_order_item.setImageURLRound(
                            R.drawable.default_placeholder, corner
                        )
                    }
                    itemView.title_text_order_item.text = bean.name
                    //rmb
                    itemView.money_tip_text_order_item.text = AppUtil.RMBTip
                    // Type 0 shows the integral with its suffix and hides the RMB sign; type 1
                    // shows the price with the RMB sign; any other type shows the price plus the
                    // integral used in brackets.
                    when(getGoodType(bean)) {
                        0 -> {
                            itemView.money_tip_text_order_item.visibility = View.GONE
                            itemView.price_text_order_item.text = AppUtil.formatPrice(bean.integral)
                            itemView.jifen_tip_text_order_item.visibility = View.VISIBLE
                            itemView.jifen_tip_text_order_item.text = "积分"
                            itemView.jifen_money_tip_text_order_item.visibility = View.GONE
                        }
                        1 -> {
                            itemView.money_tip_text_order_item.visibility = View.VISIBLE
                            itemView.price_text_order_item.text = AppUtil.formatPrice(bean.price)
                            itemView.jifen_tip_text_order_item.visibility = View.INVISIBLE
                            itemView.jifen_money_tip_text_order_item.visibility = View.GONE
                        }
                        else -> {
                            itemView.money_tip_text_order_item.visibility = View.VISIBLE
                            itemView.price_text_order_item.text = AppUtil.formatPrice(bean.price)
                            itemView.jifen_tip_text_order_item.visibility = View.INVISIBLE
                            itemView.jifen_money_tip_text_order_item.visibility = View.VISIBLE
                            itemView.jifen_money_tip_text_order_item.text = "（使用${AppUtil.formatPrice(bean.integral)}积分）"
                        }
                    }
                }
            }
        }
        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = rowAdapter
        return rowAdapter
    }

    /**
     * Returns 0 for any good, which every when-block here treats as an integral-priced good.
     */
    internal fun getGoodType(info: GoodInfoBean): Int {
        return 0
    }

    internal fun requestPayOrderGood() {
        // Shows the loading dialog before the request; the observers' common handlers are given
        // null in place of srl.
        mContext.showDialogLoading(true)
        var buyerRemark = ""
        // Reads the same CarInfoBean objects the adapters edit, so remarks typed into the list are
        // included.
        val list = this.list
        if (list != null && list.isNotEmpty()) {
            val orderList = ArrayList<AddCarInfo>()
            list.forEach {
                // The order takes one remark: the groups' remarks are joined, one a line.
                if (!it.buyerRemark.isNullOrEmpty()) {
                    // Example: group remarks "A", empty and "B" give buyerRemark "A\nB".
                    buyerRemark += (if (buyerRemark.isEmpty()) "" else "\n") + it.buyerRemark
                }
                // Every good of the group is sent, with a quantity of 0 sent as "1".
                it.goodsList.forEach { goodsBean ->
                    val addCarInfo = AddCarInfo()
                    addCarInfo.goodsId = goodsBean.goodsId.toString()
                    addCarInfo.num = if (goodsBean.numGood == 0) "1" else goodsBean.numGood.toString()
                    orderList.add(addCarInfo)
                }
            }
            // Serialises the list of goodsId and num pairs into the JSON string createOrderGold
            // takes.
            val itemOrderJson = Gson().toJson(orderList)
            LogUtil.show("itemOrderJson:$itemOrderJson", "json")
            BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().createOrderGold(
                    itemOrderJson, addressId, buyerRemark, way
                ), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@OrderSureActivity, null, 1)
                        val data = t.data
                        // An empty result means the order needs no further payment step and
                        // finishes at once; any other string is passed to dealPay.
                        if (data.isNullOrEmpty()) {
                            paySuccess()
                        } else {
                            dealPay(data)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@OrderSureActivity, errorInfo, null, 1)
                    }

                }
            )
        } else {
            mContext.showToast("没有需要支付的订单数据")
        }
    }

    private fun dealPay(data: String?) {
        // Null or empty data only shows the failure toast and returns.
        if (data.isNullOrEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        when (way) {
        }
    }

    /**
     * Posted by paySuccess for other subscribers; it carries no data.
     */
    class OrderPaySuccessEvent
    /**
     * Shows the toast, posts OrderPaySuccessEvent, opens GoodOrderListActivity with the title
     * "我的兑换", then finishes this screen so going back does not return to a submitted order.
     */
    private fun paySuccess(tipText: String = "下单成功") {
        mContext.showToast(tipText)
        EventBusUtil.post(OrderPaySuccessEvent())
        GoodOrderListActivity.newInstance(
            mContext,
            0,
            0,
            "我的兑换"
        )
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "BusEvent")
        // Handles only results tagged with this screen's hashCode and of type 1; anything else is
        // ignored.
        if (eventBus.extData == "" + mContext.hashCode()) {
            if (eventBus.type == 1) {
                if (eventBus.errCode == 0) {// 支付成功
                    paySuccess()
               } else if (eventBus.errCode == -2) {//用户取消
                   mContext.showToast("取消支付")
                } else {
                    mContext.showToast("支付失败")
                }
            }
        }
    }
}
