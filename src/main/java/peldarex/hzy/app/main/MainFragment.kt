/*
 * Runs a map screen with a pager below it that holds one child fragment, picked by the entry type
 * in the arguments. A repeating timer and the relocation button post RefreshLocation events.
 * eventInfo handles them: it moves the user-location marker, recenters the camera once per flag,
 * and starts a reverse geocode. The geocode result feeds a POI search, and the first POI found is
 * posted as a SearchAddressEvent. When the camera stops moving, nearby drivers are requested and
 * drawn as pulsing markers. Routes are drawn in one of two ways: routePlan through RouteSearch and
 * DrivingRouteOverlay, or initNavi followed by calculateDriveRoute, which hands AMapNavi results
 * to drawRoutes. All of these paths share gaodeMap, the marker fields, pointList and several
 * one-shot flags.
 */
package peldarex.hzy.app.main

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.view.RouteOverLay
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import peldarex.hzy.app.R
import peldarex.hzy.app.util.PermissionDialogUtil

import hyz.app.gaodemaplibrary.StrategyBean
import hyz.app.gaodemaplibrary.map.DrivingNaviRouteOverlay
import hyz.app.gaodemaplibrary.map.DrivingRouteOverlay
import hyz.app.gaodemaplibrary.map.MapNaviListener

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MapView lifecycle calls are forwarded only after isInitRoot is set, because the map's own
 * onCreate runs inside the deferred initView path.
 */
