/*
 * Covers what the screens do when the network layer fails, how the map page draws markers and a
 * route, and when the upgrade dialog appears. The stale-token test creates a second login through
 * the API and expects the screen's next request to clear the stored token and open the login
 * screen. The map test posts the address-picker event twice and follows the result onto the call
 * screen's route. The upgrade test replaces agreement 15 on the test server and restores it in
 * `finally`.
 */
package peldarex.hzy.app

import android.widget.EditText
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import peldarex.hzy.app.login.LoginLayoutActivity
import peldarex.hzy.app.main.HujiaodaijiaActivity
import peldarex.hzy.app.main.MainDaijiaBotFragment
import peldarex.hzy.app.main.MainFragment
import peldarex.hzy.app.main.NotifyListActivity
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getToken

/** The network layer's error paths, the map page's markers and route, and the upgrade check, as the screens meet them. */
@RunWith(RobolectricTestRunner::class)
class NetworkAndMapTest {
    private val api get() = BaseRequestUtil.httpApi

    @Before
    fun setUp() = TestHost.setUp()

    /**
     * Two points match when latitude and longitude each differ by less than 1e-6 degrees.
     */
    private fun near(p: LatLng, lat: Double, lon: Double) = Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lon) < 1e-6
    /**
     * Reads the map object's declared `polylines` field by reflection, which gives the test the
     * lines drawn on it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lines(map: AMap) = AMap::class.java.getDeclaredField("polylines").apply { isAccessible = true }.get(map) as List<Polyline>

    @Test
    fun staleTokenLeadsToLoginWhereRefusalIsShown() {
        val phone = "13700000031"
        TestHost.login(phone)
        val main = TestHost.launch()
        api.sendCode(phone, Constant.CODE_LOGIN).toBlocking().first()
        // A fresh code login for the same phone goes through the API, outside the running app.
        api.loginByCode(phone, TestHost.server.lastCode(phone)!!).toBlocking().first()   // logged in elsewhere: the stored token goes stale
        TestHost.click(main.findViewById(R.id.notify_layout))
        TestHost.startNext() as NotifyListActivity
        val app = RuntimeEnvironment.getApplication()
        // The first request the notice screen makes with the old token has to start the login
        // screen.
        TestHost.waitUntil(what = "401 → login") { shadowOf(app).peekNextStartedActivity() != null }
        // The stored token is cleared as soon as the login screen opens.
        assertEquals("", app.getToken())
        val login = TestHost.startNext() as LoginLayoutActivity
        login.findViewById<EditText>(R.id.phone_edit).setText(phone)
        login.findViewById<EditText>(R.id.password_edit).setText("wrong-password")
        TestHost.click(login.findViewById(R.id.login_text))
        // A wrong password only shows the refusal. The token stays cleared.
        TestHost.waitUntil(what = "refusal shown") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertEquals("", app.getToken())
        assertTrue(ShadowLog.getLogsForTag("HttpClient").isEmpty())   // no token or body in the log of a release build
    }

    @Test
    fun mapPageShowsUserThenRouteBetweenPickedPlaces() {
        TestHost.login()
        val main = TestHost.launch() as MainActivity
        val map = main.findViewById<MapView>(R.id.mapview).map
        // The user's own marker must appear at the seeded position.
        TestHost.waitUntil(what = "user's marker") { map.mapScreenMarkers.any { near(it.position, TestHost.LAT, TestHost.LON) } }
        val page = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first { it.arguments!!.getInt("entryType") == 0 }
        val panel = page.childFragmentManager.fragments.first { it is MainDaijiaBotFragment }
        // Posts a start place, then an end place, settling after each. The panel and its field are
        // chosen by `eventType`, formed from the panel's `hashCode` plus `start` or `end`.
        for ((which, name, at) in listOf(Triple("start", "起点广场", LatLng(30.2700, 120.1600)), Triple("end", "终点公园", LatLng(30.2590, 120.1300)))) {
            EventBusUtil.post(SearchAddressEvent().apply {
                eventType = panel.hashCode().toString() + which; addressName = name; address = name
                addressCity = "杭州市"; latitude = at.latitude; longitude = at.longitude
            })
            TestHost.settle()
        }
        assertTrue(map.mapScreenMarkers.any { near(it.position, 30.2590, 120.1300) })
        TestHost.click(panel.view!!.findViewById(R.id.confirm_text))
        val call = TestHost.startNext() as HujiaodaijiaActivity
        val routeMap = call.findViewById<MapView>(R.id.mapview).map
        // Routing is asynchronous, so the test waits for exactly one line on the call screen's
        // map.
        TestHost.waitUntil(what = "route") { lines(routeMap).size == 1 }
        val points = lines(routeMap)[0].points
        assertTrue(near(points.first(), 30.2700, 120.1600) && near(points.last(), 30.2590, 120.1300))
        // The text shows the distance and time the route search returned for these two points.
        assertEquals("全程3.13公里，预计6分钟到达", call.findViewById<TextView>(R.id.juli_time_text).text.toString())
    }

    @Test
    fun upgradeOfferedOnlyForNewerVersion() {
        TestHost.launch()
        TestHost.settle()
        // With the seeded agreement 15, a launch shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val seeded = api.getXieyi(15).toBlocking().first().data!!.content!!
        // Replaces agreement 15 with `versionCode` 2 and a download under the test server's base
        // URL. The next launch is expected to treat it as newer and offer it.
        TestHost.server.setAgreement(15, """{"versionCode":2,"versionName":"1.1","url":"${TestHost.server.baseUrl}app.apk","content":"修复已知问题"}""")
        try {
            TestHost.launch()
            TestHost.waitUntil(what = "upgrade dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        } finally {
            // Restores the seeded text even if an assertion fails, so later tests see the original
            // agreement.
            TestHost.server.setAgreement(15, seeded)
        }
    }
}
