package peldarex.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import peldarex.hzy.app.login.LoginUtil
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import server.BackendServer
import java.time.Duration

/**
 * The host for tests and the launcher: the server replacement on a free loopback port with the app's
 * base URL pointed at it, a location fix inside the server's seeded city and the location permissions.
 */
object TestHost {
    /** inside the seeded city (its ring centre) */
    const val LAT = 30.27415
    const val LON = 120.15515
    /** a seeded user */
    const val PHONE = "13800000001"

    /** one server per JVM; its state lives as long as the JVM */
    val server: BackendServer by lazy { BackendServer().start(0) }

    /** call first (e.g. in @Before): server, base URL, location fix, permissions; also clears the fast-click guard (static, and the clock restarts each test) */
    fun setUp() {
        // lastClickTime is static and outlives a test while the clock restarts; -1 keeps the guard
        // from swallowing a test's first click.
        AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1L)
        // Set before any request so the app's calls reach the server replacement.
        System.setProperty("hzy.baseURL", server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Both providers get the fix, so either one the app asks for answers.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            lm.setProviderEnabled(provider, true)
            lm.setLastKnownLocation(provider, Location(provider).apply {
                latitude = LAT; longitude = LON; accuracy = 10f; time = System.currentTimeMillis()
            })
        }
    }

    /** logs in by phone + code through the app's API (a new phone becomes a new user) and stores it as the login screen does; returns the user id */
    fun login(phone: String = PHONE): Int {
        val api = BaseRequestUtil.httpApi
        api.sendCode(phone, Constant.CODE_LOGIN).toBlocking().first()
        // The code is read from the server; !! fails when none was sent.
        val info = api.loginByCode(phone, server.lastCode(phone)!!).toBlocking().first().data!!
        LoginUtil.saveLoginInfo(RuntimeEnvironment.getApplication(), info)
        return info.userId
    }

    /** runs the main looper (where answers arrive) until [cond] holds; fails after [timeoutMs] */
    fun waitUntil(timeoutMs: Long = 5000, what: String = "condition", cond: () -> Boolean) {
        // The deadline is real time, since idle() does not move the wall clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // The condition is checked before the deadline, so it gets one last try after the
            // looper runs.
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // Gives network threads time to post their answers.
            Thread.sleep(20)
        }
    }

    /** runs the main looper for [ms] of real time and moves the clock past the fast-click guard */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Moves the looper clock 1 s, past the fast-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** clicks [view] after moving the clock past the fast-click guard, then runs the looper */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Activities built by startNext, so back can take them through pause, stop and destroy.
     */
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()

    /** presses back on [activity] and, if it finishes, takes it down as the system would */
    fun back(activity: Activity) {
        activity.onBackPressed()
        // Only activities from startNext are taken down; others are left as finished.
        if (activity.isFinishing) controllers.remove(activity)?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** creates and shows the activity the app started last; null if none */
    fun startNext(): Activity? {
        // Takes the intent off the queue, so a second call sees the next one.
        val next: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(cls, next).setup()
        controllers[controller.get()] = controller
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /** starts the manifest's launcher and follows it to the screen it opens (MainActivity) */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val splash = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // If the launcher starts nothing, the launcher itself is returned.
        return startNext() ?: splash
    }
}
