/*
 * Drives one screen of a driver-hire or car-service order, from calling for a driver through
 * waiting, the trip and its end. Order data comes in through the initViewType methods, and each
 * one sets `status`, resets the elapsed-seconds counter and shows or hides panels. Two timers
 * share that state: `timerUtil` refreshes the header subtitle from `timeDuration` and `status`,
 * and `timerUtilRequest` polls the order by `orderId` until `orderId` is cleared. Start and end
 * addresses arrive through a sticky event and must be present before `initView` runs. Creating or
 * cancelling an order sends a request and then moves the screen to the next or first state.
 */
package peldarex.hzy.app.main

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import peldarex.hzy.app.R
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.common.XieyiActivity
import peldarex.hzy.app.mine.OrderListFragment

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.base.PromptHttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.bean.PredictOrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find

class HujiaodjFragment : BaseFragment() {

    /**
     * 是否是从呼叫代驾跳转到呼叫等待接单
     */
    internal var isFromHujiaodj: Boolean = false
    /**
     * 入参订单id
     */
    internal var orderId: String = ""
    /**
     * 代驾id
     */
    internal var driverId = 0
    /**
     * 入参预计到达时间
     */
    private var duration: Int = 0
    /**
     * 入参距离
     */
    private var distance: Int = 0
    /**
     * 当前请求的状态
     */
    private var status = 0
    /**
     * 当前状态已持续的秒数
     */
    private var timeDuration = 0
    /**
     * 自动请求累计时间
     */
    private var timeDurationRequest = 0
    /**
     * Ticks the elapsed-seconds header. Created in `initView`, so calls made before that are
     * skipped by the safe calls.
     */
    private var timerUtil: TimerUtil? = null
    /**
     * Polls the order every `requestDuration`. It cancels itself when `orderId` is empty.
     */
    private var timerUtilRequest: TimerUtil? = null
    /**
     * 起始地点和终点
     */
    private var startAddressEvent: SearchAddressEvent? = null
    /**
     * When null, the destination row is hidden, and non-service orders are created without
     * destination fields.
     */
    private var endAddressEvent: SearchAddressEvent? = null
    /**
     * 代驾、带保养
     */
    private var entryType = 0
    /**
     * Sent only with non-service (driver) order creation, together with the isContinue flag.
     */
    private var couponId:String = ""
    /**
     * The value 2 marks the service flow whenever `isDaibaoyang` has no order info to check.
     */
    private var eventEntryType = 0
    /**
     * 代驾师傅手机号
     */
    private var driverPhone = ""
    /**
     * 带保养商家联系手机号
     */
    private var eventPhone = ""
    /**
     * Required, along with both addresses, before a service order can be created. Its id is sent
     * as the shop reference.
     */
    private var eventShopInfo: PersonInfoBean? = null

    //请求订单数据间隔时间
    private val requestDuration = 10 * 1000L

    /**
     * 同时支持多个代驾
     */
    internal var driverNum = 1