class MainFragment : BaseFragment() {
    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)
    private lateinit  var mAdapterFragment: FragmentAdapter
    private var isFromHujiaodj = false
    private var driverId = 0
    internal val mListFragment = ArrayList<BaseFragment>()
    private val mList = ArrayList<PersonInfoBean>()
    /**
     * getMarkerBitmap checks this pair: a value equal to entry_type_location shows the title text
     * under the icon, and any other value hides it. addMarker passes 1, so driver icons have no
     * text. refreshMarkerTitle passes 0, so the start marker shows its title.
     */
    private val entry_type_poi = 1  // 扫描司机的类型
    private var entry_type_location = 0 // 用户位置
    /**
     * Set on each timer tick and cleared by the next RefreshLocation whose latitude is non-zero,
     * so each tick recenters the camera at most once.
     */
    private var isAutoLocation = false
    /**
     * Set by showLocation and the relocation button, and consumed by the first valid location
     * event, which moves the camera to zoom 16.
     */
    private var isRetryLocation = false
    /**
     * Stays null until a stored non-zero latitude is seen. After that it keeps the last such
     * point, so a later zero reading reuses the old point instead of skipping the geocode.
     */
    private var searchLatlonPoint: LatLonPoint? = null
    private var gaodeMap: AMap? = null
    private var timerUtilLocation: TimerUtil? = null
    private var locationMarker: Marker? = null
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    private var mRouteSearch: RouteSearch? = null
    private var geocoder: GeocodeSearch? = null
    private var geoListener: GeoListener? = null
    private var drivingRouteOverlay: DrivingRouteOverlay? = null
    private var entryType = 0
    private var orderId = ""
    private var couponId = ""

    /**
     * These keys match the ones newInstance writes. couponId falls back to "" because newInstance
     * accepts a null couponId and stores it as is.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isFromHujiaodj = it.getBoolean("isFromHujiaodj")
            driverId = it.getInt("driverId")
            entryType = it.getInt("entryType")
            orderId = it.getString("orderId")
            couponId = it.getString("couponId") ?: ""
        }
    }

    /**
     * Kept so initView can pass it to MapView.onCreate, since initView may run later from
     * setUserVisibleHint instead of inside onCreateView.
     */
    private var savedInstanceState: Bundle? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        this.savedInstanceState = savedInstanceState
        // When the fragment is not visible yet, root setup waits for setUserVisibleHint.
        if (isUserVisible) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to set up. After that, the isInitRoot check lets
        // the first visible call run initRootLayout exactly once.
        if ( !isInitView) return
        if (isUserVisible&&!isInitRoot) initRootLayout()
    }

    //设置AppbarLayout的高度和AppbarLayout内容部分的高度保持一致
    fun viewSetAppbarHeight(appBarHeight: Int) {
        val appBarLayout = mView.findViewById<AppBarLayout>(R.id.appBarLayout)
        viewSetLayoutParamsWh(appBarLayout, ViewGroup.LayoutParams.MATCH_PARENT, appBarHeight)
        val mapView = mView.findViewById<MapView>(R.id.mapview)
        viewSetLayoutParamsWh(mapView, ViewGroup.LayoutParams.MATCH_PARENT, appBarHeight+StringUtil.dp2px(12F))
    }
    override fun initView(mView: View) {
        // Each tick sets isAutoLocation before posting, so the location event that follows knows
        // it came from the timer and may recenter the map.
        timerUtilLocation = TimerUtil(object :TimerUtil.TimerListener{
            override fun periodTime() {
                isAutoLocation = true
                EventBusUtil.post(RefreshLocation())
            }
        })
        // MapView.onCreate must run before initMap, at the end of this method, reads mapView.map.
        mView.findViewById<MapView>(R.id.mapview).onCreate(savedInstanceState)
        viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar), ViewGroup.LayoutParams.MATCH_PARENT,
                StringUtil.dp2px(72F))
        // Example with displayH 2340px at density 3: the default is 2340-264-960 = 1116px, the
        // HUJIAODAIJIA case is 2340-156-444 = 1740px, and ORDER_DETAIL is (2340-156)*3/5 = 1310px,
        // because integer division drops the .4.
        var appBarHeight = AppUtil.displayH - StringUtil.dp2px(88F)-StringUtil.dp2px(320F)
        if (entryType == ENTRY_TYPE_HUJIAODAIJIA)
            appBarHeight = AppUtil.displayH-StringUtil.dp2px(52F)-StringUtil.dp2px(148F)
        // The order-detail layout also shrinks the toolbar to 32dp and hides the relocation
        // button.
        if(entryType == ENTRY_TYPE_ORDER_DETAIL){
            viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar), ViewGroup.LayoutParams.MATCH_PARENT,
                    StringUtil.dp2px(32F))
            mView.findViewById<ImageButton>(R.id.chongxindingwei_address).visibility = View.GONE
            appBarHeight = (AppUtil.displayH-StringUtil.dp2px(52F))*3/5
        }
        val appBarLayout = mView.findViewById<AppBarLayout>(R.id.appBarLayout)
        viewSetLayoutParamsWh(appBarLayout, ViewGroup.LayoutParams.MATCH_PARENT
                , appBarHeight)
        val mapView = mView.findViewById<MapView>(R.id.mapview)
        viewSetLayoutParamsWh(mapView, ViewGroup.LayoutParams.MATCH_PARENT
                , appBarHeight+StringUtil.dp2px(12F))
        // isExpand changes only on a transition, and the early returns stop repeated offsets from
        // logging again. Example with totalScrollRange 800: an offset of -800 leaves 0, which
        // counts as collapsed, while -799 leaves 1, which counts as expanded.
        mView.findViewById<AppBarLayout>(R.id.appBarLayout)
                .addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                    LogUtil.show("=======verticalOffset=====$verticalOffset" +
                            "======\nMath.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange:"
                            +Math.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange, "offset")
                    //verticalOffset为0或者appBarLayout.totalScrollRange - Math.abs(verticalOffset)结果大于0，则判定为展开(或正在处于展开的过程中)。
                    if(appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0){
                        //verticalOffset不为0或者appBarLayout.totalScrollRange - Math.abs(verticalOffset)结果小于等于0，则判定为收缩(或正在处于收缩的过程中)。
                        if (!isExpand) return@addOnOffsetChangedListener
                        isExpand = false
                        LogUtil.show("完全折叠", "expand")
                    }else{
                        if (isExpand) return@addOnOffsetChangedListener
                        isExpand = true
                        LogUtil.show("展开", "expand")
                    }
                }
        ViewUtil.initCoordinatorRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl),
                mView.findViewById<AppBarLayout>(R.id.appBarLayout), false, false)
        // Taps are ignored while the 2-second spin is running. Otherwise the icon spins and the
        // children reload.
        mView.findViewById<ImageButton>(R.id.refresh_tip_img).setOnClickListener {
            if (isRunning) return@setOnClickListener
            refreshTipAnimator(it)
            requestData()
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        // initMap runs last because it needs the MapView created a few lines above.
        initMap()
    }

    private var animator: ViewAnimator? = null
    private var isExpand = true
     /**
      * Rotates the view a full turn from its current angle over 2000ms with deceleration.
      * isRunning is true between onStart and onStop, which is what the tip button checks.
      */
     fun refreshTipAnimator(view: View){
        // Cleared before the previous animation is cancelled, so a cancelled spin cannot leave the
        // button locked.
        isRunning = false
        if (animator != null) animator?.cancel()
        animator = ViewAnimator.animate(view)
                .rotation(view.rotation, view.rotation + 360)
                .decelerate().onStart {
                    isRunning = true
                }.onStop { isRunning = false }
                .duration(2000)
                .start()
    }
    internal var isRunning = false
    override fun getLayoutId(): Int = R.layout.main_fragment_main
    /**
     * While true, addMarker draws nothing, and requestData removes the driver markers and ends the
     * refresh straight away.
     */
    private var isDisAllowRequestData = false
    /**
     * requestData runs before initViewpager fills mListFragment, so on this first call the child
     * reload loop does nothing.
     */
    override fun initData() {
        requestData()
        initViewpager()
    }

    /**
     * Each of the four known entry types adds exactly one child, and any other value leaves the
     * pager empty. The offscreen limit equals the list size, so the single child is kept alive.
     */
    private fun initViewpager() {
        mListFragment.clear()
        if (entryType==ENTRY_TYPE_DAIJIA){
            mListFragment.add(MainDaijiaBotFragment.newInstance())
        }else if(entryType==ENTRY_TYPE_DAIBAOYANG){
            mListFragment.add(MainDaiByBotFragment.newInstance())
        }else if(entryType==ENTRY_TYPE_HUJIAODAIJIA){
            mListFragment.add(HujiaodjFragment.newInstance(orderId
                    ,0
                    ,driverId=driverId
                    ,isFromHujiaodj=isFromHujiaodj
                    ,couponId = couponId))
        }else if(entryType==ENTRY_TYPE_ORDER_DETAIL){
            mListFragment.add(DaijiaDetailFragment.newInstance(orderId
                    ,0
                    ,driverId=driverId))
        }
        mView.findViewById<NoSlideViewPager>(R.id.viewpager).setOffscreenPageLimit(mListFragment.size)
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment)
        mView.findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapterFragment
    }

    companion object {
        const val ENTRY_TYPE_DAIJIA = 0 //代驾
        const val ENTRY_TYPE_HUJIAODAIJIA = 1 //呼叫代驾
        const val ENTRY_TYPE_DAIBAOYANG = 2 //代保养
        const val ENTRY_TYPE_ORDER_DETAIL = 3 //订单详情

        /**
         * orderId is stored even when empty, and a null couponId is stored as null. onCreate reads
         * both back under the same keys.
         */
        fun newInstance(entryType:Int , orderId: String = "", driverId:Int = 0
                        , isFromHujiaodj:Boolean = false, couponId: String? ="")
                : MainFragment {
            val fragment = MainFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("driverId", driverId)
            bundle.putBoolean("isFromHujiaodj", isFromHujiaodj)
            bundle.putString("orderId", orderId)
            bundle.putString("couponId", couponId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwarding waits for root setup, matching the deferred initialization in onCreateView
        // and setUserVisibleHint.
        if ( !isInitRoot) return
        mView.findViewById<MapView>(R.id.mapview).onResume()
    }

    override fun onPause() {
        super.onPause()
        if ( !isInitRoot) return
        mView.findViewById<MapView>(R.id.mapview).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if ( !isInitRoot) return
        mView.findViewById<MapView>(R.id.mapview).onSaveInstanceState(outState)
    }

    /**
     * The timer, the animator and the navi listener are released before the isInitRoot check, so
     * they are cleaned up even if the map was never set up. The listener is removed only if
     * initNavi registered one.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerUtilLocation?.cancelTime()
        animator?.cancel()
        naviListener?.let { mAMapNavi?.removeAMapNaviListener(it) }
        if ( !isInitRoot) return
        mView.findViewById<MapView>(R.id.mapview).onDestroy()
    }

    //设置不允许请求列表数据
    fun setDisallowRequestData(isDisAllowRequestData : Boolean=true){
        this.isDisAllowRequestData = isDisAllowRequestData
        clearOptions()
    }
    /**
     * 获取数据请求
     */
    private fun requestData() {
        mListFragment.forEach {
            it.requestSearchData(true)
        }
        if (entryType == ENTRY_TYPE_ORDER_DETAIL || isDisAllowRequestData) {
            clearOptions()
            BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById(R.id.srl), 1)
        }
    }

    /**
     * 获取附近司机
     * @param lat
     * @param lon
     */
    private fun requestDataList(lat:Double,lon:Double) {
        // Locale.US keeps a dot as the decimal separator on every device locale, and six decimals
        // are always printed. For example, 30.1234567 becomes "30.123457" and 120.1 becomes
        // "120.100000".
        val decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        // Always asks for page 1 with up to 30 drivers around the given point.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.driverList(decimalFormat.format(lat),
                decimalFormat.format(lon), 1,  30)
                , mContext, this, object :
                HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                // The refresh is finished before markers are updated, and a response with null
                // data only finishes the refresh.
                BaseRequestUtil.nextInfoCommon(mContext, this@MainFragment, mView.findViewById(R.id.srl), 1)
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
               BaseRequestUtil.errorInfoCommon(mContext, this@MainFragment, errorInfo, mView.findViewById(R.id.srl), 1)
            }
        })
    }

    /**
     * 更新页面数据
     */
    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        // Page 1 replaces the data and later pages append. For example, page 1 with 5 drivers
        // clears mList, stores the 5, and redraws all markers from scratch, while page 2 adds
        // markers only for its new items.
        val isClearData = data.pageNum==1
        pageNum++
        isLastPage = data.isIsLastPage
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isClearData) mList.clear()
        mList.addAll(data.list)
        if (isClearData){
            addMarker(mList, true)
        }else
            addMarker(data.list, false)
    }


    /**
     * A latitude of exactly 0.0 counts as no fix: no marker is placed, no geocode runs, and
     * neither camera flag is consumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(messageEvent: RefreshLocation) {
        if (!isInitRoot)return
        if (messageEvent.latitude != 0.0) {
            addMarkerLocation(messageEvent.latitude, messageEvent.longitude)
            // The geocode tag is the first child's hashCode followed by "init", for example
            // "12345init". It ends up as the eventType of the posted SearchAddressEvent. Children
            // that disallow geolocation get no geocode.
            if (mListFragment.isNotEmpty()&&!mListFragment[0].isDisallowGeoLocation)
                geoCoderLocation(mListFragment[0].hashCode().toString() + "init")
        }
        if (isRetryLocation && messageEvent.latitude != 0.0) {
            isRetryLocation = false
            gaodeMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(messageEvent.latitude, messageEvent.longitude), 16f))
        }
        // A timer-driven fix recenters only when the first child allows geolocation. Otherwise the
        // timer is stopped. With no children the flag is cleared and nothing else happens.
        if (isAutoLocation && messageEvent.latitude != 0.0) {
            isAutoLocation = false
            if (mListFragment.isNotEmpty()) {
                if (!mListFragment[0].isDisallowGeoLocation)
                    gaodeMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(messageEvent.latitude, messageEvent.longitude), 16f))
                else timerUtilLocation?.cancelTime()
            }
        }
    }

    /**
     * Returns the same drawable for every driver, whatever the info holds.
     */
    private fun getImageTipResource(info: PersonInfoBean): Int {
        return R.drawable.dt_sjtx
    }

    private fun startJumpAnimation() {
    }

    /**
     * Inflates a fresh marker layout on each call, fills in the icon and the title, and renders it
     * to a bitmap. If rendering gives no bitmap it returns null, and addMarker then skips that
     * driver.
     */
    private fun getMarkerBitmap(resource: Int, title: String,
                                entryType: Int): BitmapDescriptor? {
        val markerView = mContext.layoutInflater.inflate(R.layout.main_map_item_marker, null)
        markerView.findViewById<ImageView>(R.id.map_marker_img).setImageResource(resource)
        markerView.findViewById<TextViewApp>(R.id.map_marker_text).text = title
        markerView.findViewById<TextViewApp>(R.id.map_marker_text).visibility =
                if (entryType == entry_type_location) View.VISIBLE else View.GONE
        val bitmap = AppUtil.loadBitmapFromView(markerView)
        return if (bitmap != null) BitmapDescriptorFactory.fromBitmap(bitmap)
        else null
    }

    /**
     * Holds only the driver markers. The location, start and end markers live in their own fields,
     * so clearOptions never touches them.
     */
    private val markers = ArrayList<Marker>()
    private fun clearOptions() {
        markers.forEach { it.remove() }
        markers.clear()
    }

    /**
     * Drivers whose lat or lon is exactly 0.0 are skipped. isClearMarker is true for page 1, so
     * earlier drivers disappear; later pages keep existing markers.
     */
    private fun addMarker(list: ArrayList<PersonInfoBean>, isClearMarker :Boolean) {
        if (entryType == ENTRY_TYPE_ORDER_DETAIL) {
            return
        }
        if (isDisAllowRequestData) return
        if (isClearMarker) {
            clearOptions()
        }
        if (list.isEmpty())return
        val options = ArrayList<MarkerOptions>()
        list.forEach {
            if (it.lat == 0.0 || it.lon == 0.0)
                return@forEach
            val latLng = LatLng(it.lat, it.lon)
            val bitmap: BitmapDescriptor? = getMarkerBitmap(getImageTipResource(it),
                    if (it.nickname == null) "" else it.nickname, entry_type_poi)
            if (bitmap != null) {
                val markerOption = MarkerOptions().position(latLng).icon(bitmap).infoWindowEnable(true)
                val bundle = Bundle()
                bundle.putInt("type", 1)
                bundle.putInt("objectId", it.id)
                options.add(markerOption)
            }
        }
        if (options.isNotEmpty()){
            gaodeMap?.addMarkers(options, false)?.let { markers.addAll(it) }
            // The loop covers every stored marker, older ones included, so their animations
            // restart too. Alpha goes from 0.2 to 1 over 3000ms and then reverses without end, so
            // one full pulse takes 6 seconds.
            markers.forEach { marker ->
                val alphaAnimation = AlphaAnimation(0.2f, 1f)
                alphaAnimation.setDuration(3000)
                alphaAnimation.setRepeatCount(Animation.INFINITE)
                alphaAnimation.setRepeatMode(Animation.REVERSE)
                marker.setAnimation(alphaAnimation)
                marker.startAnimation()
            }
        }
        return
    }

    private fun initMap() {
        mView.findViewById<ImageButton>(R.id.chongxindingwei_address).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rapid taps are dropped, and the location request is posted only when the
                // permission helper returns true.
                if (AppUtil.isFastClick()) return
                if (PermissionDialogUtil.showRequestLocationDialog(activity!!)) {
                    isRetryLocation = true
                    EventBusUtil.post(RefreshLocation())
                }
            }
        })

        val mapView = mView.findViewById<MapView>(R.id.mapview)
        val gaodeMap = mapView.map
        this.gaodeMap = gaodeMap
        gaodeMap.mapType = AMap.MAP_TYPE_NORMAL // 矢量地图模式
        //开启实时路况图层
        gaodeMap.isTrafficEnabled = true
        gaodeMap.uiSettings.isCompassEnabled = false // 指南针图层
        gaodeMap.uiSettings.isScrollGesturesEnabled = true// 地图可滑动
        gaodeMap.uiSettings.isZoomGesturesEnabled = true// 地图可缩放
        gaodeMap.uiSettings.isRotateGesturesEnabled = false// 地图不可旋转
        gaodeMap.uiSettings.setAllGesturesEnabled(true) // 设置全部手势
        gaodeMap.uiSettings.isZoomControlsEnabled = false // 地图缩放按钮
        gaodeMap.uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT) //高德地图logo位置
        // Sets the logo's left margin to the full display width.
        gaodeMap.uiSettings.setLogoLeftMargin(AppUtil.displayW) //高德地图logo位置
        LogUtil.show("gaodeMap.maxZoomLevel:" + gaodeMap.maxZoomLevel + "======gaodeMap.minZoomLevel："
                +gaodeMap.minZoomLevel, "mapView")
        // On touch-down, the parent is told not to intercept, so drags pan the map instead of
        // scrolling the coordinator, and the auto-recenter timer stops. On up or cancel,
        // interception is allowed again and the timer restarts with a 6000ms delay and period.
        gaodeMap.setOnMapTouchListener {
            LogUtil.show("setOnMapTouchListener:"+MotionEvent.actionToString(it.action), "mapView")
            if(it.action == MotionEvent.ACTION_DOWN){
                val mapView = mView.findViewById<MapView>(R.id.mapview)
                mapView.parent.requestDisallowInterceptTouchEvent(true)
                timerUtilLocation?.cancelTime()
            }else if(it.action == MotionEvent.ACTION_UP||it.action == MotionEvent.ACTION_CANCEL)
            {
                val mapView = mView.findViewById<MapView>(R.id.mapview)
                mapView.parent.requestDisallowInterceptTouchEvent(false)
                timerUtilLocation?.startTimer(mContext, requestLocationDuration, requestLocationDuration)
            }
        }

        gaodeMap.moveCamera(CameraUpdateFactory.zoomTo(16F))
        gaodeMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(cameraPosition: CameraPosition?) {
                }
                // In DAIJIA and DAIBAOYANG modes, every camera stop not caused by zoomToSpanMarker
                // reloads drivers around the new center. The flag is cleared after every finish,
                // so it suppresses at most one reload.
                override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                    if (!isZoomToSpanMarker&&(entryType == ENTRY_TYPE_DAIJIA||entryType== ENTRY_TYPE_DAIBAOYANG)) {
                        cameraPosition?.let {
                            requestDataList(it.target.latitude,it.target.longitude)
                            LogUtil.show("startJumpAnimation=====onCameraChangeFinish:"+"cameraPosition.zoom:"
                                    +cameraPosition.zoom+
                                    "===", "mapView")
                        }
                    }
                    LogUtil.show("onCameraChangeFinish======onCameraChangeFinish:"+
                            "cameraPosition.zoom:"
                            +cameraPosition?.zoom+
                            "===", "mapView")
                    isZoomToSpanMarker = false
                }
            })

        // Both methods return null, so the map builds no custom info window view.
        gaodeMap.setInfoWindowAdapter(object : AMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker?): View? = null
            override fun getInfoContents(marker: Marker?): View? = null
        })
        //地图marker点击监听
        gaodeMap.addOnMarkerClickListener { true }
        // calculateDriveRoute(true) acts only if initNavi has already filled the start and end
        // lists. Drivers are then requested around the current center whatever the entry type.
        gaodeMap.addOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                LogUtil.show("地图加载完成", "mapview")
                addMarkerInScreenCenter()
                calculateDriveRoute(true)
                requestDataList(gaodeMap.cameraPosition.target.latitude,
                        gaodeMap.cameraPosition.target.longitude)
            }

        })

        showLocation()
    }

    /**
     * A stored non-zero latitude moves the camera there directly. Otherwise the SDK's own location
     * layer is turned on, with a transparent icon and circle, to get a fix. Either way a
     * RefreshLocation is posted with isRetryLocation set, and the 6000ms timer starts.
     */
    private fun showLocation() {
        if (getLatitude(mContext) != 0.0) {
            gaodeMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(getLatitude(mContext), getLongitude(mContext)), 16f))
        } else {
            val style = MyLocationStyle()
            style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)//定位一次，且将视角移动到地图中心点。
            style.interval(2000)
            style.strokeWidth(0F)//设置圆形的边框粗细
            style.strokeColor(resources.getColor(R.color.transparent)) // 边框颜色
            style.radiusFillColor(resources.getColor(R.color.transparent)) // 圆形的填充颜色
            style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.touming))
            style.showMyLocation(true)
            gaodeMap?.setMyLocationStyle(style)
            gaodeMap?.isMyLocationEnabled = true
        }
        isRetryLocation = true
        EventBusUtil.post(RefreshLocation())
        timerUtilLocation?.startTimer(mContext, requestLocationDuration, requestLocationDuration)
    }

    /**
     * A scratch list shared by setMapMarkerStart and setMapMarkerEnd. It is cleared and rebuilt
     * from the current markers each time a span fit is needed.
     */
    private val pointList = ArrayList<LatLng>()
    /**
     * In DAIJIA and DAIBAOYANG the camera first jumps to the start at zoom 16, and only fits both
     * points when an end marker exists. Other modes leave the camera alone unless both markers
     * exist. Either way the old start marker is replaced.
     */
    fun setMapMarkerStart(lat: Double, lon: Double) {
        if (entryType== ENTRY_TYPE_DAIJIA||entryType== ENTRY_TYPE_DAIBAOYANG) {
            gaodeMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lon), 16f))
            pointList.clear()
            startMarker?.remove()
            startMarker = gaodeMap?.addMarker(MarkerOptions().anchor(0.5f, 0.5f)
                    .position(LatLng(lat, lon))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.dt_qd)))
            startMarker?.setZIndex(1f)
            if (startMarker!=null) pointList.add(startMarker!!.position)
            if (endMarker!=null) pointList.add(endMarker!!.position)
            if (pointList.size>1){
                zoomToSpanMarker(pointList)
            }
            return
        }
        val gaodeMap = this.gaodeMap ?: return
        startMarker?.remove()
        startMarker = gaodeMap.addMarker(MarkerOptions().anchor(0.5f, 0.5f)
                .position(LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dt_qd)))
        startMarker?.setZIndex(1f)
        pointList.clear()
        if (startMarker!=null) pointList.add(startMarker!!.position)
        if (endMarker!=null) pointList.add(endMarker!!.position)
        if (pointList.size>1){
            zoomToSpanMarker(pointList)
        }
    }

    /**
     * In DAIJIA and DAIBAOYANG the fit uses the camera's current target instead of the start
     * marker, so the view covers the map center and the new end point.
     */
    fun setMapMarkerEnd(lat: Double, lon: Double) {
        val gaodeMap = this.gaodeMap ?: return
        endMarker?.remove()
        endMarker = gaodeMap.addMarker(MarkerOptions().anchor(0.5f, 0.5f)
                .position(LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dt_zd)))
        endMarker?.setZIndex(1f)
        if (entryType== ENTRY_TYPE_DAIJIA||entryType== ENTRY_TYPE_DAIBAOYANG) {
            pointList.clear()
            pointList.add(gaodeMap.cameraPosition.target)
            if (endMarker!=null) pointList.add(endMarker!!.position)
            if (pointList.size>1){
                zoomToSpanMarker(pointList)
            }
            return
        }
        pointList.clear()
        if (startMarker!=null) pointList.add(startMarker!!.position)
        if (endMarker!=null) pointList.add(endMarker!!.position)
        if (pointList.size>1){
            zoomToSpanMarker(pointList)
        }
    }

    /**
     * Set just before a programmatic fit so the onCameraChangeFinish that follows does not reload
     * drivers.
     */
    private var isZoomToSpanMarker = false
    /**
     * Needs at least two points, and fits them with 32dp padding on every side.
     */
    private fun zoomToSpanMarker(pointList:ArrayList<LatLng>) {
        if (pointList.size>1){
            isZoomToSpanMarker = true
            val latLngBounds = getLatLngBounds(pointList)
            gaodeMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    latLngBounds, StringUtil.dp2px(32F)))
        }
    }

    /**
     * 获取能够显示所有的点的区域
     */
    private fun getLatLngBounds(pointList : ArrayList<LatLng>): LatLngBounds {
        val builder = LatLngBounds.builder()
        pointList.forEach {
            builder.include(it)
        }
        return builder.build()
    }

    /**
     * Replaces the previous location marker, so at most one is on the map. It uses the same
     * z-index as the start and end markers.
     */
    private fun addMarkerLocation(lat: Double, lon: Double) {
        if (lat == 0.0||lon == 0.0)
            return
        val gaodeMap = this.gaodeMap ?: return
        locationMarker?.remove()
        locationMarker = gaodeMap.addMarker(MarkerOptions().anchor(0.5f, 0.5f)
                .position(LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dt_xzwz)))
        locationMarker?.setZIndex(1f)
    }

    /**
     * 响应地理编码
     */
    fun geoCoderLocation(eventType: String) {
        // The GeocodeSearch and its listener are created once. Later calls only change the
        // listener's eventType, so a result that arrives after a newer call is reported under the
        // newer tag.
        if (geocoder==null){
            geocoder = GeocodeSearch(mContext)
            geoListener = GeoListener(this, eventType)
            geocoder?.let {
                it.setOnGeocodeSearchListener(geoListener)
            }
        }
        if (getLatitude(mContext) != 0.0)
            searchLatlonPoint = LatLonPoint(getLatitude(mContext), getLongitude(mContext))
        geoListener?.let { it.eventType = eventType }
        // With no point ever stored, no query is sent. The query uses a radius of 1000 in the AMAP
        // coordinate type.
        searchLatlonPoint?.let {
            val regeocodeQuery = RegeocodeQuery(searchLatlonPoint, 1000f, GeocodeSearch.AMAP)
            geocoder?.getFromLocationAsyn(regeocodeQuery)
        }
    }

    //逆地理编码 marker 地址获取
    private class GeoListener(fragment: MainFragment, var eventType:String) : GeocodeSearch.OnGeocodeSearchListener{
        val weakReference = WeakReference(fragment)
        override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
        override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
            weakReference.get()?.let { fragment ->
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result?.regeocodeAddress != null) {
                        val addressName = result.regeocodeAddress.formatAddress
                        LogUtil.show("逆地理编码成功====address:$addressName", "mapview")
                        if (!addressName.isNullOrEmpty()) {
                            fragment.poiSearch(addressName, eventType)
                        }
                    }
                } else {
                    LogUtil.show("逆地理编码失败", "mapview")
                }
            }
        }

    }

    /**
     * 点击事件回调
     */
    private fun initViewDataAddress(info: PoiItem?, eventType: String) {
        info?.let {
            val searchAddressEvent = SearchAddressEvent()
            searchAddressEvent.addressProvince = it.provinceName   //省份
            searchAddressEvent.addressCity = it.cityName            //城市
            searchAddressEvent.addressArea = it.adName                    //区
            searchAddressEvent.addressName = it.title         //名称
            searchAddressEvent.longitude = it.latLonPoint.longitude
            searchAddressEvent.latitude = it.latLonPoint.latitude
            searchAddressEvent.address = it.snippet              //地址
            searchAddressEvent.eventType = eventType
            EventBus.getDefault().post(searchAddressEvent)
        }
    }

    /**
     * 按关键字搜索当前城市的POI
     */
    private fun poiSearch(keyword: String, eventType: String) {
        val query = PoiSearch.Query(keyword, "", getCityLocation(mContext))
        query.pageSize = 10
        query.pageNum = 0
        val poiSearch = PoiSearch(mContext, query)
        poiSearch.setOnPoiSearchListener(PoiSearchResultListener(this, eventType))
        poiSearch.searchPOIAsyn()
    }

    /**
     * Holds the fragment weakly. Only the first POI of a successful, non-empty result is turned
     * into an address event, and single-item searches are ignored.
     */
    private class PoiSearchResultListener(fragment: MainFragment, val eventType: String): PoiSearch.OnPoiSearchListener{
        private val weakReference = WeakReference(fragment)
        override fun onPoiSearched(result: PoiResult?, rCode: Int) { //拿这个判断返回是否有错
            weakReference.get()?.let {
                if (result != null && AMapException.CODE_AMAP_SUCCESS ==rCode) {
                    result.pois?.let { pois->
                        if (pois.isNotEmpty()) {
                            it.initViewDataAddress(pois[0], eventType)
                        }
                    }
                }
            }
        }

        override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {}
    }

    /**
     * 刷新标记地址
     * @param title
     */
    fun refreshMarkerTitle(title: String) {
        startMarker?.setIcon(getMarkerBitmap(R.drawable.dt_qd, title, entry_type_location))
    }

    //规划路径
    fun routePlan(startLat: Double, startLon: Double, endLat: Double, endLon: Double) {
        if (mRouteSearch==null) {
            mRouteSearch = RouteSearch(mContext)
            mRouteSearch?.setRouteSearchListener(RouteSearchListener(this))
        }
        val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(startLat, startLon), LatLonPoint(endLat, endLon))
        val driveRouteQuery = RouteSearch.DriveRouteQuery(fromAndTo, 0,
                null, null, "")
        mRouteSearch?.calculateDriveRouteAsyn(driveRouteQuery)//异步路径规划驾车模式查询
    }

    /**
     * 规划路径回调
     */
    private class RouteSearchListener(fragment: MainFragment): RouteSearch.OnRouteSearchListener{
        private val weakReference = WeakReference(fragment)

        /**
         * On success the start and end markers are removed even if no path comes back. Only the
         * first path is drawn, and it replaces the previous DrivingRouteOverlay before the camera
         * fits the route.
         */
        override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
            weakReference.get()?.run {
                if (result != null && errorCode==AMapException.CODE_AMAP_SUCCESS /* 1000 */) {
                    startMarker?.remove()
                    endMarker?.remove()
                    if (result.paths != null) {
                        if (result.paths.isNotEmpty()) {
                            val drivePath = result.paths[0]
                            if (drivePath == null) return
                            drivingRouteOverlay?.removeFromMap()
                            drivingRouteOverlay = DrivingRouteOverlay(
                                    mContext, gaodeMap, drivePath,
                                    result.startPos,
                                    result.targetPos, null)
                            drivingRouteOverlay?.let {
                                it.setNodeIconVisibility(false) //设置节点marker是否显示
                                it.setIsColorfulline(true)//是否用颜色展示交通拥堵情况
                                it.addToMap()//在地图上添加驾车路线
                                it.zoomToSpan()
                            }
                        }
                    }
                }
            }
        }
        override fun onBusRouteSearched(busRouteResult: BusRouteResult?, rCode: Int) {}
        override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, rCode: Int) {}
        override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, rCode: Int) {}
    }

    private var mAMapNavi: AMapNavi? = null//导航初始化
    private var mStrategyBean: StrategyBean? = null//路线计算策略封装类
    private val startList = ArrayList<NaviLatLng>()
    private val wayList = ArrayList<NaviLatLng>()
    private val endList = ArrayList<NaviLatLng>()
    /**
     * Keeps its previous value when strategyConvert throws, and that older value is then used for
     * the calculation.
     */
    private var strategyFlag = 0
    /**
     * Used as both the first delay and the repeat period of the location timer.
     */
    private val requestLocationDuration = 6000L//请求定位间隔时间

    private var naviListener: MyMapNaviListener? = null
    /**
     * Resets the route to exactly one start and one end with no waypoints, removes the routes
     * drawn earlier, and sets all four strategy options to false. The listener is created and
     * registered only on the first call.
     */
    fun initNavi(startLat: Double, startLon: Double, endLat: Double, endLon: Double) {
        startList.clear()
        wayList.clear()
        endList.clear()
        cleanRouteOverlay()
        mStrategyBean = StrategyBean(false,false,false,false)
        startList.add(NaviLatLng(startLat, startLon))
        endList.add(NaviLatLng(endLat, endLon))
        // AMapNavi is a shared singleton: this fragment's listener is added once and removed in onDestroy.
        mAMapNavi = AMapNavi.getInstance(mContext.applicationContext).apply {
            if (naviListener == null) naviListener = MyMapNaviListener(this@MainFragment).also { addAMapNaviListener(it) }
        }
        calculateDriveRoute()//驾车模式路径计算
    }
    /**
     * On success, a result with an empty routeid list is ignored. Otherwise the first route id
     * selects the path from naviPaths. Its length and time go to the first child when that child
     * is a HujiaodjFragment, the start and end markers are removed, and the path is drawn. The map
     * then switches to navi type even if the path lookup failed.
     */
    private class MyMapNaviListener(fragment: MainFragment):MapNaviListener(){
        private val weakReference = WeakReference(fragment)

        override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {
            weakReference.get()?.run {
                aMapCalcRouteResult?.let {result->
                    if (result.routeid == null || result.routeid.isEmpty()) {
                        return
                    }
                    cleanRouteOverlay()  //清理驾车之前的路线，避免多次算路叠加
                    val naviPaths =mAMapNavi?.naviPaths
                   naviPaths?.let {
                       val aMapNaviPath = it[result.routeid[0]]
                       aMapNaviPath?.run {
                           //高速费用
                           LogUtil.show("onCalculateRouteSuccess===path.allLength:" + this.allLength
                                           +"===path.allTime:"+allTime +"==path.tollCost:"+tollCost,
                                   "mapview")
                           if (mListFragment.isNotEmpty()&&mListFragment[0] is HujiaodjFragment)
                               (mListFragment[0] as HujiaodjFragment).setDistanceAndTime(allLength, allTime)
                           startMarker?.remove()
                           endMarker?.remove()
                           drawRoutes(result.routeid[0], this)
                       }
                   }
                    gaodeMap?.run { mapType = AMap.MAP_TYPE_NAVI }
                }
            }
        }

        /**
         * Failures are only logged, so any route already drawn stays on the map.
         */
        override fun onCalculateRouteFailure(aMapCalcRouteResult: AMapCalcRouteResult?) {
            aMapCalcRouteResult?.let {
                LogUtil.show("错误码===errorCode:" + it.errorCode
                        + "====errorDescription:" +
                        it.errorDescription + "===errorDetail:" + it.errorDetail, "mapview")
            }
        }

    }
    /**
     * 驾车路线规划
     * @param isMapLoadedListener 是否来自地图加载完成回调
     */
    private fun calculateDriveRoute(isMapLoadedListener: Boolean=false) {
        LogUtil.show("calculateDriveRoute=isMapLoadedListener:" + isMapLoadedListener + "==startList.size:" +
                startList.size, "mapview")
        if (startList.isNotEmpty() && endList.isNotEmpty()) {
            try {
                mStrategyBean?.let { st->
                    mAMapNavi?.let {
                        strategyFlag = it.strategyConvert(st.isCongestion,
                                st.isCost, st.isAvoidhightspeed, st.isHightspeed, true)//多策略算路
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mAMapNavi?.calculateDriveRoute(startList, endList, wayList, strategyFlag)//驾车路线规划
        }
    }

    /**
     * 绘制路线
     *
     * @param routeId
     * @param path
     */
    private var routeOverLay: DrivingNaviRouteOverlay? = null
    /**
     * Removes the previous overlay, then draws the path with the start and end icons and with
     * traffic colouring, lights, passed-route styling and arrows turned off. The camera is fitted
     * to the route, and the overlay is stored by routeId so cleanRouteOverlay can remove it later.
     */
    private fun drawRoutes(routeId: Int, path: AMapNaviPath?) {
        routeOverLay?.let {
            it.removeFromMap()
        }
        routeOverLay = DrivingNaviRouteOverlay(gaodeMap, path, mContext)
        routeOverLay?.let {routeOverLay->
            routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(resources, R.drawable.dt_qd))
            routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(resources, R.drawable.dt_zd))
            routeOverLay.setTrafficLine(false)
            routeOverLay.setLightsVisible(false)
            routeOverLay.setPassRouteVisible(false)
            routeOverLay.setCartoFootBitmap(null)
            routeOverLay.setArrowOnRoute(false)
            routeOverLay.addToMap()
            routeOverLay.zoomToSpan()
        }
        routeOverlays.put(routeId, routeOverLay)
    }

    /**
     * 清理路线
     */
    private val routeOverlays = SparseArray<RouteOverLay>()
    /**
     * Removes and destroys every stored overlay, then empties the array. initNavi and each
     * successful calculation call this, so a new route never sits on top of an old one.
     */
    private fun cleanRouteOverlay() {
        val size = routeOverlays.size()
        for (i in 0 until size) {
            val key = routeOverlays.keyAt(i)
            val routeOverlay = routeOverlays.get(key)
            routeOverlay.removeFromMap()
            routeOverlay.destroy()
        }
        routeOverlays.clear()
    }

    private fun addMarkerInScreenCenter() {
    }
}
