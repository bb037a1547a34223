/*
 * Drives the passenger's driver-call flows end to end under Robolectric against the test server.
 * setUp logs in, then each test launches the app through TestHost, fills a map page's bottom panel
 * by posting address and shop events, and follows the app into HujiaodaijiaActivity or
 * DaijiaListActivity. The screen title is the progress signal, and orders() reads the server's
 * record back for the asserts. Where a driver has to act, TestDriver.take makes a seeded driver
 * accept the order, and poll() moves the looper clock so the screen's periodic refresh runs.
 */
package peldarex.hzy.app

import android.app.Activity
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.main.DaijiaListActivity
import peldarex.hzy.app.main.HujiaodaijiaActivity
import peldarex.hzy.app.main.MainDaiByBotFragment
import peldarex.hzy.app.main.MainDaijiaBotFragment
import peldarex.hzy.app.main.MainFragment
import peldarex.hzy.app.main.ShopListFragment
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.EventBusUtil
import java.time.Duration

/** The driver-order jobs J1–J5 and J12, from the map page as the app joins them; a driver moves the order on. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    /**
     * Id of the passenger logged in by setUp; orders() lists only this user's orders, so the
     * counts in j1 depend on it.
     */
    private var userId = 0

    @Before
    fun setUp() {
        // Must come first, because it points the app's base URL at the test server that login's
        // API calls then go to.
        TestHost.setUp()
        // "%08d" pads the remainder to eight digits, so a clock whose last eight digits are
        // 00000123 gives "13700000123". A number that changes per run yields a new user, so the
        // order counts asserted below start from zero.
        userId = TestHost.login("137" + "%08d".format(System.currentTimeMillis() % 100000000))   // a new passenger: no open orders
    }

    /**
     * Blocks on the first emission of page 1 (up to 50 rows) of this user's orders; the tests read
     * index 0 as the order just placed, and data!! throws if the answer carries no data.
     */
    private fun orders(): List<OrderInfoBean> =
            BaseRequestUtil.httpApi.orderList(userId, 1, null, null, null, 50).toBlocking().first().data!!.list

    /**
     * Returns the first child fragment that is an instance of cls; first throws
     * NoSuchElementException when none is attached.
     */
    private fun <T> Fragment.child(cls: Class<T>): T = childFragmentManager.fragments.first { cls.isInstance(it) } as T
    /**
     * MainFragment instances are told apart only by their "entryType" argument: 0 is the page used
     * for driver calls, 2 the page behind the "代保养" tab, and j5 looks up 1 inside the call screen.
     */
    private fun mapPage(main: FragmentActivity, entryType: Int) = main.supportFragmentManager.fragments
            .filterIsInstance<MainFragment>().first { it.arguments!!.getInt("entryType") == entryType }

    /** what SearchAddressActivity posts for the place picked */
    private fun pick(panel: Fragment, which: String, name: String, lat: Double, lon: Double) {
        // eventType is the panel's hashCode plus a slot suffix ("start", "end"), which addresses
        // the event to this panel instance and slot rather than to any listener.
        EventBusUtil.post(SearchAddressEvent().apply {
            eventType = panel.hashCode().toString() + which; addressName = name; address = name
            addressCity = "杭州市"; latitude = lat; longitude = lon
        })
        // Lets the event's handling run on the main looper and moves the clock past the fast-click
        // guard before the next click.
        TestHost.settle()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * The header title is the tests' state indicator: "等待接单" once an order exists, then "等待代驾",
     * "行程等待" and so on as the driver moves it on.
     */
    private fun title(a: Activity) = text(a, R.id.header_title_text)
    private fun confirmDialog(a: FragmentActivity, owner: Fragment? = null) {
        // The tip dialog may belong to the activity or to a fragment, so owner picks the child
        // fragment manager to search instead of the activity's.
        val fm = owner?.childFragmentManager ?: a.supportFragmentManager
        // Waits (5 s by default) for the dialog fragment tagged with AppTipDialogFragment's class
        // name before clicking its confirm button.
        TestHost.waitUntil(what = "dialog") { fm.findFragmentByTag(AppTipDialogFragment::class.java.name) != null }
        TestHost.click((fm.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment).view!!.findViewById(R.id.confirm_text))
    }
    /** the 10 s poll of the screens that follow an order */
    private fun poll() {
        // Advances the looper clock by 10 s without real waiting, so delayed messages due in that
        // window run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The refresh's server answers arrive in real time, so settle runs the looper until they
        // are handled.
        TestHost.settle()
    }

    /** map page → one driver → HujiaodaijiaActivity, once it shows the route */
    private fun openCall(main: MainActivity): HujiaodaijiaActivity {
        // entryType 0 is the page whose panel places ordinary driver calls.
        val panel = mapPage(main, 0).child(MainDaijiaBotFragment::class.java)
        pick(panel, "start", "起点广场", TestHost.LAT, TestHost.LON)
        pick(panel, "end", "终点公园", 30.2590, 120.1300)
        TestHost.click(panel.view!!.findViewById(R.id.confirm_text))
        // The confirm click only records a start intent; startNext builds and shows that activity
        // and keeps its controller for later back().
        val call = TestHost.startNext() as HujiaodaijiaActivity
        // The route line starting with "全程" shows the route has been computed; clicking 呼叫代驾
        // before that is not exercised here.
        TestHost.waitUntil(what = "route") { text(call, R.id.juli_time_text).startsWith("全程") }
        return call
    }

    /** [openCall] → 呼叫代驾 */
    private fun callOneDriver(main: MainActivity) = openCall(main).also { TestHost.click(it.findViewById(R.id.confirm_text)) }

    @Test
    fun j1CallDriverAndResendAfterUnfinishedOrderPrompt() {
        val main = TestHost.launch() as MainActivity
        // back() tears the screen down through its stored controller, so the first call screen is
        // destroyed before any order is placed.
        TestHost.back(openCall(main))  // the closed call screen's route listener goes with it
        val first = callOneDriver(main)
        TestHost.waitUntil(what = "order created") { title(first) == "等待接单" }
        // Exactly one order, since the user was new in setUp.
        assertEquals(1, orders().size)
        // finish() leaves the first order open on the server, so the next call meets the
        // unfinished-order answer.
        first.finish()
        val second = callOneDriver(main)
        confirmDialog(second)          // server 500: 您还有未完成的订单 → confirm resends with iscontinue=1
        TestHost.waitUntil(what = "second order") { title(second) == "等待接单" }
        // Both orders now exist, the second having been resent after the dialog's confirm.
        assertEquals(2, orders().size)
        assertEquals("终点公园", orders()[0].orderDetail.endAddr)
    }

    @Test
    fun j2MaintenancePickUpFromSecondTab() {
        val main = TestHost.launch() as MainActivity
        // Finds the tab by its visible text inside tab_layout; tab[0] throws if no view carries
        // that text.
        val tab = ArrayList<View>().also { main.findViewById<View>(R.id.tab_layout).findViewsWithText(it, "代保养", View.FIND_VIEWS_WITH_TEXT) }
        TestHost.click(tab[0])
        TestHost.settle()
        // entryType 2 is the page the second tab shows, holding the panel that takes a shop and a
        // phone number.
        val panel = mapPage(main, 2).child(MainDaiByBotFragment::class.java)
        // The first shop on the server's first page; the order is later asserted to carry its id.
        val shop = BaseRequestUtil.httpApi.shopList(1, null, null).toBlocking().first().data!!.list[0]
        pick(panel, "start", "取车小区", TestHost.LAT, TestHost.LON)
        // Same addressing scheme as pick(), with suffix "shop" for the shop slot.
        EventBusUtil.post(ShopListFragment.SelectShopInfoEvent().apply { info = shop; eventType = panel.hashCode().toString() + "shop" })
        TestHost.click(panel.view!!.findViewById(R.id.phone_layout))
        // The phone input is taken as the last child fragment the panel added, which the click on
        // phone_layout has just shown.
        val input = panel.childFragmentManager.fragments.last()
        input.view!!.findViewById<EditText>(R.id.content_edit).setText("13812345678")
        TestHost.click(input.view!!.findViewById(R.id.confirm_text))
        TestHost.click(panel.view!!.findViewById(R.id.confirm_text))
        val call = TestHost.startNext() as HujiaodaijiaActivity
        TestHost.click(call.findViewById(R.id.confirm_text))
        TestHost.waitUntil(what = "order created") { title(call) == "等待接单" }
        val order = orders()[0]
        // This panel's orders come back with type 2, the chosen shop's id and the typed phone
        // number.
        assertEquals(2, order.type)
        assertEquals(shop.id, order.shopId)
        assertEquals("13812345678", order.orderDetail.tel)
    }

    @Test
    fun j3FollowOrderAsDriverMovesItOn() {
        val main = TestHost.launch() as MainActivity
        val call = callOneDriver(main)
        TestHost.waitUntil(what = "order created") { title(call) == "等待接单" }
        val orderId = orders()[0].id
        // Tries the seeded drivers 13900000101 to 13900000105 in turn and returns the first whose
        // accept succeeds.
        val driver = TestDriver.take(orderId)
        // Status 1 is reached by the acceptance itself, so run is called only for 2, 3 and 4, and
        // each step must show its own title.
        for ((status, shown) in listOf(1 to "等待代驾", 2 to "行程等待", 3 to "行程开始", 4 to "行程结束")) {
            if (status > 1) driver.run(orderId, status)
            poll()
            TestHost.waitUntil(what = shown) { title(call) == shown }
        }
        // After status 4 the call screen shows its payment entry.
        assertEquals(View.VISIBLE, call.findViewById<View>(R.id.zhifu_text).visibility)
        assertEquals(4, orders()[0].status)
    }

    @Test
    fun j4DriversOfMultiDriverOrder() {
        val main = TestHost.launch() as MainActivity
        val panel = mapPage(main, 0).child(MainDaijiaBotFragment::class.java)
        pick(panel, "start", "起点广场", TestHost.LAT, TestHost.LON)
        pick(panel, "end", "终点公园", 30.2590, 120.1300)
        // daijia_text opens the driver-count picker as a dialog; option index 1 is the second
        // entry.
        TestHost.click(panel.view!!.findViewById(R.id.daijia_text))
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<NumberPicker>(R.id.picker_options1).value = 1      // "2"
        TestHost.click(picker.findViewById(R.id.picker_confirm_text))
        val confirm = panel.view!!.findViewById<View>(R.id.confirm_text)
        // A closed loopback port makes the create request fail without waiting on a real network.
        System.setProperty("hzy.baseURL", "http://127.0.0.1:1/dudu/")     // the network is down: the order fails
        try {
            TestHost.click(confirm)
            // The confirm button coming back enabled shows the panel recovered from the failed
            // request.
            TestHost.waitUntil(what = "confirm enabled again") { confirm.isEnabled }
        } finally {
            // Restores the test server URL whether or not the wait above failed, so the retry and
            // the later tests reach the server.
            System.setProperty("hzy.baseURL", TestHost.server.baseUrl)
        }
        TestHost.click(confirm)
        // A two-driver order opens DaijiaListActivity rather than changing a title, so the wait is
        // on a started intent.
        TestHost.waitUntil(what = "order created") { shadowOf(main.application).peekNextStartedActivity() != null }
        assertEquals(2, orders()[0].orderDetail.driverNum)
        val list = TestHost.startNext() as DaijiaListActivity
        val rows = list.findViewById<ViewGroup>(R.id.recycler_view)
        // One row per requested driver, both waiting at first.
        TestHost.waitUntil(what = "rows") { rows.childCount == 2 }
        TestHost.click(rows.getChildAt(0))                   // a waiting row has no driver to open
        assertEquals("暂无代驾接单", ShadowToast.getTextOfLatestToast())
        // The click on a waiting row must leave no started intent behind.
        assertEquals(null, shadowOf(main.application).peekNextStartedActivity())
        val driver = TestDriver.take(orders()[0].id)
        poll()
        // The driver's nickname is read from the driver-side user/info call; it is the text the
        // list row is expected to show.
        val nickname = driver.call("user/info").getAsJsonObject("data").get("nickname").asString
        // The row only changes after poll() lets the list refresh, so this waits for a row whose
        // name_text equals the nickname.
        TestHost.waitUntil(what = "driver row") { (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.name_text).text == nickname } }
        TestHost.click((0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name_text).text == nickname })
        val follow = TestHost.startNext() as HujiaodaijiaActivity
        // The opened screen follows that driver's part of the order, with status 1 shown as
        // "等待代驾".
        TestHost.waitUntil(what = "driver's order") { title(follow) == "等待代驾" && text(follow, R.id.daijia_text) == nickname }
    }

    @Test
    fun j1VoucherKeptWhenPickerReopenedAndCancelled() {
        TestHost.login("13800000002")                         // the seeded passenger with a 新人代驾券
        val main = TestHost.launch() as MainActivity
        val panel = mapPage(main, 0).child(MainDaijiaBotFragment::class.java)
        // The coupon list loads asynchronously; the picker needs it filled before it can offer an
        // entry.
        TestHost.waitUntil(what = "vouchers") { panel.mCouponLists.isNotEmpty() }
        pick(panel, "start", "起点广场", TestHost.LAT, TestHost.LON)
        pick(panel, "end", "终点公园", 30.2590, 120.1300)
        TestHost.click(panel.view!!.findViewById(R.id.youhuiquan_text))
        // Picks option 1, which the final assertion expects to stand for mCouponLists[0].
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.picker_options1).value = 1
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm_text))
        TestHost.click(panel.view!!.findViewById(R.id.youhuiquan_text))
        // Reopening the picker and cancelling must leave the earlier choice in place.
        TestHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_cancel_text))
        TestHost.click(panel.view!!.findViewById(R.id.confirm_text))
        // Only the intent is read, so the call screen is never built; the coupon travels as the
        // "couponId" extra.
        val call = shadowOf(main.application).nextStartedActivity
        assertEquals(panel.mCouponLists[0].userCouponId, call.getStringExtra("couponId"))
    }

    @Test
    fun j5CancelWaitingOrder() {
        val main = TestHost.launch() as MainActivity
        val call = callOneDriver(main)
        TestHost.waitUntil(what = "order created") { title(call) == "等待接单" }
        TestHost.click(call.findViewById(R.id.quxiao_text))
        // The cancel dialog is owned by the HujiaodjFragment inside the call screen's entryType 1
        // MainFragment, so that fragment's child manager is searched.
        confirmDialog(call, mapPage(call, 1).child(peldarex.hzy.app.main.HujiaodjFragment::class.java))
        // After the cancel, the same screen goes back to the call form instead of finishing.
        TestHost.waitUntil(what = "back to the call form") { title(call) == "呼叫代驾" }
        assertEquals(View.VISIBLE, call.findViewById<View>(R.id.hujiao_root_layout).visibility)
        // The server records the cancelled order with status 11.
        assertEquals(11, orders()[0].status)
    }

    @Test
    fun j12NearbyDriversAndRelocate() {
        val main = TestHost.launch() as MainActivity
        val map = main.findViewById<MapView>(R.id.mapview).map
        // Counts the nearby drivers the server reports around the fix, with at most 30 on the
        // page.
        val nearby = BaseRequestUtil.httpApi.driverList("${TestHost.LAT}", "${TestHost.LON}", 1, 30).toBlocking().first().data!!.list.size
        assertTrue(nearby > 0)
        map.moveCamera(CameraUpdateFactory.zoomTo(11f))        // zoom out: every nearby driver on screen
        TestHost.waitUntil(what = "driver markers") { map.mapScreenMarkers.size > nearby }   // and the user's own marker
        // Moves the camera well away from the fix so that recentring is observable.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(30.30, 120.20), 16f))
        TestHost.click(main.findViewById(R.id.chongxindingwei_address))
        // Recentred means within 1e-4 degrees of the fix's latitude.
        TestHost.waitUntil(what = "recentred") { Math.abs(map.cameraPosition.target.latitude - TestHost.LAT) < 1e-4 }
    }
}