    /**
     * Status values run in trip order from 0 to 5. Each one has a matching initViewType method
     * that shows it.
     */
    companion object {

        /**
         * 等待呼叫代驾
         */
        const val STATUS_HUJIAODAIJIA = 0
        /**
         * 等待接单
         */
        const val STATUS_DENGDAIJIEDAN = 1
        /**
         * 等待代驾
         */
        const val STATUS_DENGDAIDAIJIA = 2
        /**
         * 行程等待
         */
        const val STATUS_XINGCHENGDENGDAI = 3
        /**
         * 正式行程开始
         */
        const val STATUS_XINGCHENGKAISHI = 4
        /**
         * 行程结束，代驾结束
         */
        const val STATUS_XINGCHENGJIESHU = 5

        /**
         * `couponId` has no default but comes after defaulted parameters. Callers must therefore
         * name it, or pass every argument by position. All values go into the argument bundle that
         * `onCreate` reads back.
         */
        fun newInstance(orderId: String, entryType: Int = 0,
                        driverId: Int = 0, isFromHujiaodj: Boolean = false,couponId: String): HujiaodjFragment {
            val fragment = HujiaodjFragment()
            val bundle = Bundle()
            bundle.putInt("driverId", driverId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isFromHujiaodj", isFromHujiaodj)
            bundle.putString("orderId", orderId)
            bundle.putString("couponId", couponId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sticky event payload that `eventInfo` copies into fields. `entryType` 2 here selects the
     * service flow when no order info is available.
     */
    class HujiaoDaijiaEvent {
        var startAddressEvent: SearchAddressEvent? = null
        var endAddressEvent: SearchAddressEvent? = null
        var entryType = 0
        var phone: String? = null
        var shopInfo: PersonInfoBean? = null
    }

    /**
     * Gives the base class the scroll root that `showEmptyLoading` and retry presumably cover.
     */
    override fun getEmptyLayout(): View {
        return mView.find<NestedScrollView>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // The keys must match those written by `newInstance`. Missing ints fall back to 0 and
            // the missing boolean falls back to false.
            orderId = args.getString("orderId")
            couponId = args.getString("couponId")
            entryType = args.getInt("entryType")
            isFromHujiaodj = args.getBoolean("isFromHujiaodj", false)
            driverId = args.getInt("driverId", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root only when the fragment is already visible. Otherwise
        // `setUserVisibleHint` builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Ignores visibility changes that come before `onCreateView` has set up the view. The
        // `isInitRoot` check below keeps `initRootLayout` to a single run.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Sticky delivery lets this receive an event posted before the fragment subscribed. `initView`
     * reads these fields for address labels and map markers, so the event has to land before that
     * runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: HujiaoDaijiaEvent) {
        startAddressEvent = event.startAddressEvent
        endAddressEvent = event.endAddressEvent
        eventEntryType = event.entryType
        eventPhone = event.phone ?: ""
        eventShopInfo = event.shopInfo
    }

    /**
     * With order info, it is true for a service-type order or for either of two author types.
     * Without info, the elvis branch falls back to `eventEntryType == 2`. For example, a null info
     * with `eventEntryType` 2 gives true.
     */
    private fun isDaibaoyang(info: OrderInfoBean? = null) = (info?.let {
        it.type == Constant.ORDER_TYPE_DAIBAOYANGDAN || it.authorType == Constant.ORDER_AUTHOR_TYPE_SHANGJIA || it.authorType == Constant.ORDER_AUTHOR_TYPE_DAIJIA
    } ?: let {
        eventEntryType == 2
    })

    override fun onStart() {
        super.onStart()
        // Clears sticky events once the fragment starts, so the event captured by `eventInfo` is
        // not redelivered to later subscribers.
        EventBusUtil.removeAllSticky()
    }

    /**
     * Header updates reach the host only when it is a `HujiaodaijiaActivity`. Under any other host
     * they do nothing.
     */
    private fun setHeaderTitle(title: String) {
        if (mContext is HujiaodaijiaActivity) {
            (mContext as HujiaodaijiaActivity).setHeaderTitle(title)
        }
    }
    private fun setHeaderBotTitle(title: String, visibility: Int = View.VISIBLE) {
        if (mContext is HujiaodaijiaActivity) {
            (mContext as HujiaodaijiaActivity).setHeaderBotTitle(title, visibility)
        }
    }

    /**
     * The default height is worked out at call time from `isDaibaoyang()` with no info, so it
     * follows `eventEntryType`. It is the screen height minus 52dp minus the bottom panel height.
     * If `dp2px` scaled by 3 on a 1920px screen, the non-service value would be 1920 − 156 − 720 =
     * 1044.
     */
    private fun viewSetAppbarHeight(appBarHeight:Int = if (isDaibaoyang()) {
        AppUtil.displayH - StringUtil.dp2px(52f) - StringUtil.dp2px(258f)
    } else {
        AppUtil.displayH - StringUtil.dp2px(52f) - StringUtil.dp2px(240f)
    }) {
        (parentFragment as? MainFragment)?.viewSetAppbarHeight(appBarHeight)
    }

    private fun refreshMarkerTitle(title: String) {
        (parentFragment as? MainFragment)?.refreshMarkerTitle(title)
    }

    /**
     * Passes the flag on to the parent `MainFragment`. It does nothing when this fragment is not
     * nested in one.
     */
    internal fun setDisallowRequestData(isDisAllowRequestData: Boolean = true) {
        (parentFragment as? MainFragment)?.setDisallowRequestData(isDisAllowRequestData)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both timers created in `initView` so they make no further period callbacks.
        timerUtil?.cancelTime()
        timerUtilRequest?.cancelTime()
    }

    /**
     * For example, a distance of 12345 becomes 12.345 before `AppUtil.formatPrice` formats it.
     */
    private fun getDistanceKm() = AppUtil.formatPrice(distance.toDouble() / 1000)

    /**
     * For example, a duration of 600 becomes 600000 ms for `getMinuteByMs`.
     */
    private fun getDurationMinute() = FormatTimeUtil.getMinuteByMs(duration * 1000)

    fun setDistanceAndTime(distance: Int, duration: Int) {
        // Values sent before the root layout exists are dropped, not stored. In that case the
        // trip-started header keeps using the older distance and duration.
        if (!isInitRoot()) {
            return
        }
        this.distance = distance
        this.duration = duration

        mView.find<TextViewApp>(R.id.juli_time_text).text = "全程${getDistanceKm()}公里，预计${getDurationMinute()}分钟到达"
    }

    /**
     * 请求预估信息
     */
    private fun requestYuguOrderInfo(startAddressEvent: SearchAddressEvent?,
                                     endAddressEvent: SearchAddressEvent?, driverId: Int? = null) {
        // Nothing is requested without a start address. The end coordinates go as null when there
        // is no destination, and `driverId` is sent only by the waiting-for-driver state.
        startAddressEvent?.run {
            // The US locale keeps a dot as the decimal separator, and the pattern always gives six
            // decimals. For example, 31.2 becomes "31.200000".
            val decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yuguOrderInfo(decimalFormat.format(latitude),
                    decimalFormat.format(longitude),
                    if (endAddressEvent == null) null else decimalFormat.format(endAddressEvent.latitude),
                    if (endAddressEvent == null) null else decimalFormat.format(endAddressEvent.longitude),
                    driverId,
                    orderId
            ), mContext, this@HujiaodjFragment,
                    object : HttpObserver<PredictOrderInfoBean>(mContext) {
                        override fun next(t: BaseResponse<PredictOrderInfoBean>) {
                            t.data?.run {
                                // Picks the tip text by `status`. The call state, and any value
                                // past trip-waiting, leaves `daijia_tip_text` unchanged.
                                when (status) {
                                    STATUS_HUJIAODAIJIA -> {

                                    }
                                    STATUS_DENGDAIJIEDAN -> {
                                        mView.find<TextViewApp>(R.id.daijia_tip_text).text =
                                                "预计等待${AppUtil.formatPrice(receiveDuration)}分钟"
                                    }
                                    STATUS_DENGDAIDAIJIA -> {
                                        mView.find<TextViewApp>(R.id.daijia_tip_text).text =
                                                "距离${AppUtil.formatPrice(startDistance)}公里，" +
                                                        "预计${AppUtil.formatPrice(startDuration)}分钟后到达"

                                    }
                                    STATUS_XINGCHENGDENGDAI -> {
                                        mView.find<TextViewApp>(R.id.daijia_tip_text).text =
                                                "等待行程开始，${AppUtil.formatPrice(waitDuration)}分钟内免费等待"
                                    }
                                }
                            }
                        }

                        // Failures are ignored, so the tip keeps whatever text it showed before.
                        override fun error(errorInfo: String?) {

                        }
                    })
        }
    }

    /**
     * 初始化：呼叫代驾
     */
    internal fun initViewTypeHujiaodaijia(info: OrderInfoBean? = null) {
        // Cancels both timers and zeroes both counters without restarting either, so nothing polls
        // in this state. The fee note uses `info`, but the marker title and panel height use
        // `isDaibaoyang()` with no info, which means `eventEntryType`.
        mView.run {
            timerUtil?.cancelTime()
            timerUtilRequest?.cancelTime()
            timeDuration = 0
            timeDurationRequest = 0
            status = STATUS_HUJIAODAIJIA
            find<TextViewApp>(R.id.xingchengfy_tip_text).visibility =
                    if (isDaibaoyang(info)) View.VISIBLE else View.GONE
            find<TextViewApp>(R.id.xingchengfy_tip_text).text = "行程费用由商家支付"
            find<LinearLayout>(R.id.hujiao_root_layout).visibility = View.VISIBLE
            find<LinearLayout>(R.id.jiedan_root_layout).visibility = View.GONE
            setHeaderBotTitle("呼叫代驾", View.GONE)
            setHeaderTitle("呼叫代驾")
            refreshMarkerTitle(if (isDaibaoyang()) "在这里取车" else "从这里出发")
            viewSetAppbarHeight(if (isDaibaoyang()) {
                AppUtil.displayH - StringUtil.dp2px(52f) - StringUtil.dp2px(188f)
            } else {
                AppUtil.displayH - StringUtil.dp2px(52f) - StringUtil.dp2px(148f)
            })
        }
    }



    /**
     * 初始化：等待接单
     */
    internal fun initViewTypeDengdaijiedan(info: OrderInfoBean) {
        mView.run {
            timerUtilRequest?.cancelTime()
            // Adopts the server's order id. Polling and cancel requests from now on target the
            // created order.
            orderId = info.id ?: ""
            timerUtil?.cancelTime()
            // Elapsed seconds since creation, truncated. For example, a `createTime` 90500 ms ago
            // gives 90.5, which becomes 90.
            timeDuration = ((System.currentTimeMillis() - info.createTime) / 1000f).toInt()
            status = STATUS_DENGDAIJIEDAN
            find<LinearLayout>(R.id.yuliu_shouji_layout).visibility =
                    if (isDaibaoyang(info)) View.VISIBLE else View.GONE
            find<LinearLayout>(R.id.hujiao_root_layout).visibility = View.GONE
            find<LinearLayout>(R.id.jiedan_root_layout).visibility = View.VISIBLE
            find<TextViewApp>(R.id.heji_tip_text).visibility = View.GONE
            find<TextViewApp>(R.id.money_tip_text).text = AppUtil.formatPrice(info.orderSum)
            // No driver id is passed, so the estimate covers waiting for an acceptance.
            requestYuguOrderInfo(startAddressEvent, endAddressEvent)
            find<TextViewApp>(R.id.quxiao_text).visibility = View.VISIBLE
            find<LinearLayout>(R.id.daijia_info_layout).visibility = View.VISIBLE
            // Shows the allowed driver count with an extra drop-down drawable. The later states
            // replace it with the driver's nickname and only the leading icon.
            find<TextViewApp>(R.id.daijia_text).text = "等待代驾接单：" + driverNum
            find<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.xxmb_dj, 0, R.drawable.xiala_selector, 0)
            find<TextViewApp>(R.id.bodahaoma).visibility = View.GONE
            find<TextViewApp>(R.id.zhifu_text).visibility = View.GONE
            find<TextViewApp>(R.id.zhifu_text_shangjia).visibility = View.GONE
            setHeaderTitle("等待接单")
            viewSetAppbarHeight(if (isDaibaoyang(info)) {
                AppUtil.displayH - StringUtil.dp2px(52f) - StringUtil.dp2px(216f)
            } else {
                AppUtil.displayH - StringUtil.dp2px(52f) - StringUtil.dp2px(240f)
            })
            refreshMarkerTitle("等待接单")
            setHeaderBotTitle(FormatTimeUtil.formatTimeMinuteAndSecond(timeDuration))
            // The timers start only after every view and `timeDuration` are set, so the first tick
            // adds to the freshly seeded value.
            timerUtil?.startTimer(mContext, 1000)
            timerUtilRequest?.startTimer(mContext, requestDuration, requestDuration)
        }
    }

    /**
     * 等待代驾
     */
    internal fun initViewTypeDengdaidaijia(info: OrderInfoBean) {
        mView.run {
            timerUtilRequest?.cancelTime()
            timerUtil?.cancelTime()
            // The counter is re-seeded only when a driver entry exists. With an empty list,
            // `timeDuration` keeps the previous state's count.
            if (info.orderDriverList.isNotEmpty()) {
                info.orderDriverList[0].run {
                    timeDuration =
                            ((System.currentTimeMillis() - receiveTime) / 1000f).toInt()
                }
            }
            status = STATUS_DENGDAIDAIJIA
            find<LinearLayout>(R.id.yuliu_shouji_layout).visibility =
                    if (isDaibaoyang(info)) View.VISIBLE else View.GONE
            find<LinearLayout>(R.id.hujiao_root_layout).visibility = View.GONE
            find<LinearLayout>(R.id.jiedan_root_layout).visibility = View.VISIBLE
            find<TextViewApp>(R.id.heji_tip_text).visibility = View.GONE
            find<TextViewApp>(R.id.money_tip_text).text = AppUtil.formatPrice(info.orderSum)
            find<TextViewApp>(R.id.quxiao_text).visibility = View.VISIBLE
            if (info.orderDriverList.isNotEmpty()) {
                val driverInfo = info.orderDriverList[0].driverInfo
                find<LinearLayout>(R.id.daijia_info_layout).visibility = View.VISIBLE
                // Passes the accepted driver's user id so the estimate can report that driver's
                // distance and arrival time.
                requestYuguOrderInfo(startAddressEvent, endAddressEvent, driverInfo.userId)
                find<TextViewApp>(R.id.daijia_text).text = driverInfo.nickname
                find<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xxmb_dj, 0, 0, 0)
                // Dialling uses the driver's `tel`, then `account` when `tel` is null or empty,
                // then an empty string.
                driverPhone = if (driverInfo.tel.isNullOrEmpty())
                    (driverInfo.account ?: "") else
                    driverInfo.tel
                find<TextViewApp>(R.id.bodahaoma).visibility = View.VISIBLE
            } else {
                find<LinearLayout>(R.id.daijia_info_layout).visibility = View.GONE
                find<TextViewApp>(R.id.daijia_text).text = "等待代驾接单"
                find<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xxmb_dj, 0, 0, 0)
                find<TextViewApp>(R.id.bodahaoma).visibility = View.GONE
                // Clears the number so the hidden dial button cannot call a driver left from an
                // earlier state.
                driverPhone = ""
            }
            find<TextViewApp>(R.id.zhifu_text).visibility = View.GONE
            find<TextViewApp>(R.id.zhifu_text_shangjia).visibility = View.GONE
            setHeaderTitle("等待代驾")
            // Uses the default panel height, which follows `eventEntryType` and not this order's
            // type.
            viewSetAppbarHeight()
            refreshMarkerTitle("等待代驾")
            setHeaderBotTitle(FormatTimeUtil.formatTimeMinuteAndSecond(timeDuration))
            timerUtil?.startTimer(mContext, 1000)
            timerUtilRequest?.startTimer(mContext, requestDuration, requestDuration)
        }
    }

    /**
     * 代驾到达，行程等待
     */
    internal fun initViewTypeXingchengdengdai(info: OrderInfoBean) {
        mView.run {
            timerUtilRequest?.cancelTime()
            timerUtil?.cancelTime()
            if (info.orderDriverList.isNotEmpty()) {
                info.orderDriverList[0].run {
                    // Counts from `arriveStartTime`, so the header shows how long the trip has
                    // waited since the driver reached the start.
                    timeDuration = ((System.currentTimeMillis() - arriveStartTime) / 1000f).toInt()
                }
            }
            status = STATUS_XINGCHENGDENGDAI
            find<LinearLayout>(R.id.yuliu_shouji_layout).visibility =
                    if (isDaibaoyang(info)) View.VISIBLE else View.GONE
            find<LinearLayout>(R.id.hujiao_root_layout).visibility = View.GONE
            find<LinearLayout>(R.id.jiedan_root_layout).visibility = View.VISIBLE
            find<TextViewApp>(R.id.heji_tip_text).visibility = View.GONE
            find<TextViewApp>(R.id.money_tip_text).text = AppUtil.formatPrice(info.orderSum)
            // Requests the free-waiting allowance shown in the trip-waiting tip.
            requestYuguOrderInfo(startAddressEvent, endAddressEvent)
            find<TextViewApp>(R.id.quxiao_text).visibility = View.VISIBLE
            if (info.orderDriverList.isNotEmpty()) {
                val driverInfo = info.orderDriverList[0].driverInfo
                find<LinearLayout>(R.id.daijia_info_layout).visibility = View.VISIBLE
                find<TextViewApp>(R.id.daijia_text).text = driverInfo.nickname
                find<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xxmb_dj, 0, 0, 0)
                driverPhone = if (driverInfo.tel.isNullOrEmpty())
                    (driverInfo.account ?: "") else
                    driverInfo.tel
                find<TextViewApp>(R.id.bodahaoma).visibility = View.VISIBLE
            } else {
                find<LinearLayout>(R.id.daijia_info_layout).visibility = View.GONE
                find<TextViewApp>(R.id.daijia_text).text = "等待代驾接单"
                find<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xxmb_dj, 0, 0, 0)
                find<TextViewApp>(R.id.bodahaoma).visibility = View.GONE
                driverPhone = ""
            }
            find<TextViewApp>(R.id.zhifu_text).visibility = View.GONE
            find<TextViewApp>(R.id.zhifu_text_shangjia).visibility = View.GONE
            setHeaderTitle("行程等待")
            viewSetAppbarHeight()
            refreshMarkerTitle("行程等待")
            setHeaderBotTitle("代驾已到达出发地，行程等待中 " +
                    FormatTimeUtil.formatTimeMinuteAndSecond(timeDuration))
            timerUtil?.startTimer(mContext, 1000)
            timerUtilRequest?.startTimer(mContext, requestDuration, requestDuration)
        }
    }

    /**
     * 正式行程开始
     */
    internal fun initViewTypeXingchengKaishi(info: OrderInfoBean) {
        mView.run {
            timerUtilRequest?.cancelTime()
            timerUtil?.cancelTime()
            if (info.orderDriverList.isNotEmpty()) {
                info.orderDriverList[0].run {
                    // Counts from the trip's `startTime`. The header adds the stored distance and
                    // duration from `setDistanceAndTime`.
                    timeDuration = ((System.currentTimeMillis() - startTime) / 1000f).toInt()
                }
            }
            status = STATUS_XINGCHENGKAISHI
            find<LinearLayout>(R.id.yuliu_shouji_layout).visibility =
                    if (isDaibaoyang(info)) View.VISIBLE else View.GONE
            find<LinearLayout>(R.id.hujiao_root_layout).visibility = View.GONE
            find<LinearLayout>(R.id.jiedan_root_layout).visibility = View.VISIBLE
            find<TextViewApp>(R.id.heji_tip_text).visibility = View.GONE
            find<TextViewApp>(R.id.money_tip_text).text = AppUtil.formatPrice(info.orderSum)
            // Cancelling is no longer offered once the trip has started.
            find<TextViewApp>(R.id.quxiao_text).visibility = View.GONE
            if (info.orderDriverList.isNotEmpty()) {
                val driverInfo = info.orderDriverList[0].driverInfo
                find<LinearLayout>(R.id.daijia_info_layout).visibility = View.VISIBLE
                find<TextViewApp>(R.id.daijia_text).text = driverInfo.nickname
                find<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xxmb_dj, 0, 0, 0)
                driverPhone = if (driverInfo.tel.isNullOrEmpty())
                    (driverInfo.account ?: "") else
                    driverInfo.tel
                find<TextViewApp>(R.id.bodahaoma).visibility = View.VISIBLE
                // Overwrites the estimate tip with the driven distance and minutes taken from the
                // first driver's route info.
                info.orderDriverList[0].orderDriverRouteInfo.run {
                    find<TextViewApp>(R.id.daijia_tip_text).text = "已行驶" +
                            "${AppUtil.formatPrice(totalDistance)}公里，用时${AppUtil.formatPrice(totalDuration)}分钟"
                }
            } else {
                find<LinearLayout>(R.id.daijia_info_layout).visibility = View.GONE
                find<TextViewApp>(R.id.daijia_text).text = "等待代驾接单"
                find<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xxmb_dj, 0, 0, 0)
                find<TextViewApp>(R.id.bodahaoma).visibility = View.GONE
                driverPhone = ""
            }
            find<TextViewApp>(R.id.zhifu_text).visibility = View.GONE
            find<TextViewApp>(R.id.zhifu_text_shangjia).visibility = View.GONE
            setHeaderTitle("行程开始")
            viewSetAppbarHeight()
            refreshMarkerTitle("行程开始")
            setHeaderBotTitle("全程${getDistanceKm()}公里，预计${getDurationMinute()}分钟到达 " +
                    FormatTimeUtil.formatTimeMinuteAndSecond(timeDuration))
            timerUtil?.startTimer(mContext, 1000)
            timerUtilRequest?.startTimer(mContext, requestDuration, requestDuration)
        }
    }

    /**
     * 行程结束
     */
    internal fun initViewTypeXingchengJieshuDaijies(info: OrderInfoBean) {
        mView.run {
            timerUtilRequest?.cancelTime()
            timerUtil?.cancelTime()
            if (info.orderDriverList.isNotEmpty()) {
                info.orderDriverList[0].run {
                    // Seeded from `arriveTime`. Only the polling timer restarts below, so this
                    // count is not raised in this state.
                    timeDuration = ((System.currentTimeMillis() - arriveTime) / 1000f).toInt()
                }
            }
            status = STATUS_XINGCHENGJIESHU
            find<LinearLayout>(R.id.yuliu_shouji_layout).visibility =
                    if (isDaibaoyang(info)) View.VISIBLE else View.GONE
            find<LinearLayout>(R.id.hujiao_root_layout).visibility = View.GONE

            find<LinearLayout>(R.id.jiedan_root_layout).visibility = View.VISIBLE
            // Only the end state shows the total-cost caption.
            find<TextViewApp>(R.id.heji_tip_text).visibility = View.VISIBLE
            find<TextViewApp>(R.id.money_tip_text).text = AppUtil.formatPrice(info.orderSum)
            find<TextViewApp>(R.id.quxiao_text).visibility = View.GONE
            if (info.orderDriverList.isNotEmpty()) {
                val driverInfo = info.orderDriverList[0].driverInfo
                find<LinearLayout>(R.id.daijia_info_layout).visibility = View.VISIBLE
                find<TextViewApp>(R.id.daijia_text).text = driverInfo.nickname
                find<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xxmb_dj, 0, 0, 0)
                driverPhone = if (driverInfo.tel.isNullOrEmpty())
                    (driverInfo.account ?: "") else
                    driverInfo.tel
                find<TextViewApp>(R.id.bodahaoma).visibility = View.VISIBLE
                info.orderDriverList[0].orderDriverRouteInfo.run {
                    find<TextViewApp>(R.id.daijia_tip_text).text = "共行驶" +
                            "${AppUtil.formatPrice(totalDistance)}公里，用时${AppUtil.formatPrice(totalDuration)}分钟"
                }
            } else {
                find<LinearLayout>(R.id.daijia_info_layout).visibility = View.GONE
                find<TextViewApp>(R.id.daijia_text).text = "等待代驾接单"
                find<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.xxmb_dj, 0, 0, 0)
                find<TextViewApp>(R.id.bodahaoma).visibility = View.GONE
                driverPhone = ""
            }
            // With multiple drivers, the shop-style detail button is shown, or neither button when
            // no driver is listed. With a single driver, service orders get the detail button and
            // other orders get `zhifu_text`.
            if (isDuoDaijia()) {
                find<TextViewApp>(R.id.zhifu_text).visibility = View.GONE
                find<TextViewApp>(R.id.zhifu_text_shangjia).visibility = View.VISIBLE
                find<TextViewApp>(R.id.zhifu_text_shangjia).text = "查看订单详情"
                if (info.orderDriverList.isEmpty()) {
                    find<TextViewApp>(R.id.zhifu_text).visibility = View.GONE
                    find<TextViewApp>(R.id.zhifu_text_shangjia).visibility = View.GONE
                }
            } else {
                if (isDaibaoyang(info)) {
                    find<TextViewApp>(R.id.zhifu_text_shangjia).visibility = View.VISIBLE
                    find<TextViewApp>(R.id.zhifu_text_shangjia).text = "查看订单详情"
                    find<TextViewApp>(R.id.zhifu_text).visibility = View.GONE
                } else {
                    find<TextViewApp>(R.id.zhifu_text_shangjia).visibility = View.GONE
                    find<TextViewApp>(R.id.zhifu_text).visibility = View.VISIBLE
                }
            }

            setHeaderTitle(if (isDaibaoyang(info)) "到达店铺" else "行程结束")
            viewSetAppbarHeight(if (isDaibaoyang(info)) {
                AppUtil.displayH - StringUtil.dp2px(52f) - StringUtil.dp2px(316f)
            } else {
                AppUtil.displayH - StringUtil.dp2px(52f) - StringUtil.dp2px(280f)
            })
            refreshMarkerTitle(if (isDaibaoyang(info)) "到达店铺" else "行程结束")
            setHeaderBotTitle(if (isDaibaoyang(info)) "到达店铺" else "行程结束", View.GONE)
            timerUtilRequest?.startTimer(mContext, requestDuration, requestDuration)
        }
    }

    /**
     * Creates the timers first, so every initViewType call after this can start and cancel them.
     * It then fills address labels from the captured event, wires the click handlers and enters
     * the call state.
     */
    override fun initView(mView: View) {
        timerUtil = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Counts in every status, but the call state leaves the header as it is.
                timeDuration++
                when (status) {
                    STATUS_HUJIAODAIJIA -> {

                    }
                    STATUS_DENGDAIJIEDAN -> {
                        setHeaderBotTitle(FormatTimeUtil.formatTimeMinuteAndSecond(timeDuration))
                    }
                    STATUS_DENGDAIDAIJIA -> {
                        setHeaderBotTitle(FormatTimeUtil.formatTimeMinuteAndSecond(timeDuration))
                    }
                    STATUS_XINGCHENGDENGDAI -> {
                        setHeaderBotTitle("代驾已到达出发地，行程等待中 " +
                                FormatTimeUtil.formatTimeMinuteAndSecond(timeDuration))
                    }
                    STATUS_XINGCHENGKAISHI -> {
                        setHeaderBotTitle("全程${getDistanceKm()}公里，预计${getDurationMinute()}分钟到达 " +
                                FormatTimeUtil.formatTimeMinuteAndSecond(timeDuration))
                    }
                    STATUS_XINGCHENGJIESHU -> {
                        setHeaderBotTitle(if (isDaibaoyang()) "到达店铺" else "行程结束",
                                View.GONE)
                    }
                }
            }
        })
        timerUtilRequest = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Adds 10 per tick, matching the 10-second `requestDuration`.
                timeDurationRequest += 10
                // An empty `orderId` after a cancel, or before any order exists, stops polling
                // from within the timer's own callback.
                if (orderId.isNotEmpty()) {
                    requestData()
                } else {
                    timerUtilRequest?.cancelTime()
                }
            }
        })
        // Posting to the root view delays the parent map calls until the view has been attached
        // and laid out. Navigation starts only when both ends are known.
        mView.find<NestedScrollView>(R.id.root_layout).post {
            (parentFragment as? MainFragment)?.let {
                if (startAddressEvent != null) {
                    it.setMapMarkerStart((startAddressEvent as SearchAddressEvent).latitude,
                            (startAddressEvent as SearchAddressEvent).longitude )
                }
                if (endAddressEvent != null) {
                    it.setMapMarkerEnd((endAddressEvent as SearchAddressEvent).latitude,
                            (endAddressEvent as SearchAddressEvent).longitude )
                }
                if (startAddressEvent != null && endAddressEvent != null) {
                    it.initNavi((startAddressEvent as SearchAddressEvent).latitude,
                            (startAddressEvent as SearchAddressEvent).longitude,
                            (endAddressEvent as SearchAddressEvent).latitude,
                            (endAddressEvent as SearchAddressEvent).longitude)
                }
            }
        }
        startAddressEvent?.run {
            mView.find<TextViewApp>(R.id.chufadi_text).text = addressName
        }
        endAddressEvent?.run {
            mView.find<TextViewApp>(R.id.mudidi_text).text = addressName
        } ?: let {
            mView.find<LinearLayout>(R.id.mudidi_layout).visibility = View.GONE
        }
        // The reserved-phone label is filled only in the service flow. The row's click handler
        // dials `eventPhone` in any flow.
        if (isDaibaoyang()) {
            mView.find<TextViewApp>(R.id.yuliu_shouji_text).text = "预留手机号：" + eventPhone
        }
        mView.find<LinearLayout>(R.id.yuliu_shouji_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every handler here returns early on rapid repeat taps, so a double tap does not
                // fire two requests or screens.
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.callPhoneToActivity(mContext, eventPhone)
            }
        })

        // Every view starts in the call state. Order data, created or polled, moves it forward
        // later.
        initViewTypeHujiaodaijia()

        mView.find<LinearLayout>(R.id.feiyong_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Uses `eventEntryType`, not the order's type, together with the current `orderId`
                // and `driverId`.
                FeiyongShowActivity.newInstance(mContext, eventEntryType, orderId, "代价费用", driverId)
            }
        })
        mView.find<TextViewApp>(R.id.quxiao_text).setOnClickListener(QuxiaoClickListener(this))
        mView.find<TextViewApp>(R.id.bodahaoma).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.callPhoneToActivity(mContext, driverPhone)
            }
        })

        mView.find<TextViewApp>(R.id.zhifu_text_shangjia).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the order details and then finishes the host, so the user does not return
                // to this tracking screen.
                DaijiaDetailActivity.newInstance(mContext, orderId, "订单详情", driverId)
                mContext.finish()
            }
        })
        mView.find<TextViewApp>(R.id.zhifu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                DaijiaDetailActivity.newInstance(mContext, orderId, "订单详情", driverId)
                mContext.finish()
            }
        })
        mView.find<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // A first attempt sends isContinue 0. The server's 500 reply leads to the
                // confirmation dialog, which retries with 1.
                requestCreateOrder(0)
            }
        })
        mView.find<TextViewApp>(R.id.jijiaguige).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext, if (isDaibaoyang()) 3 else 2,
                        if (isDaibaoyang()) "代保养计费规则说明" else "代驾计价规则说明")
            }
        })
    }

    /**
     * 创建订单
     */
    private fun requestCreateOrder(isContinue:Int) {
        val decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        // A service order needs the start, the shop address and the shop. A driver order needs
        // only a start and sends null destination fields when there is none.
        if (isDaibaoyang()) {
            // Copying the fields into locals lets the null checks smart-cast them for the rest of
            // the request.
            val startAddressEvent = startAddressEvent
            val endAddressEvent = endAddressEvent
            val eventShopInfo = eventShopInfo
            if (startAddressEvent == null || endAddressEvent == null || eventShopInfo == null) {
                mContext.showToast("出发地或店铺地址不能为空")
                return
            }
            mContext.showDialogLoading(true)
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.httpApi.createOrder(decimalFormat.format(startAddressEvent?.latitude),
                            decimalFormat.format(startAddressEvent?.longitude),
                            startAddressEvent?.addressName, startAddressEvent?.addressCity,
                            decimalFormat.format(endAddressEvent?.latitude),
                            decimalFormat.format(endAddressEvent?.longitude),
                            endAddressEvent?.addressName, endAddressEvent?.addressCity,
                            Constant.ORDER_TYPE_DAIBAOYANGDAN,
                            eventPhone, eventShopInfo?.id
                    ), mContext, this,
                    object : HttpObserver<OrderInfoBean>(mContext) {
                        override fun next(t: BaseResponse<OrderInfoBean>) {
                            // Handles the shared success step before reading the data. A reply
                            // with no data leaves the screen in the call state.
                            BaseRequestUtil.nextInfoCommon(mContext, this@HujiaodjFragment, null, 1)
                            t.data?.run {
                                // Tells order lists to refresh, then switches this screen to
                                // waiting-for-acceptance with the new order.
                                EventBusUtil.post(OrderListFragment.RefreshOrderEvent())
                                initViewTypeDengdaijiedan(this)
                            }
                        }

                        override fun error(errorInfo: String?) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@HujiaodjFragment,
                                    errorInfo, null, 1)
                        }
                    })
        } else {
            val startAddressEvent = startAddressEvent
            val endAddressEvent = endAddressEvent
            if (startAddressEvent == null ) {
                mContext.showToast("出发地不能为空")
                return
            }
            mContext.showDialogLoading(true)
            Log.i("tag","selectCoupId1="+couponId)
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.httpApi.createOrder(decimalFormat.format(startAddressEvent?.latitude),
                            decimalFormat.format(startAddressEvent?.longitude),
                            startAddressEvent?.addressName, startAddressEvent?.addressCity,
                            if (endAddressEvent == null) null else decimalFormat.format(endAddressEvent?.latitude),
                            if (endAddressEvent == null) null else decimalFormat.format(endAddressEvent?.longitude),
                            if (endAddressEvent == null) null else endAddressEvent?.addressName,
                            if (endAddressEvent == null) null else endAddressEvent?.addressCity,
                            Constant.ORDER_TYPE_DAIJIADAN,
                            null, null, 1, null, null, couponId,isContinue
                    ), mContext, this, object : PromptHttpObserver<OrderInfoBean>(mContext) {
                override fun next(t: BaseResponse<OrderInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@HujiaodjFragment, null, 1)
                    var info=t.data
                    // Status 500 carries a message the user must confirm before the order is
                    // resent with isContinue 1. Status 200 with data proceeds. Any other reply
                    // only gets the shared handling.
                    if (t.status == 500){
                        showAlertDialog(t.msg)
                    }else if (t.status == 200 && info != null) {
                        EventBusUtil.post(OrderListFragment.RefreshOrderEvent())
                        initViewTypeDengdaijiedan(info)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@HujiaodjFragment, errorInfo, null, 1)
                }
            })
        }
    }
    /**
     * 显示服务端提示，确认后继续创建订单
     */
    private fun showAlertDialog(title: String) {
        // Confirming repeats the create request with isContinue 1. Dismissing any other way leaves
        // no order created.
        var dialog = AppTipDialogFragment.newInstance(title)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                super.onConfirmClick()
                requestCreateOrder(1)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
    /**
     * 取消订单
     */
    internal fun requestCancelOrder() {
        // Cancels the current `orderId`. In multi-driver mode it also sends flag 1, plus
        // `driverId` when that id is non-zero; otherwise both extra arguments are null.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.httpApi.cancelOrder(orderId,
                        if (isDuoDaijia() && driverId != 0) driverId else null,
                        if (isDuoDaijia()) 1 else null
                ), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@HujiaodjFragment, null, 1)
                        // Clearing `orderId` first makes later `requestData` calls and the polling
                        // callback do nothing, even before the timer is cancelled.
                        orderId = ""
                        timerUtilRequest?.cancelTime()
                        EventBusUtil.post(OrderListFragment.RefreshOrderEvent())
                        if (isFromHujiaodj) {
                            initViewTypeHujiaodaijia()
                        } else {
                            mContext.finish()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@HujiaodjFragment,
                                errorInfo, null, 1)
                    }
                })
    }

    /**
     * True only when `driverNum` exceeds 1. That changes the cancel parameters and the end-state
     * buttons.
     */
    internal fun isDuoDaijia() = driverNum > 1

    /**
     * Fetches the order by id. The result goes to `RequestDataObserver`, which receives this
     * fragment.
     */
    private fun requestData() {
        if (orderId.isEmpty()) {
            return
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.orderInfo(orderId),
                mContext, this, RequestDataObserver(this, mContext))
    }

    /**
     * Refreshes only after the root is built and while an order id is known.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            return
        }
        if (orderId.isNotEmpty()) {
            requestData()
        }
    }

    /**
     * The loading cover appears only when there is an order to load. A new call screen with an
     * empty id shows its form at once.
     */
    override fun initData() {
        if (orderId.isNotEmpty()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Retry follows the same rule as `initData`: with no order id there is nothing to reload.
     */
    override fun retry() {
        if (orderId.isNotEmpty()) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun getLayoutId() = R.layout.main_fragment_hujiao_daijia
}
