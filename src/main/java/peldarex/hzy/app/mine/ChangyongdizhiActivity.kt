/*
 * Keeps two saved addresses for the signed-in user, a home entry and a shop entry, and shows each
 * one in its own panel. On startup it loads both from the address list API, using type 0 for home
 * and 3 for the shop. Tapping a panel opens a picker screen and passes it a tag, which is this
 * activity's hash code as a string. The picker's result comes back as an event bus message, and
 * only messages carrying that tag are handled. An address id of 0 means no entry exists, so a pick
 * adds one; a nonzero id makes a pick update that entry and allows a long press to delete it.
 * Every successful add, update or delete posts RefreshDefaultAddress.
 */
package peldarex.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.LinearLayout

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.main.ShopListActivity
import peldarex.hzy.app.main.ShopListFragment
import peldarex.hzy.app.util.isNoLoginToLogin

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangyongdizhiActivity : AppBaseActivity() {


    /**
     * The base class receives this scroll view as the area for its empty and loading states, such
     * as the state showEmptyLoading starts before the first requests.
     */
    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    /**
     * Server ids of the saved home and shop entries, where 0 means none. A nonzero value sends a
     * pick to updateAddress instead of addAddress and lets a long press offer deletion.
     */
    var addressIdHome: Int = 0
    var addressIdShop: Int = 0

    /**
     * Last home address, from either the list response or the picker event; initViewDataJiating
     * renders it.
     */
    private var startAddressEvent: SearchAddressEvent? = null

    private var shopAddressEvent: SearchAddressEvent? = null

    /**
     * Selected shop, either built from the list response's shopId or taken from the shop picker
     * event; its id is sent as the shop reference when the shop entry is saved.
     */
    private var shopInfo: PersonInfoBean? = null

    private var title = ""

    /**
     * City handed to both pickers when they are launched. It is overwritten by each list response
     * and by a home pick, and stays empty if none has arrived.
     */
    private var city = ""

    companion object {
        /**
         * Returns without opening the screen when isNoLoginToLogin() is false; otherwise it starts
         * the activity with the given header text under the "title" extra.
         */
        fun newInstance(mContext: BaseActivity, title: String = "常用地址") {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            val intent = Intent(mContext, ChangyongdizhiActivity::class.java).putExtra("title", title)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the title is already set if the base class builds the view
        // during that call.
        title = intent.getStringExtra("title")!!
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Result of the address picker. The eventType check drops results that were not tagged with
     * this activity's hash code, the same string given to SearchAddressActivity when it was
     * opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            city = event.addressCity ?: ""
            startAddressEvent = event
            initViewDataJiating(startAddressEvent)

            // The panel is filled right away from the event, before the save request returns.
            requestAddAddressHome(event)
        }
    }

    /**
     * Result of the shop picker, filtered by the same hash-code tag as above. The shop's fields
     * are copied into a SearchAddressEvent so the panel and the save request share one shape.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShopListFragment.SelectShopInfoEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            shopInfo = event.info
            shopInfo?.let {
                shopAddressEvent = SearchAddressEvent().apply {
                    addressProvince = it.province
                    addressCity = it.city
                    addressArea = it.county
                    addressName = it.name
                    address = it.address
                    latitude = it.lat
                    longitude = it.lon
                }
                initViewDataShop(shopAddressEvent)
                // shopAddressEvent was assigned inside this block just above, so it holds the
                // value built from this event.
                requestAddAddressShop(it, shopAddressEvent!!)
            }
        }
    }

    /**
     * A null event leaves the panel untouched, so it keeps whatever state it already had.
     */
    fun initViewDataJiating(startAddressEvent: SearchAddressEvent?) {
        if (startAddressEvent != null) {
            findViewById<LinearLayout>(R.id.jiating_info_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.jiating_name_text).text = startAddressEvent.addressName
            findViewById<TextViewApp>(R.id.jiating_address_text).text = startAddressEvent.address
        }
    }

    fun initViewDataShop(shopAddressEvent: SearchAddressEvent?) {
        if (shopAddressEvent != null) {
            findViewById<LinearLayout>(R.id.shop_info_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.shop_name_text).text = shopAddressEvent.addressName
            findViewById<TextViewApp>(R.id.shop_address_text).text = shopAddressEvent.address
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_changyongdizhi
    }

    /**
     * Both info panels start INVISIBLE, which keeps their space in the layout, and become VISIBLE
     * only once an address is rendered into them.
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<LinearLayout>(R.id.jiating_info_layout).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.shop_info_layout).visibility = View.INVISIBLE

        findViewById<LinearLayout>(R.id.jiating_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (AppUtil.isFastClick()) {
                    return
                }

                // The hash-code string is the tag that eventInfo later compares against, so the
                // picker's reply reaches this instance only.
                SearchAddressActivity.newInstance(mContext, city, mContext.hashCode().toString())
            }
        })

        // Deletion is offered only when a home entry exists (addressIdHome != 0). Returning true
        // consumes the long press, so a tap is not also delivered and the picker does not open.
        findViewById<LinearLayout>(R.id.jiating_layout).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                if (addressIdHome != 0) {
                    AppTipDialogFragment.newInstance("确定删除家庭住址吗？").apply {
                        setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                requestDeleteAddress(true)
                            }
                        })
                    }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
                return true
            }
        })


        findViewById<LinearLayout>(R.id.shop_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (AppUtil.isFastClick()) {
                    return
                }

                ShopListActivity.newInstance(mContext, city, mContext.hashCode().toString())
            }
        })

        // Same rule for the shop entry: no dialog unless addressIdShop is nonzero, and the long
        // press is always consumed.
        findViewById<LinearLayout>(R.id.shop_layout).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                if (addressIdShop != 0) {
                    AppTipDialogFragment.newInstance("确定删除保养店铺吗？").apply {
                        setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                requestDeleteAddress(false)
                            }
                        })
                    }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
                return true
            }
        })

        initData()
    }


    private fun initData() {

        showEmptyLoading()
        requestData()
    }

    /**
     * Reloads both entries after a failure, showing the empty-state loading view first as on first
     * load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * The two list requests run independently, and each fills its own panel when its response
     * arrives.
     */
    private fun requestData() {
        requestAddressListHome()
        requestAddressListShop()
    }


    private fun requestAddressListHome() {

        // The third argument selects the home type 0, and only the first element of the returned
        // list is used.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.addressList(getUserId(mContext), 1, 0), mContext, this, object : HttpObserver<BasePageInfoBean<AddressListBean>>(mContext) {

            override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChangyongdizhiActivity, null)

                t.data?.list?.let {
                    if (it.isNotEmpty()) {
                        val addessListBean = it[0]

                        // Storing the id here turns the next home pick into an update of this
                        // entry.
                        addressIdHome = addessListBean.id
                        city=addessListBean.city ?:""
                        startAddressEvent = SearchAddressEvent().apply {
                            addressProvince=addessListBean.province
                            addressCity=addessListBean.city
                            addressArea=addessListBean.county
                            // The display name comes from the bean's area field, the same field
                            // the save requests fill from addressName.
                            addressName = addessListBean.area
                            address = addessListBean.address
                            latitude = addessListBean.lat
                            longitude = addessListBean.lon
                            addressInfo = addessListBean
                        }
                        initViewDataJiating(startAddressEvent)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChangyongdizhiActivity, errorInfo, null)
            }
        })

    }

    private fun requestAddressListShop() {

        // Same query with type 3 for the shop entry. The first element also supplies shopId, which
        // is rebuilt into shopInfo.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.addressList(getUserId(mContext), 1, 3), mContext, this, object : HttpObserver<BasePageInfoBean<AddressListBean>>(mContext) {

            override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChangyongdizhiActivity, null)

                t.data?.list?.let {
                    if (it.isNotEmpty()) {
                        val addessListBean = it[0]

                        addressIdShop = addessListBean.id
                        city=addessListBean.city ?:""
                        shopAddressEvent = SearchAddressEvent().apply {
                            addressProvince=addessListBean.province
                            addressCity=addessListBean.city
                            addressArea=addessListBean.county
                            addressName = addessListBean.area
                            address = addessListBean.address
                            latitude = addessListBean.lat
                            longitude = addessListBean.lon
                            addressInfo = addessListBean
                        }

                        shopInfo = PersonInfoBean().apply {
                            id = addessListBean.shopId
                            name = addessListBean.area
                            address = addessListBean.address
                            lat = addessListBean.lat
                            lon = addessListBean.lon
                            province = addessListBean.province
                            city = addessListBean.city
                            county = addessListBean.county
                        }

                        initViewDataShop(shopAddressEvent)
                        // Returns early so the reset below runs only when the list is missing or
                        // empty.
                        return
                    }
                }
                // With no shop entry on the server the id goes back to 0, so the next shop pick
                // adds an entry instead of updating one.
                addressIdShop = 0
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChangyongdizhiActivity, errorInfo, null)
                // A failed load also clears the id, so a later pick sends addAddress rather than
                // updating an id that was not confirmed.
                addressIdShop = 0
            }
        })

    }


    private fun requestAddAddressHome(event: SearchAddressEvent) {
        mContext.showDialogLoading(true)

        // Coordinates are sent as strings with exactly six decimals and a dot separator whatever
        // the device locale is; 121.4737 becomes "121.473700" and 31.2 becomes "31.200000".
        val decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        // With an existing entry, the id is passed to updateAddress and no list reload follows,
        // because the id does not change.
        if (addressIdHome != 0) {
            BaseRequestUtil.requestApiString(
                BaseRequestUtil.httpApi.updateAddress(addressIdHome, getUserId(mContext), null,
                    event.addressName, event.address, decimalFormat.format(event.latitude)
                    , decimalFormat.format(event.longitude), 0
                    , event.addressProvince, event.addressCity, event.addressArea)
                , mContext, this, object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChangyongdizhiActivity, null, 1)

                        val refreshDefaultAddress = RefreshDefaultAddress()
                        EventBusUtil.post(refreshDefaultAddress)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChangyongdizhiActivity, errorInfo, null, 1)
                    }
                })
            return
        }

        // No entry yet, so a new one is created with type 0 and a null shop reference.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.addAddress(getUserId(mContext), null,
                event.addressName, event.address, decimalFormat.format(event.latitude)
                , decimalFormat.format(event.longitude), 0
                , event.addressProvince, event.addressCity, event.addressArea)
            , mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChangyongdizhiActivity, null, 1)
                    // Reads the new address's id back, so a second pick on this screen updates it.
                    requestAddressListHome()

                    val refreshDefaultAddress = RefreshDefaultAddress()
                    EventBusUtil.post(refreshDefaultAddress)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChangyongdizhiActivity, errorInfo, null, 1)
                }
            })
    }


    /**
     * Mirrors requestAddAddressHome with type 3, and also sends shopInfo.id so the saved entry is
     * linked to the chosen shop.
     */
    private fun requestAddAddressShop(shopInfo: PersonInfoBean, event: SearchAddressEvent) {
        mContext.showDialogLoading(true)


        val decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))

        if (addressIdShop != 0) {

            BaseRequestUtil.requestApiString(
                BaseRequestUtil.httpApi.updateAddress(addressIdShop, getUserId(mContext), shopInfo.id,
                    event.addressName, event.address, decimalFormat.format(event.latitude)
                    , decimalFormat.format(event.longitude), 3
                    , event.addressProvince, event.addressCity, event.addressArea)
                , mContext, this, object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChangyongdizhiActivity, null, 1)

                        val refreshDefaultAddress = RefreshDefaultAddress()
                        EventBusUtil.post(refreshDefaultAddress)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChangyongdizhiActivity, errorInfo, null, 1)
                    }
                })

            return
        }

        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.addAddress(getUserId(mContext), shopInfo.id,
                event.addressName, event.address, decimalFormat.format(event.latitude)
                , decimalFormat.format(event.longitude), 3,
                event.addressProvince, event.addressCity, event.addressArea)
            , mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChangyongdizhiActivity, null, 1)
                    // Reloads the shop list to learn the new entry's id and refresh shopInfo, so
                    // the next pick updates that entry.
                    requestAddressListShop()

                    val refreshDefaultAddress = RefreshDefaultAddress()
                    EventBusUtil.post(refreshDefaultAddress)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChangyongdizhiActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * isHome chooses which stored id is sent to deleteAddress; the long-press handlers call this
     * only when that id is nonzero.
     */
    fun requestDeleteAddress(isHome: Boolean) {
        mContext.showDialogLoading(true)

        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.deleteAddress(if (isHome) {
            addressIdHome
        } else {
            addressIdShop
        }), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChangyongdizhiActivity, null, 1)
                if (isHome) {
                    // Resetting to 0 disables the long-press delete and makes the next pick add a
                    // new entry.
                    addressIdHome = 0
                    initViewDataJiating(SearchAddressEvent())
                    findViewById<LinearLayout>(R.id.jiating_info_layout).visibility=View.INVISIBLE
                } else {
                    addressIdShop = 0
                    initViewDataShop(SearchAddressEvent())
                    findViewById<LinearLayout>(R.id.shop_info_layout).visibility=View.INVISIBLE
                }
                // Posted after the local state is cleared, so any screen that listens for it sees
                // the deletion.
                val refreshDefaultAddress = RefreshDefaultAddress()
                EventBusUtil.post(refreshDefaultAddress)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChangyongdizhiActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Empty marker type posted on the event bus after each successful add, update or delete of
     * either entry.
     */
    class RefreshDefaultAddress {}

}
