/*
 * Runs the designated-driver booking panel shown inside MainFragment: the user picks a pickup
 * point, a maintenance shop and a customer phone number, then confirm opens HujiaodaijiaActivity.
 * Pickup points and shops come back as EventBus events whose eventType starts with this fragment's
 * hashCode(), so each handler acts only on answers to its own requests. The chosen pickup point,
 * shop and default shop are held in fields, which the click handlers read later. Each change to
 * the content is followed by a call to the parent MainFragment to move map markers and resize its
 * app bar. The default shop is loaded from the user's address list and saved back to the server
 * when the user picks a new one.
 */
package peldarex.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import peldarex.hzy.app.R
import peldarex.hzy.app.common.InputContentDialogFragment
import peldarex.hzy.app.mine.ChangyongdizhiActivity
import peldarex.hzy.app.util.PermissionDialogUtil
import peldarex.hzy.app.util.isNoLoginToLogin
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.main_fragment_daiby_bot.view.*
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainDaiByBotFragment : BaseFragment() {
    /**
     * Read from the "entryType" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (null != arg) {
            entryType = arg.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_daiby_bot
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout now only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it the first time it becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, so nothing is built until initView has run.
        if (!isInitView()) {
            return
        }
        // isInitRoot() keeps the root layout from being built a second time when visibility flips
        // again.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    fun getContentLayout(): View? {
        // 获取内容View
        if (!isInitRoot()) {
            // Callers get null until the root layout has been built, so they must check before
            // measuring it.
            return null
        }
        return mView.content_layout
    }

    override fun getEmptyLayout(): View {
        // 获取空布局（无网络、暂无数据、错误等）显示的布局
        return mView.root_layout
    }

    /**
     * Becomes true once the user picks a pickup point by hand; from then on automatic "init"
     * geocoding results are ignored.
     */
    private var isSelectStartAddress = false
    /**
     * Reports isSelectStartAddress to the base class, so picking a pickup point by hand switches
     * the flag to true.
     */
    override fun isDisallowGeoLocation(): Boolean = isSelectStartAddress// 是否禁止定位功能 true禁止


    /**
     * City of the current pickup point. It is passed to the address search and shop list screens,
     * and is an empty string until the first pickup event arrives.
     */
    private var city = ""
    private var startAddressEvent: SearchAddressEvent? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) { //EventBus
        if (!isInitRoot()) {
            return
        }
        // Accepts two tags: "init", sent by MainFragment.geoCoderLocation from initView, and
        // "start", sent back by SearchAddressActivity after a manual choice.
        if (event.eventType == "${hashCode()}start" || event.eventType == "${hashCode()}init") {
            // A late "init" result must not overwrite a pickup point the user already chose by
            // hand.
            if (isSelectStartAddress && event.eventType == "${hashCode()}init") {
                return
            }
            city = event.addressCity ?: ""
            startAddressEvent = event
            initViewDataStart(startAddressEvent)
            val parent = parentFragment
            // Only a manual choice sets the lock flag and moves the start marker; the first
            // automatic location only fills the label.
            if (event.eventType == "${hashCode()}start") {
                if (parent != null && parent is MainFragment) {
                    isSelectStartAddress = true
                    parent.setMapMarkerStart(event.latitude, event.longitude)
                }
            }
        }
    }


    /**
     * Server id of the user's saved default-shop address. 0 means none is saved, and
     * requestAddAddress then adds a new address instead of updating this one.
     */
    private var addressIdShop = 0
    /**
     * Shop chosen for this order; confirm_text needs both this and shopAddressEvent to be
     * non-null.
     */
    internal var shopInfo: PersonInfoBean? = null
    internal var shopAddressEvent: SearchAddressEvent? = null


    /**
     * Default shop and its address. They come either from the first entry of the server address
     * list or from a shop picked under the "default" tag.
     */
    private var defaultShopInfo: PersonInfoBean? = null
    private var defaultShopAddressEvent: SearchAddressEvent? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShopListFragment.SelectShopInfoEvent) { //EventBus
        if (!isInitRoot()) {
            return
        }
        // "shop" answers the baoyangdian_layout picker and only sets the shop for this order;
        // "default" answers the shezhi_shop_address picker and also saves the shop as the default.
        if (event.eventType == "${hashCode()}shop") {
            shopInfo = event.info
            if (shopInfo != null) {
                shopAddressEvent = SearchAddressEvent()
                shopAddressEvent!!.addressProvince = shopInfo!!.province
                shopAddressEvent!!.addressCity = shopInfo!!.city
                shopAddressEvent!!.addressArea = shopInfo!!.county
                shopAddressEvent!!.addressName = shopInfo!!.name
                shopAddressEvent!!.address = shopInfo!!.address
                shopAddressEvent!!.latitude = shopInfo!!.lat// 纬度
                shopAddressEvent!!.longitude = shopInfo!!.lon//经度
            }
            // Runs even when event.info is null, so shopAddressEvent keeps its previous value and
            // the label is refreshed from it.
            initViewDataEnd(shopAddressEvent)
            val parent = parentFragment
            if (parent != null && parent is MainFragment && shopInfo != null) {
                parent.setMapMarkerEnd(shopInfo!!.lat, shopInfo!!.lon)
            }
        } else if (event.eventType == "${hashCode()}default") {
            defaultShopInfo = event.info
            if (defaultShopInfo != null) {
                defaultShopAddressEvent = SearchAddressEvent()
                defaultShopAddressEvent!!.addressProvince = defaultShopInfo!!.province
                defaultShopAddressEvent!!.addressCity = defaultShopInfo!!.city
                defaultShopAddressEvent!!.addressArea = defaultShopInfo!!.county
                defaultShopAddressEvent!!.addressName = defaultShopInfo!!.name
                defaultShopAddressEvent!!.address = defaultShopInfo!!.address
                defaultShopAddressEvent!!.latitude = defaultShopInfo!!.lat// 纬度
                defaultShopAddressEvent!!.longitude = defaultShopInfo!!.lon//经度
                // Saves the pick on the server: an update when addressIdShop is non-zero,
                // otherwise an add.
                requestAddAddress(defaultShopInfo!!, defaultShopAddressEvent!!)
            }
            // Only the default-shop label changes here; shopInfo is not set until the user taps
            // shezhi_shop_address again.
            initViewDataDefaultShop(defaultShopAddressEvent)
            val parent = parentFragment
            if (parent != null && parent is MainFragment && defaultShopInfo != null) {
                parent.setMapMarkerEnd(defaultShopInfo!!.lat, defaultShopInfo!!.lon)
            }

        }

    }

    /**
     * 处理默认
     */
    private fun initViewDataDefaultShop(info: SearchAddressEvent?) {
        // A null info leaves the label as it was. Otherwise the shop name is highlighted in
        // main_color inside "<name> 一键保养".
        var tvContent = ""
        if (null != info) {
            val addressName: String = info.addressName ?: ""
            tvContent = "$addressName 一键保养"
            mView.shezhi_shop_address.text = AppUtil.putStrSearch(mContext, addressName, tvContent, R.color.main_color, true)
        }
    }

    /**
     * 重置默认
     */
    private fun resetDefaultShop() {
        // Clears only defaultShopInfo; defaultShopAddressEvent and any shop already chosen for the
        // order stay as they were.
        defaultShopInfo = null
        var tvContent = ""
        val addressName = "设置代保养店铺"
        tvContent = "${tvContent}${addressName} 一键保养"
        mView.shezhi_shop_address.text = AppUtil.putStrSearch(mContext, addressName, tvContent, R.color.main_color, true)
    }

    /**
     * 选择保养点处理
     */
    private fun initViewDataEnd(info: SearchAddressEvent?) {
        if (null != info) {
            mView.baoyangdian_text.text = info.addressName
            //滑动
            mView.content_layout.post {
                val postHeight: Int = mView.content_layout.height
                LogUtil.show("content_layout.height:$postHeight", "postHeight")
                viewSetAppbarHeight(postHeight)
            }
        }
    }


    private fun initViewDataStart(event: SearchAddressEvent?) {
        if (null != event) {
            val addressName: String? = event.addressName
            var tvContent = ""
            // The pickup name is highlighted inside the sentence. A null addressName would be
            // shown as the text "null".
            tvContent = "${tvContent}代驾将在 $addressName 取车"
            mView.quchedian_text.text = AppUtil.putStrSearch(mContext, addressName, tvContent, R.color.main_color, true)
            //滑动
            mView.content_layout.post {
                val postHeight: Int = mView.content_layout.height
                LogUtil.show("content_layout.height:$postHeight", "postHeight")
                viewSetAppbarHeight(postHeight)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on every destroy of this fragment.
        ExecutorObj.destroy() //销毁线程池
    }


    /**
     * 设置appbar高度，实现百分比折叠效果动画
     */
    internal fun viewSetAppbarHeight(height: Int) { // 设置appbar高度，实现百分比折叠效果动画
        // App bar height is the screen height minus 88dp minus the content height. For example, a
        // 1920px screen at density 3 (88dp = 264px) with 600px of content gives 1920 - 264 - 600 =
        // 1056.
        val appbarHeight: Int = AppUtil.getDisplayH() - StringUtil.dp2px(88f) - height
        val parent = parentFragment
        if (parent != null && parent is MainFragment) {
            parent.viewSetAppbarHeight(appbarHeight)
        }
    }

    override fun initView(mView: View) {
        // Initial app bar sizing, once content_layout has been measured.
        mView.content_layout.post {
            val postHeight: Int = mView.content_layout.height
            LogUtil.show("content_layout.height:$postHeight", "postHeight")
            viewSetAppbarHeight(postHeight)
        }
        // Requests geocoding of the current location tagged "init"; eventInfo(SearchAddressEvent)
        // receives the result.
        mView.quchedian_text.post {
            val parent = parentFragment
            if (parent != null && parent is MainFragment) {
                parent.geoCoderLocation("${hashCode()}init")
            }
        }
        mView.quchedian_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Both pickers open only when the location-permission helper returns true.
            if (PermissionDialogUtil.showRequestLocationDialog(activity!!)) {
                SearchAddressActivity.newInstance(mContext, city, "${hashCode()}start")
            }
        }
        mView.baoyangdian_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (PermissionDialogUtil.showRequestLocationDialog(activity!!)) {
                ShopListActivity.newInstance(mContext, city, "${hashCode()}shop")
            }
        }

        // Placeholder label shown until requestAddressList finds a saved default shop.
        var tvContent = ""
        val addressName = "设置代保养店铺"
        tvContent = "${tvContent}${addressName} 一键保养"
        mView.shezhi_shop_address.text = AppUtil.putStrSearch(mContext, addressName, tvContent, R.color.main_color, true)
        mView.shezhi_shop_address.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (!mContext.isNoLoginToLogin()) {
                return@setOnClickListener
            }
            // With a known default shop, one tap copies it into the order's shop fields without
            // opening a picker. Without one, the shop list opens under the "default" tag, so the
            // pick is stored and saved instead.
            if (defaultShopInfo != null) {
                shopInfo = defaultShopInfo
                if (shopInfo != null) {
                    shopAddressEvent = SearchAddressEvent()
                    shopAddressEvent!!.addressProvince = shopInfo!!.province
                    shopAddressEvent!!.addressCity = shopInfo!!.city
                    shopAddressEvent!!.addressArea = shopInfo!!.county
                    shopAddressEvent!!.addressName = shopInfo!!.name
                    shopAddressEvent!!.address = shopInfo!!.address
                    shopAddressEvent!!.latitude = shopInfo!!.lat// 纬度
                    shopAddressEvent!!.longitude = shopInfo!!.lon//经度
                }
                initViewDataEnd(shopAddressEvent)
                val parent = parentFragment
                if (parent != null && parent is MainFragment && shopInfo != null) {
                    parent.setMapMarkerEnd(shopInfo!!.lat, shopInfo!!.lon)
                }
            } else {
                if (PermissionDialogUtil.showRequestLocationDialog(activity!!)) {
                    ShopListActivity.newInstance(mContext, city, "${hashCode()}default")
                }
            }
        }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Checks run in order: pickup point, then shop, then shop label, then phone. The first
            // one that fails shows its toast and stops the order.
            if (null != startAddressEvent && mView.quchedian_text.text != null && !mView.quchedian_text.text.isNullOrEmpty()) {
                if (null != shopInfo && null != shopAddressEvent) {
                    if (null != mView.baoyangdian_text.text && !mView.baoyangdian_text.text.isNullOrEmpty()) {
                        if (null != mView.phone_text.text && !mView.phone_text.text.isNullOrEmpty()) {
                            if (shopInfo != null) {
                                val event = SearchAddressEvent()
                                event.addressProvince = shopInfo!!.province
                                event.addressCity = shopInfo!!.city
                                event.addressArea = shopInfo!!.county
                                event.latitude = shopInfo!!.lat// 纬度
                                event.longitude = shopInfo!!.lon//经度
                                event.address = shopInfo!!.address//地址
                                // The end point handed to the order uses the shop's address string
                                // for both address and addressName.
                                event.addressName = shopInfo!!.address//地址名称
                                // Passes the pickup event, the shop end point, the shop, and the
                                // phone text as typed. The remaining arguments are fixed values.
                                HujiaodaijiaActivity.newInstance(
                                        mContext,
                                        startAddressEvent,
                                        event,
                                        shopInfo!!,
                                        mView.phone_text.text.toString(),
                                        2,
                                        "",
                                        "呼叫代驾",
                                        0,
                                        true,
                                        "")
                            }
                        } else {
                            mContext.showToast("请填写客户手机号")
                        }
                    } else {
                        mContext.showToast("请选择代保养店铺")
                    }

                } else {
                    mContext.showToast("请选择代保养店铺")
                }
            } else {
                mContext.showToast("请选择出发地")
            }
        }

        mView.phone_layout.setOnClickListener {
            // Phone entry is limited to 11 characters with numeric input.
            openInputContentDialog(mView.phone_text, 11, true)
        }

    }

    private fun openInputContentDialog(textView: TextView, maxLength: Int = 500, isInputNumber: Boolean = false, isInputFloat: Boolean = false) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The current text is passed as the initial value, and the dialog title is always the
        // phone prompt, whatever the target view is.
        val fragment = InputContentDialogFragment.newInstance("请输入手机号", textView.text.toString(), maxLength, isInputNumber, isInputFloat)
        fragment.setTextView(textView)
        // On confirm, the entered content overwrites the target TextView.
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                textView.text = content
            }
        }
        fragment.show(childFragmentManager, InputContentDialogFragment::class.java.getName())
    }

    /**
     * Skipped until the root layout exists, since the response handlers write into its views.
     */
    override fun requestSearchData(isFirst: Boolean) {// 获取网络数据
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChangyongdizhiActivity.RefreshDefaultAddress) { //EventBus
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    override fun initData() {
        requestData()
    }

    /**
     * Every reload path (first load, search refresh, default-address change) ends in
     * requestAddressList.
     */
    private fun requestData() {
        requestAddressList()
    }

    //-----------------------------------数据相关-----------------------------------
    /**
     * 获取地址列表
     */
    private fun requestAddressList() {
        // Sends the user id with the fixed arguments 1 and 3; only the first item of the returned
        // list is used.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().addressList(getUserId(mContext), 1, 3),
                mContext, this, object : HttpObserver<BasePageInfoBean<AddressListBean>>(mContext) {
            public override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainDaiByBotFragment, null)
                // A null or empty list counts as having no default shop saved.
                if (null != t.data && t.data!!.list.isNotEmpty()) {
                    // Both the default address event and a PersonInfoBean are built from this
                    // entry, so the shortcut button can later treat the entry as a shop without
                    // another request.
                    val bean = t.data!!.list[0]
                    addressIdShop = bean.id
                    defaultShopAddressEvent = SearchAddressEvent()
                    defaultShopAddressEvent!!.addressProvince = bean.province
                    defaultShopAddressEvent!!.addressCity = bean.city
                    defaultShopAddressEvent!!.addressArea = bean.county
                    defaultShopAddressEvent!!.addressName = bean.area
                    defaultShopAddressEvent!!.address = bean.address
                    defaultShopAddressEvent!!.latitude = bean.lat// 纬度
                    defaultShopAddressEvent!!.longitude = bean.lon//经度
                    // Keeps the raw list entry on the event for later readers.
                    defaultShopAddressEvent!!.addressInfo = bean
                    defaultShopInfo = PersonInfoBean()
                    defaultShopInfo!!.id = bean.shopId
                    defaultShopInfo!!.name = bean.area
                    defaultShopInfo!!.address = bean.address
                    defaultShopInfo!!.lat = bean.lat
                    defaultShopInfo!!.lon = bean.lon
                    defaultShopInfo!!.province = bean.province
                    defaultShopInfo!!.city = bean.city
                    defaultShopInfo!!.county = bean.county
                    initViewDataDefaultShop(defaultShopAddressEvent)
                } else {// 未添加
                    // Resetting the id to 0 makes the next default pick an add rather than an
                    // update.
                    addressIdShop = 0
                    resetDefaultShop()
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MainDaiByBotFragment, errorInfo, null)
                // A failed load is handled like an empty list: no id, and the placeholder label.
                addressIdShop = 0
                resetDefaultShop()
            }
        })

    }

    /**
     * @param  shopInfo 店铺信息
     */
    private fun requestAddAddress(shopInfo: PersonInfoBean, event: SearchAddressEvent) {
        // 经纬度保留六位小数
        val df = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        // The pattern "#.000000" with US symbols always writes six decimals and a '.' separator
        // whatever the device locale; for example 116.3974 is formatted as "116.397400".
        if (0 != addressIdShop) {// 修改
            BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateAddress(addressIdShop, getUserId(mContext),
                    shopInfo.id, event.addressName, event.address, df.format(event.latitude), df.format(event.longitude),
                    3, event.addressProvince, event.addressCity, event.addressArea),
                    mContext, this, object : HttpObserver<String>(mContext) {
                public override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainDaiByBotFragment, null, 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MainDaiByBotFragment, errorInfo, null, 1)
                }
            })
        } else {// 添加
            // Adds a new address entry; addressIdShop is not updated from this response, so it
            // changes only when the list is reloaded.
            BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().addAddress(getUserId(mContext), shopInfo.id,
                    event.addressName, event.address, df.format(event.latitude), df.format(event.longitude),
                    3, event.addressProvince, event.addressCity, event.addressArea),
                    mContext, this, object : HttpObserver<String>(mContext) {
                public override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainDaiByBotFragment, null, 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MainDaiByBotFragment, errorInfo, null, 1)
                }
            })
        }
    }

    private fun hujiaoDaijia(startEvent: SearchAddressEvent?, shopInfo: PersonInfoBean?) {

    }

    companion object {
        /**
         * The entryType is stored in the arguments Bundle, so onCreate can read it back when the
         * fragment is recreated.
         */
        fun newInstance(entryType: Int = 0): MainDaiByBotFragment {
            val fragment = MainDaiByBotFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
