/*
 * Runs the payment screen for one order. It loads the order by id, shows its route, driver and
 * prices, lets the user pick one of four payment methods and an optional coupon, then submits the
 * payment. Address, shop, phone and entry-type data reach the screen through a sticky
 * DaijiaAddressInfoEvent posted by newInstance, and are only passed on to DaijiaPingjiaActivity
 * after payment. orderId and driverId come from the intent. initView wires the clicks and starts
 * requestData, whose result fills the views through initViewData and sets the price fields that
 * initPriceData draws. A UserCouponEvent triggers requestOrderCoupon to reprice, and confirm calls
 * requestPay; an empty server reply or a matching WxPayEvent ends in paySuccess.
 */
package peldarex.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.mine.DjqDetailActivity
import peldarex.hzy.app.mine.DjqListActivity

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.order.OrderUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 代驾支付界面
 */
class ZhifuDaijiaActivity : AppBaseActivity() {

    override fun getLayoutId(): Int = R.layout.main_activity_daijia_zhifu

    companion object{

        /**
         * Opens the screen. The address, shop, phone and entry-type values travel as a sticky
         * event rather than as intent extras, and only when startAddressEvent is non-null;
         * otherwise the receiving fields keep their defaults (null, empty phone, entry type 0).
         * orderId defaults to an empty string, so the extra is always present for the non-null
         * read in onCreate.
         */
        fun newInstance(mContext: BaseActivity,
                        startAddressEvent: SearchAddressEvent?,
                        endAddressEvent: SearchAddressEvent?,
                        shopInfo: PersonInfoBean? = null,
                        phone: String? = null,
                        entryType:Int = 0,
                        orderId: String = "",
                        driverId:Int = 0) {
            if (startAddressEvent != null) {
                EventBusUtil.postSticky(DaijiaAddressInfoEvent().apply {
                    this.startAddressEvent = startAddressEvent
                    this.endAddressEvent = endAddressEvent
                    this.shopInfo = shopInfo
                    this.phone = phone
                    this.entryType = entryType
                })
            }
            mContext.startActivity(Intent(mContext, ZhifuDaijiaActivity::class.java)
                .putExtra("orderId", orderId)
                .putExtra("driverId", driverId))
        }
    }

    /**
     * Carrier for the sticky hand-off from newInstance to eventInfo; every field is optional and
     * defaults to null or 0.
     */
    class DaijiaAddressInfoEvent {
        var startAddressEvent: SearchAddressEvent? = null
        var endAddressEvent: SearchAddressEvent? = null
        var shopInfo: PersonInfoBean? = null
        var phone: String? = null
        var entryType: Int = 0
    }

