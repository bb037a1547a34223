/*
 * Hosts the app's main screen. initView sizes a left drawer holding MineDrawFragment, wires the
 * header and notification clicks, then checks for an upgrade, reads the launch intent and builds a
 * two-page ViewPager of MainFragment instances. Location flows two ways: a RefreshLocation event
 * with latitude 0.0 stores the event's two TextViews and calls requestLocation, while one carrying
 * coordinates uploads them and writes its address strings into those stored views. The EventBus
 * handlers run on the main thread and share the stored TextViews, which ClearLocationViewsEvent
 * drops. Each onResume reloads the unread-notification badge, and a back press first closes an
 * open drawer before the two-press exit check.
 */
package peldarex.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.main.MainFragment
import peldarex.hzy.app.main.NotifyListActivity
import peldarex.hzy.app.mine.MineDrawFragment
import peldarex.hzy.app.util.isNoLoginToLogin

import hyz.app.gaodemaplibrary.GaodeUtil

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.download.UpdateAppUtil
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.ClearLocationViewsEvent
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity: AppBaseActivity(),   PermissionUtil.IPermissionResult {
    companion object {
        /**
         * Launches MainActivity from any BaseActivity. isRecreate defaults to false, and the
         * start_anim/out_anim transition is applied to the caller only when it is true.
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Delegates to the PermissionUtil.IPermissionResult implementation. It names that supertype
     * explicitly so the call goes to its version rather than to any inherited from
     * AppBaseActivity.
     */
    override fun initAlivcVod(activity: Activity){
        super<PermissionUtil.IPermissionResult>.initAlivcVod(activity)
    }
    /**
     * Holds the pager's pages in tab order. initViewpager clears and refills it, and the adapter
     * reads this same list, so its order must match the titles array.
     */
    private val mList = ArrayList<BaseFragment>()
    private var mTabFragment1: MainFragment? = null
    private var mTabFragment2: MainFragment? = null

    private var mAdapter: FragmentAdapter? = null

    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show it.
     */
    private var exitTime: Long = 0

    /**
     * Closes the drawer when a CloseDrawerEvent arrives on the main thread, and does nothing if
     * the drawer is already shut.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CloseDrawerEvent){
        if (findViewById<DrawerLayout>(R.id.draw_layout).isDrawerOpen(findViewById<NavigationView>(R.id.navigation_view))) {
            findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(findViewById<NavigationView>(R.id.navigation_view))
        }
    }

    /**
     * Drops the TextViews captured by a RefreshLocation event, so later coordinate events no
     * longer write into them. The ?. calls in the RefreshLocation handler turn the null views into
     * no-ops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClearLocationViewsEvent){
        addressTipText = null
        addressTipTextCity = null
    }

    /**
     * A latitude of exactly 0.0 is read as a request for a fresh fix, so the event's TextViews are
     * kept and requestLocation runs. Any other latitude means coordinates are supplied: they are
     * uploaded with the cached city, and the event's address strings go into the TextViews stored
     * by an earlier request, if any.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation){
        if (event.latitude == 0.0) {
            addressTipText = event.addressTipText
            addressTipTextCity = event.addressTipTextCity
            requestLocation()
        }else{
            requestUploadLocation(event.longitude,event.latitude,getCityLocation(mContext))
            addressTipText?.text = event.addressDesc
            addressTipTextCity?.text = event.addressCity
        }
    }
    /**
     * Uploads only for a logged-in user and ignores both success and error. The second parameter
     * is formatted and sent before the first, and the city value fills all three trailing slots.
     */
    private fun requestUploadLocation(jingdu: Double, weidu: Double, city: String) {
        if (!mContext.isLoginOnly()){
            return
        }
        // Six fixed decimals with Locale.US keep a '.' separator on any device locale. For
        // example, 30.1234567 becomes 30.123457, and 0.5 becomes .500000 because # leaves the
        // integer digit optional.
        val df = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateLocation(
                getUserId(mContext), df.format(weidu), df.format(jingdu), city,city,city),mContext,this,object : HttpObserver<String?>(mContext) {
            override fun error(errorInfo: String?) {}
            override fun next(t: BaseResponse<String?>) {}
        })
    }

    /**
     * Created in initView. Until then, requestLocation finds gaodeUtil null and creates no client.
     */
    private var gaodeUtil: GaodeUtil? = null
    private var mLocationClientGaode: AMapLocationClient? = null
    private var mLocationListenerGaode: AMapLocationListener? = null
    /**
     * Views supplied by the last RefreshLocation event with latitude 0.0. They receive address
     * text when a later event brings coordinates.
     */
    private var addressTipText: TextView? = null
    private var addressTipTextCity: TextView? = null
    /**
     * The first call asks gaodeUtil to build the client with the shared listener and keeps the
     * result. Later calls restart that same client with startLocation instead of building another.
     */
    private fun requestLocation() {
        if (mLocationClientGaode == null) {
            mLocationClientGaode = gaodeUtil?.initLocation(mLocationListenerGaode)
        }else{
            mLocationClientGaode?.startLocation()
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Invoked through the IPermissionResult passed to PermissionUtil.requestPermissions in
     * initView. If either location permission is missing, the prompt stays and nothing starts.
     */
    override fun permissionResult() {
        // Both coarse and fine location must be granted before the prompt is dismissed and
        // location is requested.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.dismiss()
            requestLocation()
        }
    }

    override fun initView() {
        // The Gaode helper and listener are created before permissions are requested, because
        // permissionResult can call requestLocation, which needs both.
        gaodeUtil = GaodeUtil()
        mLocationListenerGaode = GaodeUtil.LocationListener(this)
        PermissionUtil.requestPermissions(mContext,this)
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,findViewById(R.id.view_temp),true,true,R.color.white,false)
        // ADJUST_NOTHING keeps the layout from resizing or panning when the keyboard opens.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        // The drawer width is set to three quarters of the screen width. For example, a 1080 px
        // display gives 810 px.
        navigationView.viewSetLayoutParamsWh(AppUtil.getDisplayW() * 3 / 4,ViewGroup.LayoutParams.MATCH_PARENT)

        val mineFragment = MineDrawFragment.newInstance()
        // commitNowAllowingStateLoss attaches the drawer fragment synchronously and does not throw
        // if state was already saved. The class name serves as the fragment's tag.
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_left_fm_layout, mineFragment, MineDrawFragment::class.java.name)
            .commitNowAllowingStateLoss()
        findViewById<HeaderWithViewLayout>(R.id.header_view_layout).setHeadIcon(R.drawable.yhtx)
        // Opening the drawer from the header is skipped when AppUtil.isFastClick reports a rapid
        // repeat click.
        findViewById<HeaderWithViewLayout>(R.id.header_view_layout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                findViewById<DrawerLayout>(R.id.draw_layout).openDrawer(findViewById<NavigationView>(R.id.navigation_view))
            }
        })
        // The drawer listener only logs the state, slide offset, opening and closing under the
        // drawer tag.
        findViewById<DrawerLayout>(R.id.draw_layout).addDrawerListener(object :DrawerLayout.DrawerListener{
            override fun onDrawerStateChanged(newState: Int) {
                LogUtil.show("===onDrawerStateChanged===newState:$newState", "drawer")
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                LogUtil.show("===onDrawerSlide=====slideOffset:$slideOffset", "drawer")

            }

            override fun onDrawerClosed(drawerView: View) {
                LogUtil.show("===onDrawerClosed=====", "drawer")
            }

            override fun onDrawerOpened(drawerView: View) {
                LogUtil.show("===onDrawerOpened=====", "drawer")
            }

        })
        // Opens the notification list, with the same fast-click guard as the header.
        findViewById<FrameLayout>(R.id.notify_layout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                NotifyListActivity.newInstance(mContext)
            }
        })
        // The upgrade check, launch-intent handling and pager setup run last, after the drawer and
        // click listeners exist.
        requestUpgrade()
        initData()
        initViewpager()
    }

    /**
     * Handles an intent delivered to the existing instance. It runs the scheme parser before the
     * push reader, the reverse of initData's order for the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("====onNewIntent=========","scheme")
        getSchemeData(intent)
        jPush(intent)
    }
    /**
     * Reads the intent that started the activity, once, from initView.
     */
    private fun initData() {
        jPush(intent)
        getSchemeData(intent)
    }
    private fun jPush(intent: Intent?) {
        if (intent != null) {
            if (intent.hasExtra("action")) {
                val action =intent.getSerializableExtra("action")
            }
            if (intent.hasExtra("actionmessage")) {
                val info = intent.getStringExtra("actionmessage")
                val infoType =intent.getStringExtra("actionmessagetype")
                if (info.startsWith("-")){

                }
            }
        }
    }

    /**
     * Logs each part of an incoming URI under the scheme tag. It reads id and type further only
     * when both query parameters are non-empty.
     */
    private fun getSchemeData(intent: Intent?) {
        if (intent != null) {
            val data = intent.data
            if (data != null) {
                val urlstring = data.toString()
                LogUtil.show("完整的url信息" + urlstring,"scheme")

                var scheme = data.scheme
                LogUtil.show("scheme部分" + scheme,"scheme")

                var host = data.host
                LogUtil.show("host部分" + host,"scheme")

                val port = data.port
                LogUtil.show("port部分" + port,"scheme")

                val authority = data.authority
                LogUtil.show("authority部分" + authority,"scheme")

                val path = data.path
                LogUtil.show("访问路径" + path,"scheme")

                // Joins the path segments with +++ for the log. For /a/b/c this gives a+++b+++c,
                // and an empty path leaves an empty string.
                var pathSegments = ""
                data.pathSegments?.forEach {
                    if (pathSegments.isEmpty()){
                        pathSegments = it
                    }else{
                        pathSegments += "+++$it"
                    }
                }
                LogUtil.show("访问路径pathSegments    $pathSegments","scheme")

                val query = data.query
                LogUtil.show("Query部分    $query","scheme")

                val id = data.getQueryParameter("id")
                val type = data.getQueryParameter("type")

                if (!id.isNullOrEmpty()&&!type.isNullOrEmpty()){
                    LogUtil.show("获取指定参数值id    $id","scheme")
                    LogUtil.show("获取指定参数值type    $type","scheme")

                    when(type){
                        "0"->{
                            try {
                                val typeAritcel = id.toInt()

                            }catch (e:java.lang.Exception){
                                e.printStackTrace()
                            }
                        }
                        "1"->{
                            try {
                                val typeVideo = id.toInt()
                            }catch (e:java.lang.Exception){
                                e.printStackTrace()
                            }
                        }
                    }
                }

            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the location client so it no longer holds this activity through its listener.
        mLocationClientGaode?.onDestroy()
    }

    /**
     * The badge is reloaded on every return to the foreground, so reads made in other screens show
     * up here.
     */
    override fun onResume() {
        super.onResume()
        requestSimpleNotify()
        loginIM()
    }

    /**
     * AppManager.finishAllActivity runs before super.onCreate, so the activities it tracks are
     * finished before the base class sets this one up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppManager.finishAllActivity()
        super.onCreate(savedInstanceState)
    }

    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
    }

    private fun addIMListener() {
    }

    private fun loginIM() {
    }

    private fun fabuAction() {
        if (mContext.isNoLoginToLogin()){
            return
        }
    }


    /**
     * An open drawer absorbs the back press. Otherwise two presses within 2000 ms exit: a press at
     * 10000 ms shows the toast and stores 10000. A second press at 11500 (gap 1500) goes to
     * super.onBackPressed, while one at 12500 (gap 2500) shows the toast again and restarts the
     * window.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.draw_layout).isDrawerOpen(findViewById<NavigationView>(R.id.navigation_view))) {
            findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(findViewById<NavigationView>(R.id.navigation_view))
            return
        }
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再次点击退出" + getString(R.string.app_name))
            exitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns null for null or empty input, for text not starting with '{' (so a JSON array such
     * as [1] never reaches Gson), and when Gson throws. Otherwise it returns the parsed
     * UpgradeInfoBean.
     */
    private fun getUpgradeExt(jsonString: String?): UpgradeInfoBean? {
        if (jsonString.isNullOrEmpty()) {
            return null
        }
        if (!jsonString.startsWith("{")) {
            return null
        }
        try {
            return Gson().fromJson<UpgradeInfoBean>(jsonString, object : TypeToken<UpgradeInfoBean>() {

            }.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Fetches getXieyi(15) and treats its content field as upgrade JSON. Only non-empty content
     * that parses is passed to UpdateAppUtil.checkAndroidO. Success and failure are both reported
     * through BaseRequestUtil's common handlers with this activity and the value 1.
     */
    private fun requestUpgrade() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getXieyi(15),mContext,this,object : HttpObserver<XieyiBean>(mContext) {
            override fun next(t: BaseResponse<XieyiBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@MainActivity,null,1)
                t.data?.content?.let {
                    if (it.isNotEmpty()) {
                        try {
                            val upgradeInfoBean = getUpgradeExt(it)
                            if (upgradeInfoBean != null) {
                                UpdateAppUtil.checkAndroidO(mContext, upgradeInfoBean)
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@MainActivity,errorInfo,null,1,false)
            }

        })

    }

    /**
     * A RESULT_OK with request code 10012 repeats the upgrade check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 10012){
            requestUpgrade()
        }
    }
    /**
     * Each call clears mList and builds fresh fragments, so calling it again replaces pages rather
     * than appending them.
     */
    private fun initViewpager() {
        val titles = arrayOf("代驾", "代保养")
        mList.clear()
        mTabFragment1 = MainFragment.newInstance(MainFragment.ENTRY_TYPE_DAIJIA)
        mList.add(mTabFragment1!!)
        mTabFragment2 = MainFragment.newInstance(MainFragment.ENTRY_TYPE_DAIBAOYANG)
        mList.add(mTabFragment2!!)
        // Setting the offscreen limit to the page count (2 here) keeps both MainFragment pages
        // alive while the other is shown.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // One page per title; the tab strip switches between 代驾 and 代保养.
        mAdapter = FragmentAdapter(supportFragmentManager, mList, titles.toList())
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
        // MODE_FIXED spreads the two tabs across the strip's width, and setupWithViewPager takes
        // the tab labels from the adapter's titles.
        findViewById<XTabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager( findViewById<NoSlideViewPager>(R.id.viewpager))
    }
    /**
     * Logged-out users get a hidden badge and no request.
     */
    private fun requestSimpleNotify(){
        if (!mContext.isLoginOnly()) {
            findViewById<ImageView>(R.id.notify_tip_num_img).visibility = View.INVISIBLE
            return
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.simpleNotifyList(),mContext,this,object : HttpObserver<List<SimpleNotifyInfoBean>>(mContext) {
            override fun next(t: BaseResponse<List<SimpleNotifyInfoBean>>) {
                // Sums notReadNum over all entries: counts 2, 0 and 3 give 5 and show the badge,
                // while an empty list or all zeros hide it. Null data leaves the badge as it was,
                // and a failed request hides it.
                t.data?.let { notify ->
                    var hasNum = 0
                    notify.forEach {
                        hasNum += it.notReadNum
                    }
                    if (hasNum > 0) {
                        findViewById<ImageView>(R.id.notify_tip_num_img).visibility = View.VISIBLE
                    }else{
                        findViewById<ImageView>(R.id.notify_tip_num_img).visibility = View.INVISIBLE
                    }
                }
            }

            override fun error(errorInfo: String?) {
                findViewById<ImageView>(R.id.notify_tip_num_img).visibility = View.INVISIBLE
            }

        })
    }

    /**
     * Marker event with no fields. An instance received by eventInfo closes the drawer.
     */
    class CloseDrawerEvent{

    }
}
