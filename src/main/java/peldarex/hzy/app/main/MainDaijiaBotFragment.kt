/*
 * Lets the user pick a start point, a destination, a driver count from 1 to 100 and a coupon, then
 * places an order, all from a panel inside a parent fragment. Address choices go to
 * SearchAddressActivity or the parent's geocoder, tagged with this instance's hashCode plus a
 * suffix. They come back as SearchAddressEvent posts to eventInfo, which fills the labels, moves
 * the parent's map markers and re-measures the panel. The first address the server lists acts as a
 * home shortcut, and an address chosen through that shortcut is saved back to the server. On each
 * onResume the coupon choice and confirm button are reset and the coupons reloaded.
 */
package peldarex.hzy.app.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import peldarex.hzy.app.R
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.mine.ChangyongdizhiActivity
import peldarex.hzy.app.util.PermissionDialogUtil
import peldarex.hzy.app.util.isNoLoginToLogin

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.base.PromptHttpObserver
import hzy.app.networklibrary.bean.CouponListInfo
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainDaijiaBotFragment : BaseFragment() {
    companion object {

        /**
         * entryType goes into the arguments bundle, so onCreate can read it back even after the
         * system recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): MainDaijiaBotFragment {
            val fragment = MainDaijiaBotFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 unless the arguments carry another value.
     */
    private var entryType: Int = 0
    override fun getEmptyLayout(): View {
        return getMView().findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_daijia_bot
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * The root layout is built at once only if the fragment is already visible. Otherwise
     * setUserVisibleHint builds it the first time the fragment becomes visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, and getMView would have nothing to
        // search then.
        if (!isInitView()) return
        if (isUserVisible()) {
            // The isInitRoot check keeps initRootLayout to a single run however often visibility
            // flips.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * This turns true once a "start" event is handled under a MainFragment parent, and nothing
     * here sets it back to false. From then on, later "init" geocoder results are dropped.
     */
    private var isSelectStartAddress = false
    override fun isDisallowGeoLocation(): Boolean {
        return isSelectStartAddress
    }

    /**
     * This comes from the server's address list or from a "default" search result; null means no
     * home address is known.
     */
    private var defaultAddressEvent: SearchAddressEvent? = null
    var endAddressEvent: SearchAddressEvent? = null

    /**
     * Both address events are read by the confirm button and by the status-500 retry.
     */
    var startAddressEvent: SearchAddressEvent? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Each tag is this.hashCode() plus "start", "init", "end" or "default". Events meant for
        // another instance, or with any other suffix, fall through to the final return.
        if (!isInitRoot()) return
        if (event.eventType == this.hashCode().toString() + "start" || event.eventType == this.hashCode().toString() + "init") {//起始地址
            if (isSelectStartAddress && event.eventType == this.hashCode().toString() + "init") {//已手动选择过出发地时，不用初始定位结果覆盖
                return
            }
            // Every accepted event updates city, so the next SearchAddressActivity opens in the
            // city last chosen.
            city = event.addressCity ?: ""
            startAddressEvent = event
            initViewDataStart(startAddressEvent)
            // Only a manual start pick pins the parent's start marker and sets
            // isSelectStartAddress. The "init" geocoder result only fills the label.
            if (event.eventType == this.hashCode().toString() + "start") {
                val parentFragment = parentFragment ?: return
                if (parentFragment is MainFragment) {
                    isSelectStartAddress = true
                    parentFragment.setMapMarkerStart(event.latitude, event.longitude)
                }
            }
        } else if (event.eventType == this.hashCode().toString() + "end") {
            city = event.addressCity ?: ""
            endAddressEvent = event
            initViewDataEnd(endAddressEvent)
            val parentFragment = parentFragment ?: return
            if (parentFragment is MainFragment) {
                parentFragment.setMapMarkerEnd(event.latitude, event.longitude)
            }
        } else if (event.eventType == this.hashCode().toString() + "default") {
            city = event.addressCity ?: ""
            // An address picked through the shortcut becomes the home label, the destination and
            // the end marker, and it is also saved to the server.
            defaultAddressEvent = event
            initViewDataDefaultAddress(defaultAddressEvent)
            // The home picked from the shortcut is also the destination, as a tap on a saved one is.
            endAddressEvent = defaultAddressEvent
            initViewDataEnd(endAddressEvent)
            // requestAddAddress updates the stored address when addressIdHome is non-zero and adds
            // a new one otherwise.
            requestAddAddress(defaultAddressEvent!!)
            val parentFragment = parentFragment ?: return
            if (parentFragment is MainFragment) {
                parentFragment.setMapMarkerEnd(event.latitude, event.longitude)
            }
        } else {
            return
        }
    }


    /**
     * Builds "<name> 一键回家", passing the name as the part to colour with main_color; a null name
     * leaves only the suffix.
     */
    private fun initViewDataDefaultAddress(defaultAddressEvent: SearchAddressEvent?) {
        if (defaultAddressEvent == null) {
            return
        } else {
            var str1 = defaultAddressEvent.addressName ?: ""
            var str2 = str1 + " 一键回家"
            getMView().findViewById<TextViewApp>(R.id.shezhi_jia_address).text = AppUtil.putStrSearch(mContext, str1, str2, R.color.main_color, true)
        }
    }



    /**
     * Clearing defaultAddressEvent makes the next tap on the shortcut open the address search
     * instead of reusing an address.
     */
    private fun resetDefaultAddress() {
        defaultAddressEvent = null
        var str1 = ""
        var str2 = str1 + "设置家庭地址" + " 一键回家"
        getMView().findViewById<TextViewApp>(R.id.shezhi_jia_address).text = AppUtil.putStrSearch(mContext, "设置家庭地址", str2, R.color.main_color, true)
    }


    /**
     * 填充文本
     */
    private fun initViewDataStart(startAddressEvent: SearchAddressEvent?) {
        if (startAddressEvent == null) {
            return
        } else {
            // The start label is a full sentence with the name coloured; the destination label
            // below shows just the name.
            var str1 = startAddressEvent.addressName
            var str2 = "你将从 " + str1 + " 出发"
            getMView().findViewById<TextViewApp>(R.id.chufadi_text).text = AppUtil.putStrSearch(mContext, str1, str2, R.color.main_color, true)
            // The new text can change the panel's height, so it is measured in a post, after the
            // next layout pass, and the parent's app bar is resized.
            getMView().findViewById<LinearLayout>(R.id.content_layout).post {
                viewSetAppbarHeight(getMView().findViewById<LinearLayout>(R.id.content_layout).height)
            }
        }
    }

    /**
     * 填充文本
     */
    private fun initViewDataEnd(endAddressEvent: SearchAddressEvent?) {
        if (endAddressEvent == null) {
            return
        } else {
            var str1 = endAddressEvent.addressName
            getMView().findViewById<TextViewApp>(R.id.mudidi_text).text = str1

            getMView().findViewById<LinearLayout>(R.id.content_layout).post {
                viewSetAppbarHeight(getMView().findViewById<LinearLayout>(R.id.content_layout).height)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * This returns null until the root layout is built, so callers must handle null.
     */
    fun getContentLayout(): View? {
        if (!isInitRoot()) return null
        return getMView().findViewById<LinearLayout>(R.id.content_layout)
    }


    /**
     * The space left for the parent's app bar is the display height minus 88dp and minus the
     * panel's height. Example: a 1920px display at density 3 gives 1920 − 264 − 600 = 1056 for a
     * 600px panel. Nothing is sent if the parent is not a MainFragment.
     */
    fun viewSetAppbarHeight(allContentH: Int) {
        var contentH = AppUtil.getDisplayH()
        contentH -= StringUtil.dp2px(58f + 30f)
        contentH = contentH - allContentH
        val parentFragment = parentFragment ?: return
        if (parentFragment is MainFragment) {
            parentFragment.viewSetAppbarHeight(contentH)
        }
    }


    override fun initView(mView: View) {
        // The height is read inside a post because it is still 0 before the first layout pass.
        mView.findViewById<LinearLayout>(R.id.content_layout).post(object : Runnable {
            override fun run() {
                val postHeight = mView.findViewById<LinearLayout>(R.id.content_layout).height
                LogUtil.show("content_layout.height:$postHeight", "postHeight")
                viewSetAppbarHeight(postHeight)
            }
        })
        // The parent is asked to geocode the current position with the "init" tag. The result
        // comes back through eventInfo as the default start address.
        mView.findViewById<TextViewApp>(R.id.chufadi_text).post {
            val parentFragment = parentFragment ?: return@post
            if (parentFragment is MainFragment) {
                parentFragment.geoCoderLocation(this@MainDaijiaBotFragment.hashCode().toString() + "init")
            }
        }
        mView.findViewById<LinearLayout>(R.id.chufadi_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The search opens only when showRequestLocationDialog returns true; the "start" tag
            // routes the result to the start fields.
            if (PermissionDialogUtil.showRequestLocationDialog(activity!!)) {
                SearchAddressActivity.newInstance(mContext, city, this@MainDaijiaBotFragment.hashCode().toString() + "start")
            }
        }

        mView.findViewById<LinearLayout>(R.id.mudidi_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (PermissionDialogUtil.showRequestLocationDialog(activity!!)) {
                SearchAddressActivity.newInstance(mContext, city, this@MainDaijiaBotFragment.hashCode().toString() + "end")
            }
        }

        // The starting label matches the defaults driverNum = 1 and optionNum = 0.
        mView.findViewById<TextViewApp>(R.id.daijia_text).text = "呼叫代驾数量：1"
        mView.findViewById<TextViewApp>(R.id.daijia_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.xxmb_dj, 0, R.drawable.xiala_selector, 0)

        mView.findViewById<TextViewApp>(R.id.daijia_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeDaijiaNum(mView.findViewById(R.id.daijia_text))
        }
        mView.findViewById<TextViewApp>(R.id.youhuiquan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            selectYHQ(mView.findViewById(R.id.youhuiquan_text), mCouponLists)
        }


        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The label text is checked as well as the event, so a start whose label is empty
            // still counts as missing.
            if (startAddressEvent == null || mView.findViewById<TextViewApp>(R.id.chufadi_text).text.isNullOrEmpty()) {
                showToast(mContext, "请选择出发地")
            } else if (endAddressEvent == null || mView.findViewById<TextViewApp>(R.id.mudidi_text).text.isNullOrEmpty()) {
                showToast(mContext, "请选择目的地")
            } else {
                // With one driver, the addresses and couponId go to HujiaodaijiaActivity with
                // fixed arguments. With more, the order is created here and its list page opens on
                // success.
                if (driverNum == 1) {
                    HujiaodaijiaActivity.newInstance(mContext, startAddressEvent, endAddressEvent, null, null, 0, "", "呼叫代驾", 0, true, couponId)
                } else {
                    Log.i("tag", "selectCoupId=" + couponId)
                    requestCreateOrder(startAddressEvent, endAddressEvent, couponId, 0)
                }

                // The button is disabled at once to stop duplicate orders. It is enabled again in
                // onResume, when the server's status-500 dialog is dismissed, or when the order fails.
                mView.findViewById<TextViewApp>(R.id.confirm_text).setBackgroundResource(R.drawable.corner_small_bg_grayfcc)
                mView.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = false

            }
        }


        // This placeholder shows until requestAddressList finds a saved address;
        // resetDefaultAddress writes the same text.
        var str1 = ""
        var str2 = str1 + "设置家庭地址" + " 一键回家"
        mView.findViewById<TextViewApp>(R.id.shezhi_jia_address).text =
                AppUtil.putStrSearch(mContext, "设置家庭地址", str2, R.color.main_color, true)

        mView.findViewById<TextViewApp>(R.id.shezhi_jia_address).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            // The shortcut needs a logged-in user; when isNoLoginToLogin() returns false, the tap
            // does nothing more.
            if (!mContext.isNoLoginToLogin()) return@OnClickListener
            // With a known home address, the tap fills the destination at once with no search.
            // With none, a search tagged "default" starts, and eventInfo then saves its result.
            if (defaultAddressEvent != null) {
                endAddressEvent = defaultAddressEvent
                initViewDataEnd(endAddressEvent)
                var parentFragment = parentFragment ?: return@OnClickListener
                if (parentFragment is MainFragment) {
                    parentFragment.setMapMarkerEnd(endAddressEvent!!.latitude, endAddressEvent!!.longitude)
                }
            } else {
                if (PermissionDialogUtil.showRequestLocationDialog(activity!!)) {
                    SearchAddressActivity.newInstance(mContext, city, this@MainDaijiaBotFragment.hashCode().toString() + "default")
                }
            }

        })
    }

    /**
     * iscontinue is 0 on the first attempt and 1 on the resend the user confirms in the status-500
     * dialog. A null start aborts before the loading dialog appears; a null end sends null end
     * fields.
     */
    fun requestCreateOrder(startAddressEvent: SearchAddressEvent?, endAddressEvent: SearchAddressEvent?, couponId: String, iscontinue: Int) {
        if (startAddressEvent == null) {
            showToast(mContext, "请选择出发地")
            return
        }
        mContext.showDialogLoading(true)
        // Locale.US keeps the decimal separator a dot on any device locale. Coordinates are sent
        // with six decimals, so 31.2 becomes "31.200000".
        val decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        val api = BaseRequestUtil.getHttpApi().createOrder(
                decimalFormat.format(startAddressEvent.latitude),
                decimalFormat.format(startAddressEvent.longitude),
                startAddressEvent.addressName,
                startAddressEvent.addressCity,
                endAddressEvent?.let { decimalFormat.format(endAddressEvent.latitude) },
                endAddressEvent?.let { decimalFormat.format(endAddressEvent.longitude) },
                endAddressEvent?.addressName,
                endAddressEvent?.addressCity,
                Constant.ORDER_TYPE_DAIJIADAN, null, null, driverNum, null, null, couponId, iscontinue
        )
        BaseRequestUtil.requestApiEntity(api, mContext, this, object : PromptHttpObserver<OrderInfoBean>(mContext) {
            override fun next(t: BaseResponse<OrderInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainDaijiaBotFragment, null, 1)

                val data = t.data
                // Status 500 asks the user through showAlertDialog whether to go on. Status 200
                // with data opens DaijiaListActivity with the order id, or "" when the id is null.
                if (t.status == 500) {
                    showAlertDialog(t.msg)
                } else if (t.status == 200 && data != null) {
                    DaijiaListActivity.newInstance(mContext, data.id ?: "")
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MainDaijiaBotFragment, errorInfo, null, 1)
                // A failed order re-enables the confirm button that was disabled when it was sent.
                view?.findViewById<TextViewApp>(R.id.confirm_text)?.setBackgroundResource(R.drawable.maincolor_bg_selector)
                view?.findViewById<TextViewApp>(R.id.confirm_text)?.isEnabled = true
            }
        })
    }

    /**
     * Confirm resends using the current start, end and couponId with iscontinue 1. Dismiss
     * re-enables the confirm button without sending anything.
     */
    private fun showAlertDialog(title: String) {
        val dialog = AppTipDialogFragment.newInstance(title)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                super.onConfirmClick()
                requestCreateOrder(startAddressEvent, endAddressEvent, couponId, 1)
            }

            override fun onDismissClick() {
                super.onDismissClick()
                view!!.findViewById<TextViewApp>(R.id.confirm_text).setBackgroundResource(R.drawable.maincolor_bg_selector)
                view!!.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = true
            }
        })
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 0 means no stored home address id. requestAddressList sets it, and requestAddAddress uses it
     * to choose between update and add.
     */
    private var addressIdHome = 0
    /**
     * Passed to SearchAddressActivity; filled from the saved address and from every accepted
     * SearchAddressEvent.
     */
    private var city = ""

    /**
     * Like the refresh event below, this reloads only once the root layout exists.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        requestData()

    }

    /**
     * Posted when the saved addresses change elsewhere, so the home shortcut label and
     * addressIdHome are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChangyongdizhiActivity.RefreshDefaultAddress) {
        if (!isInitRoot()) return
        requestData()
    }

    override fun initData() {
        requestData()
    }

    private fun requestData() {
        requestAddressList()

    }

    /**
     * Leaving and returning to the screen always drops the chosen coupon: couponId becomes "" and
     * the label reads "no coupon". The confirm button disabled by a tap is enabled again here, and
     * then the coupon list is fetched fresh.
     */
    override fun onResume() {
        super.onResume()
        var str1 = "不使用优惠券"
        val fullText = "优惠券： " + str1
        view!!.findViewById<TextViewApp>(R.id.youhuiquan_text).text = AppUtil.putStrSearch(
                mContext, "不使用优惠券", fullText, R.color.main_color, true
        )
        couponId = ""
        view!!.findViewById<TextViewApp>(R.id.confirm_text).setBackgroundResource(R.drawable.maincolor_bg_selector)
        view!!.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = true

        requestCouponList()
    }

    private fun requestAddressList() {
        // Without a logged-in user, no request is sent and the shortcut keeps its current label.
        if (!mContext.isNoLoginToLogin()) return

        // Only data.list[0] is used below; an empty list or an error counts as having no home
        // address.
        val addressApi = BaseRequestUtil.getHttpApi().addressList(getUserId(mContext), 1, 0)
        BaseRequestUtil.requestApiPageList(addressApi, mContext, this, object : HttpObserver<BasePageInfoBean<AddressListBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainDaijiaBotFragment, null, 1)

                val data = t.data
                if (data != null && data.list.isNotEmpty()) {
                    // The first listed address is copied field by field into a new
                    // SearchAddressEvent. The bean's area becomes addressName and its county
                    // becomes addressArea.
                    val bean = data.list[0]

                    addressIdHome = bean.id
                    city = bean.city ?: ""
                    defaultAddressEvent = SearchAddressEvent()
                    defaultAddressEvent?.addressProvince = bean.province
                    defaultAddressEvent?.addressCity = bean.city
                    defaultAddressEvent?.addressArea = bean.county
                    defaultAddressEvent?.addressName = bean.area
                    defaultAddressEvent?.address = bean.address
                    defaultAddressEvent?.latitude = bean.lat
                    defaultAddressEvent?.longitude = bean.lon
                    defaultAddressEvent?.addressInfo = bean
                    initViewDataDefaultAddress(defaultAddressEvent)
                } else {
                    addressIdHome = 0
                    resetDefaultAddress()
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MainDaijiaBotFragment, errorInfo, null, 1)
                // A failed load clears the id as well, so a later shortcut pick adds a new address
                // rather than updating one.
                addressIdHome = 0
                resetDefaultAddress()
            }
        })
    }

    /**
     * The list is replaced in place by requestCouponList, and selectYHQ reads whatever it holds at
     * tap time.
     */
    var mCouponLists = ArrayList<CouponListInfo>()


    private fun requestCouponList() {
        if (!mContext.isNoLoginToLogin()) return

        val couponApi = BaseRequestUtil.getHttpApi().getCouponList()
        BaseRequestUtil.requestApiList(couponApi, mContext, this, object : HttpObserver<List<CouponListInfo>>(mContext) {
            override fun next(t: BaseResponse<List<CouponListInfo>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainDaijiaBotFragment, null, 1)

                val data = t.data
                // A response with null data keeps the coupons from the previous load.
                if (data != null) {
                    mCouponLists.clear()
                    mCouponLists.addAll(data)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MainDaijiaBotFragment, errorInfo, null, 1)
            }
        })
    }


    /**
     * Coordinates use the same six-decimal, Locale.US format as the order request. Both branches
     * send the same fields; update adds addressIdHome first. The results are passed only to the
     * shared success and error helpers.
     */
    private fun requestAddAddress(addressEvent: SearchAddressEvent) {
        var decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        if (addressIdHome != 0) {
            BaseRequestUtil.requestApiString(
                    BaseRequestUtil.getHttpApi().updateAddress(
                            addressIdHome,
                            getUserId(mContext),
                            null,
                            addressEvent.addressName,
                            addressEvent.address,
                            decimalFormat.format(addressEvent.latitude),
                            decimalFormat.format(addressEvent.longitude),
                            0,
                            addressEvent.addressProvince,
                            addressEvent.addressCity,
                            addressEvent.addressArea
                    )
                    , mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainDaijiaBotFragment, null, 1)

                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MainDaijiaBotFragment, errorInfo, null, 1)

                }
            })
        } else {
            BaseRequestUtil.requestApiString(
                    BaseRequestUtil.getHttpApi().addAddress(
                            getUserId(mContext),
                            null,
                            addressEvent.addressName,
                            addressEvent.address,
                            decimalFormat.format(addressEvent.latitude),
                            decimalFormat.format(addressEvent.longitude),
                            0,
                            addressEvent.addressProvince,
                            addressEvent.addressCity,
                            addressEvent.addressArea
                    )
                    , mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainDaijiaBotFragment, null, 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MainDaijiaBotFragment, errorInfo, null, 1)
                }
            })
        }
    }

    /**
     * The picker's zero-based index, remembered so the picker reopens on the last choice.
     */
    var optionNum: Int = 0
    /**
     * This is filled once, on the first open, with "1" to "100"; later opens reuse it.
     */
    val mListNum = ArrayList<String>()
    /**
     * Read by the confirm button: 1 opens HujiaodaijiaActivity, and more than 1 creates the order
     * directly.
     */
    var driverNum: Int = 1
    fun changeDaijiaNum(textView: TextView) {
        AppUtil.hideInput(mContext)

        //生成 1 到 100 的数量选项
        if (mListNum.isEmpty()) {
            for (i in 1..100) {
                mListNum.add("${i}")
            }
        }
        PickerDialogUtil.initStringPickerView(mContext, optionNum, mListNum, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View) {
                textView.text = "呼叫代驾数量：" + mListNum[options1]
                optionNum = options1
                // The index is zero-based, so picking "3" gives index 2 and driverNum 3.
                driverNum = optionNum + 1

                // For more than one driver the home shortcut is hidden. Going back to one shows
                // both the destination row and the shortcut.
                if (driverNum > 1) {
                    getMView().findViewById<TextViewApp>(R.id.shezhi_jia_address).visibility = View.GONE
                } else {
                    getMView().findViewById<LinearLayout>(R.id.mudidi_layout).visibility = View.VISIBLE
                    getMView().findViewById<TextViewApp>(R.id.shezhi_jia_address).visibility = View.VISIBLE
                }

                // Showing or hiding the shortcut changes the panel's height, so the app bar is
                // re-measured after layout.
                getMView().findViewById<LinearLayout>(R.id.content_layout).post {
                    viewSetAppbarHeight(getMView().findViewById<LinearLayout>(R.id.content_layout).height)
                }
            }
        }, "选择代驾数量", R.color.black).show()
    }

    /**
     * "" means no coupon. This value is sent as-is to both HujiaodaijiaActivity and createOrder.
     */
    var couponId = ""
    /**
     * Entry 0 of the picker is always "no coupon", so picker index i maps to coupon i - 1 in
     * mCouponLits. The picker opens at entry 0, "no coupon".
     */
    fun selectYHQ(view: TextView, mCouponLits: List<CouponListInfo>) {
        Log.i("tag", "开始选择优惠券")
        AppUtil.hideInput(mContext)
        val list = ArrayList<String>()
        list.add("不使用优惠券")
        for (item: CouponListInfo in mCouponLits) {
            // Each coupon appears as its name and amount separated by three spaces, in list order.
            list.add("${item.name}   ${item.amount}")
        }

        // couponId is set only on a pick, so cancelling the picker keeps the coupon the label shows.
        PickerDialogUtil.initStringPickerView(mContext, 0, list, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View) {
                var str1 = "优惠券： " + list[options1]
                var str2 = list[options1]
                view.text = AppUtil.putStrSearch(mContext, str2, str1, R.color.main_color, true)

                if (options1 > 0) {
                    // For example, entry 2 in the picker selects mCouponLits[1].
                    couponId = mCouponLits[options1 - 1].userCouponId
                } else {
                    couponId = ""
                }

                Log.i("tag", "couponId=" + couponId)
                getMView().findViewById<LinearLayout>(R.id.content_layout).post {
                    viewSetAppbarHeight(getMView().findViewById<LinearLayout>(R.id.content_layout).height)
                }
            }
        }, "请选择优惠券", R.color.black).show()
    }

    private fun hujiaoDaijia(startEvent: SearchAddressEvent?, endEvent: SearchAddressEvent?) {
    }


}
