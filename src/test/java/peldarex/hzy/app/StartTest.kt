/*
 * Start-up checks under Robolectric: the launcher leads to MainActivity with its map and an
 * openable drawer; login by SMS code from the drawer, then logout, goes back to the login screen;
 * and the unread-notice badge appears only once a user is logged in. Each test starts from
 * TestHost.setUp, so the app talks to the test server with a location fix, and it moves between
 * screens with startNext.
 */
package peldarex.hzy.app

import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.amap.api.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.login.LoginLayoutActivity
import peldarex.hzy.app.mine.MineDrawFragment
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() = TestHost.setUp()

    @Test
    fun launcherOpensMainWithMapPageAndDrawer() {
        val main = TestHost.launch() as MainActivity
        assertNotNull(main.findViewById<MapView>(R.id.mapview))
        // The header opens the drawer; settle lets the open run on the main looper before
        // isDrawerOpen is read.
        TestHost.click(main.findViewById(R.id.header_view_layout))
        TestHost.settle()
        assertTrue(main.findViewById<DrawerLayout>(R.id.draw_layout).isDrawerOpen(main.findViewById<NavigationView>(R.id.navigation_view)))
        // The drawer content is added under its class name as tag.
        assertNotNull(main.supportFragmentManager.findFragmentByTag(MineDrawFragment::class.java.name))
    }

    @Test
    fun logInFromDrawerByCodeThenLogOut() {
        val phone = "13712345678"
        var main = TestHost.launch() as MainActivity
        // For a visitor, name_text starts the login screen.
        TestHost.click(main.findViewById(R.id.name_text))
        val login = TestHost.startNext() as LoginLayoutActivity
        // Switches the login screen to the code form that the next lines fill.
        TestHost.click(login.findViewById(R.id.qiehuan_text))
        login.findViewById<android.widget.EditText>(R.id.phone_edit).setText(phone)
        TestHost.click(login.findViewById(R.id.send_code_text))
        // The test server records each code it sends, so lastCode becomes non-null once the
        // request has been handled.
        TestHost.waitUntil(what = "code sent") { TestHost.server.lastCode(phone) != null }
        login.findViewById<android.widget.EditText>(R.id.code_edit).setText(TestHost.server.lastCode(phone))
        TestHost.click(login.findViewById(R.id.login_text))
        // Successful login finishes the login screen.
        TestHost.waitUntil(what = "login") { login.isFinishing }
        val app = RuntimeEnvironment.getApplication()
        assertEquals(phone, app.getPhone())

        // The next started activity is a fresh MainActivity, now showing the phone as the user
        // name.
        main = TestHost.startNext() as MainActivity
        assertEquals(phone, main.findViewById<android.widget.TextView>(R.id.name_text).text.toString())
        // temp_text opens the logout confirmation, found by its class-name tag.
        TestHost.click(main.findViewById(R.id.temp_text))
        val dialog = main.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        TestHost.click(dialog.view!!.findViewById(R.id.confirm_text))
        // Logout clears the stored token to an empty string, finishes main and starts the login
        // screen.
        assertEquals("", app.getToken())
        assertTrue(main.isFinishing)
        assertTrue(TestHost.startNext() is LoginLayoutActivity)
    }

    @Test
    fun badgeShowsUnreadNotices() {
        val main = TestHost.launch()
        // Before any login the badge is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.notify_tip_num_img).visibility)
        // The test expects this account to have unread notices on the server; a second launch then
        // reads them as that user.
        TestHost.login("13700000009")
        val loggedIn = TestHost.launch()
        TestHost.waitUntil(what = "badge") { loggedIn.findViewById<View>(R.id.notify_tip_num_img).visibility == View.VISIBLE }
    }
}