    private var startAddressEvent:SearchAddressEvent? = null
    private var endAddressEvent:SearchAddressEvent? = null
    private var eventPhone:String = ""
    private var eventEntryType:Int = 0//预约类型 0=立即呼叫、1=预约单、2=代叫代驾
    private var eventShopInfo:PersonInfoBean? = null
    /**
     * Sticky subscriber, so the event posted before startActivity can still be delivered once this
     * activity is subscribed. A null phone is stored as an empty string so it can later be passed
     * on as a non-null value.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun eventInfo(event:DaijiaAddressInfoEvent){
        startAddressEvent = event.startAddressEvent
        endAddressEvent = event.endAddressEvent
        eventPhone = event.phone?:""
        eventEntryType = event.entryType
        eventShopInfo = event.shopInfo
    }

    /**
     * Sticky events are cleared on every start, after eventInfo has had its chance to copy the
     * address data into the fields above; those copies remain for paySuccess.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    private var orderId:String = ""
    private var driverId:Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so orderId and driverId already hold their
        // values when any base-class code in onCreate runs.
        driverId = intent.getIntExtra("driverId",driverId)
        // The !! relies on the launcher supplying an orderId extra; newInstance always does, with
        // an empty string as the default.
        orderId = intent.getStringExtra("orderId")!!
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        // Cash starts selected to match the default paymentType. Each of the four option listeners
        // below deselects the other three and sets paymentType, so exactly one option shows as
        // selected and it always agrees with the value sent by requestPay.
        findViewById<TextViewApp>(R.id.xianjin_zhifu).isSelected = true
        findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
                findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
                findViewById<TextViewApp>(R.id.yue_zhifu).isSelected = false
                findViewById<TextViewApp>(R.id.xianjin_zhifu).isSelected = false
                paymentType = Constant.TYPE_ZHIFU_ZFB
            }
        })
        findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
                findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
                findViewById<TextViewApp>(R.id.yue_zhifu).isSelected = false
                findViewById<TextViewApp>(R.id.xianjin_zhifu).isSelected = false
                paymentType = Constant.TYPE_ZHIFU_WX
            }
        })
        findViewById<TextViewApp>(R.id.yue_zhifu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
                findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
                findViewById<TextViewApp>(R.id.yue_zhifu).isSelected = true
                findViewById<TextViewApp>(R.id.xianjin_zhifu).isSelected = false
                paymentType = Constant.TYPE_ZHIFU_YUE
            }
        })
        findViewById<TextViewApp>(R.id.xianjin_zhifu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
                findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
                findViewById<TextViewApp>(R.id.yue_zhifu).isSelected = false
                findViewById<TextViewApp>(R.id.xianjin_zhifu).isSelected = true
                paymentType = Constant.TYPE_ZHIFU_XIANJIN
            }
        })
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A click is dropped when AppUtil.isFastClick reports true, so a quick double tap
                // does not send two pay requests.
                if(AppUtil.isFastClick()){
                    return
                }
                AppUtil.hideInput(this@ZhifuDaijiaActivity)
                requestPay()
            }
        })
        findViewById<LayoutTextWithContent>(R.id.daijinquan_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                // The chosen coupon comes back through the UserCouponEvent subscriber below, not
                // through an activity result.
                DjqListActivity.newInstance(mContext,true)
            }
        })
        initData()
    }

    /**
     * With a null coupon or id 0, the coupon is cleared and the order-level prices are drawn
     * again. Otherwise the label states the rule: a full-reduction coupon reads as
     * 满<useCondition>元减<money>元, and any other type reads as the discountVal percentage capped at
     * maxDeductionMoney. The server is then asked to reprice with the new couponId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DjqDetailActivity.UserCouponEvent){
        event.info.let {
            if (it == null || it.id == 0) {
                this@ZhifuDaijiaActivity.couponId = 0
                findViewById<LayoutTextWithContent>(R.id.daijinquan_text).contentStr = ""
                initPriceData()
                return
            }
            this@ZhifuDaijiaActivity.couponId = it.id
            findViewById<LayoutTextWithContent>(R.id.daijinquan_text).contentStr = StringBuilder()
                .apply {
                    if (it.type == Constant.COUPON_TYPE_MANJIANQUAN) {
                        append("满${AppUtil.formatPrice(it.useCondition)}元减")
                        append(AppUtil.formatPrice(it.money))
                    } else {
                        append("需支付金额")
                        append(AppUtil.formatPrice(it.discountVal))
                        append("%，最多抵扣")
                        append(AppUtil.formatPrice(it.maxDeductionMoney))
                    }
                    append("元")
                }.toString()
            requestOrderCoupon()
        }
    }

    private var couponId:Int = 0
    /**
     * Asks the server whether couponId applies to orderId. When isCan is 0, the reason is shown,
     * the coupon is cleared and the order prices are drawn again. On success only the views
     * change. orderSum, actualPaymentSum and couponSum keep the values from requestData, so a
     * later initPriceData call shows the prices without the coupon.
     */
    private fun requestOrderCoupon(){
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getOrderCouponInfo(orderId, couponId),mContext, this,
            object : HttpObserver<OrderInfoBean>(mContext) {
                override fun next(t: BaseResponse<OrderInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhifuDaijiaActivity, null, 1)
                    t.data?.let {bean ->
                        if(bean.isCan == 0){
                            mContext.showToast(bean.reason)
                            this@ZhifuDaijiaActivity.couponId = 0
                            findViewById<LayoutTextWithContent>(R.id.daijinquan_text).contentStr = ""
                            initPriceData()
                            return
                        }
                        findViewById<TextViewApp>(R.id.real_price_text).text = AppUtil.formatPrice(bean.actualPaymentSum)
                        findViewById<TextViewApp>(R.id.old_price_text).text = AppUtil.formatPrice(bean.orderSum) + "元"
                        findViewById<TextViewApp>(R.id.old_price_text).paint.isStrikeThruText = true//带横线
                        // The struck-through original price is hidden when nothing was deducted,
                        // meaning both totals are equal or couponSum is zero or negative.
                        findViewById<TextViewApp>(R.id.old_price_text).visibility = if (bean.orderSum == bean.actualPaymentSum ||bean.couponSum<=0)
                            View.GONE else View.VISIBLE
                    }
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhifuDaijiaActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * Both first load and retry show the empty-layout loading state before fetching the order.
     */
    private fun initData(){
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // Fetches the whole order; a response with null data leaves the views untouched.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.orderInfo(orderId), mContext, this,
            object : HttpObserver<OrderInfoBean>(mContext) {
                override fun next(t: BaseResponse<OrderInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhifuDaijiaActivity, null)
                    t.data?.let {
                        this@ZhifuDaijiaActivity.initViewData(it)
                    }
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhifuDaijiaActivity, errorInfo, null)
                }
            })
    }

    /**
     * 是否是代喊代驾单
     */
    private fun isDaibaoyang(info: OrderInfoBean? = null):Boolean{
        // With an order, this is true for the ORDER_TYPE_DAIBAOYANGDAN order type or when the
        // author type is the merchant or driver constant. Without an order, it falls back to entry
        // type 2 from the sticky event.
        return if (info != null) {
            info.type == Constant.ORDER_TYPE_DAIBAOYANGDAN ||
                info.authorType == Constant.ORDER_AUTHOR_TYPE_SHANGJIA ||
                info.authorType == Constant.ORDER_AUTHOR_TYPE_DAIJIA
        } else {
            eventEntryType == 2
        }
    }

    /**
     * 是否多代驾
     */
    private fun isDuoDaijia():Boolean{
        // driverNum stays 1 until initViewData reads it from the order, so this returns false
        // before the order loads.
        return driverNum > 1
    }
    private var driverNum = 1//1单代驾，2双代驾
    /**
     * Fills the screen from the loaded order. In a multi-driver order it first narrows the driver
     * list to this screen's driverId and copies that driver's status and sums onto the order. All
     * later reads then see a single driver's figures.
     */
    private fun initViewData(info: OrderInfoBean) {
        driverNum = info.orderDetail.driverNum
        if (isDuoDaijia() && info.orderDriverList.isNotEmpty()) {
            // The loop walks backwards so removeAt does not shift entries not yet visited. For
            // example, with drivers [5, 7] and driverId 7, index 1 is kept and its sums are
            // copied, then index 0 is removed, leaving [7]. If no driver matches, the list ends up
            // empty and the order-level sums stay.
            for (index in info.orderDriverList.size - 1 downTo 0) {
                val driverInfo = info.orderDriverList[index]
                if (driverInfo.driverId != driverId) {
                    info.orderDriverList.removeAt(index)
                } else {
                    info.status = driverInfo.status
                    info.orderSum = driverInfo.income
                    info.couponSum = driverInfo.couponSum
                    info.actualPaymentSum = driverInfo.actualPaymentSum
                }
            }
        }
        findViewById<TextViewApp>(R.id.chufadi_text).text = info.orderDetail.startAddr
        findViewById<TextViewApp>(R.id.mudidi_text).text = info.orderDetail.endAddr
        // The destination row is hidden for multi-driver orders, or when endLat is exactly 0.0,
        // which is taken as having no destination.
        if (isDuoDaijia() || info.orderDetail.endLat == 0.0) {
            findViewById<LinearLayout>(R.id.mudidi_layout).visibility = View.GONE
        }
        if (isDaibaoyang(info)) {
            findViewById<TextViewApp>(R.id.yuliu_shouji_text).text = "预留手机号："+info.orderDetail.tel
        }
        findViewById<LinearLayout>(R.id.yuliu_shouji_layout).visibility =
            if (isDaibaoyang(info)) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.yuliu_shouji_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.callPhoneToActivity(mContext, info.orderDetail.tel)
            }
        })
        // After the narrowing above, the first entry is the matching driver in a multi-driver
        // order.
        if (info.orderDriverList.isNotEmpty()) {
            findViewById<TextViewApp>(R.id.daijia_text).let {
                it.visibility = View.VISIBLE
                it.text = info.orderDriverList[0].driverInfo.nickname
            }
        } else {
            findViewById<TextViewApp>(R.id.daijia_text).visibility = View.GONE
        }
        findViewById<TextViewApp>(R.id.zhifu_status_text).text =
            "(" + OrderUtil.getPaymentStatusTipText(info) + ")"
        // A paid order hides the payment controls and replaces the status text with one that also
        // names the payment type.
        if (info.paymentStatus == Constant.PAY_STATUS_YIZHIFU) {
            findViewById<LinearLayout>(R.id.zhifu_action_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.zhifu_status_text).text =  "(已支付 ${OrderUtil.getPaymentTypeTipText(info)})"
        } else {
            findViewById<LinearLayout>(R.id.zhifu_action_layout).visibility = View.VISIBLE
        }
        // These fields are the baseline that initPriceData and the coupon-clearing paths go back
        // to.
        orderSum = info.orderSum
        actualPaymentSum = info.actualPaymentSum
        couponSum = info.couponSum
        initPriceData()
        if(info.orderDriverList.isNotEmpty()){
            // Distance and duration both go through AppUtil.formatPrice, so they share the price
            // number format.
            val driverRouteInfo = info.orderDriverList[0].orderDriverRouteInfo
            findViewById<TextViewApp>(R.id.juli_time_text).text = StringBuilder()
                .apply {
                    append("本次行驶")
                    append(AppUtil.formatPrice(driverRouteInfo.totalDistance))
                    append("公里，用时")
                    append(AppUtil.formatPrice(driverRouteInfo.totalDuration))
                    append("分钟")
                }.toString()
        }
    }

    /**
     * Draws the prices from the stored fields. For example, with orderSum 100, actualPaymentSum 80
     * and couponSum 20, it shows 80 and a visible struck-through 100元. With couponSum 0, the old
     * price is hidden.
     */
    private fun initPriceData(){
        findViewById<TextViewApp>(R.id.real_price_text).text = AppUtil.formatPrice(actualPaymentSum)
        findViewById<TextViewApp>(R.id.old_price_text).text = AppUtil.formatPrice(orderSum) + "元"
        findViewById<TextViewApp>(R.id.old_price_text).paint.isStrikeThruText = true//带横线
        findViewById<TextViewApp>(R.id.old_price_text).visibility = if (orderSum == actualPaymentSum || couponSum<=0)
            View.GONE else View.VISIBLE
    }

    private var orderSum = 0.0
    private var actualPaymentSum = 0.0
    private var couponSum = 0.0
    private var paymentType: Int = Constant.TYPE_ZHIFU_XIANJIN //支付方式 0=支付宝、1=微信、2=余额、3=现金支付
    /**
     * A couponId of 0 means no coupon and is sent as null. A null or empty reply is treated as a
     * finished payment. Any other string is handed to dealPay as the payment data.
     */
    private fun requestPay() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.payOrder(orderId,paymentType,if(couponId == 0) null else couponId),
            mContext,this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhifuDaijiaActivity, null, 1)
                    if (t.data.isNullOrEmpty()) {
                        paySuccess()
                    } else {
                        dealPay(t.data)
                    }

                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhifuDaijiaActivity, errorInfo, null, 1)
                }

            })
    }

    /**
     * 处理支付对象
     */
    private fun dealPay(data: String?) {
        // Missing payment data is reported as a failed payment.
        if (data.isNullOrEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        when(paymentType){

        }
    }

    /**
     * Announces success with PaySuccessDaijiaEvent, then opens DaijiaPingjiaActivity with the
     * address, shop, phone and entry-type values captured from the sticky event, then closes this
     * screen.
     */
    private fun paySuccess() {
        mContext.showToast("支付成功")
        EventBusUtil.post(PaySuccessDaijiaEvent())
        DaijiaPingjiaActivity.newInstance(mContext,orderId,startAddressEvent,
            endAddressEvent, eventShopInfo, eventPhone, eventEntryType, driverId)
        finish()
    }

    class PaySuccessDaijiaEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: WxPayEvent) {
        LogUtil.show("==event.extData:${event.extData}","WxPayEvent")
        if (event.extData == "${mContext.hashCode()}" && event.type == 1) {
            if (event.errCode == 0) {
                paySuccess()
            } else if (event.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }
}
