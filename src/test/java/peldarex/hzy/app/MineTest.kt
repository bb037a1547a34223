/*
 * Exercises the screens reachable from the main screen's drawer entries: saved home address and
 * maintenance shop, notices, push setting, vouchers, card pack, and the points QR code with its
 * scanner. Most tests log in, launch the app and tap an entry, then use `TestHost.startNext` to
 * take the screen it opens. The recycler and text helpers read rows and labels from that screen's
 * view tree. Results are checked against both the UI and the API. The QR tests build their screens
 * with Robolectric controllers directly, and use `qrText` to decode the code actually drawn. They
 * use `save` to write code images where the scanner and picker read them.
 */
package peldarex.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.luck.picture.lib.PictureSelectorActivity
import com.journeyapps.barcodescanner.CaptureActivity
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.getMessageNotify
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.NoSlideViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.gold.QRCodeYhqActivity
import peldarex.hzy.app.main.NotifyListActivity
import peldarex.hzy.app.main.ShopListActivity
import peldarex.hzy.app.mine.ChangyongdizhiActivity
import peldarex.hzy.app.mine.DjqDetailActivity
import peldarex.hzy.app.mine.DjqListActivity
import peldarex.hzy.app.mine.JifenmxListActivity
import peldarex.hzy.app.mine.KabaoDetailActivity
import peldarex.hzy.app.mine.KabaoListActivity
import peldarex.hzy.app.mine.MessageNotifyActivity
import peldarex.hzy.app.mine.SetJifenNumActivity
import peldarex.hzy.app.qrcode.MyCodeCaptureActivity
import peldarex.hzy.app.qrcode.QRCodeActivity
import peldarex.hzy.app.qrcode.zxing.QRCodeUtil
import java.io.File

/** J13–J16, J20–J23: the drawer's screens against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineTest {
    /**
     * Reads `httpApi` on every access instead of holding it, so each use sees the client in place
     * at that moment.
     */
    private val api get() = BaseRequestUtil.httpApi

    @Before
    fun setUp() = TestHost.setUp()

    /** logs [phone] in, starts the app and taps the drawer entry [id]; returns the screen it opens */
    private fun fromDrawer(id: Int, phone: String = TestHost.PHONE): Activity {
        TestHost.login(phone)
        val main = TestHost.launch()
        TestHost.click(main.findViewById(id))
        // The `!!` fails the test when the tap started no screen.
        return TestHost.startNext()!!
    }

    private fun list(root: View): RecyclerView = root.findViewById(R.id.recycler_view)

    /**
     * Only a row already laid out has a view holder, so callers wait for the adapter's count
     * before calling this.
     */
    private fun row(root: View, pos: Int): View = list(root).findViewHolderForAdapterPosition(pos)!!.itemView

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun text(a: Activity, id: Int) = text(a.window.decorView, id)

    /**
     * Gets the `i`th pager fragment's view from the pager's adapter. That view is null until the
     * fragment has been created, and `!!` then throws.
     */
    private fun page(activity: Activity, i: Int): View =
            (activity.findViewById<NoSlideViewPager>(R.id.viewpager).adapter as FragmentAdapter).getItem(i).view!!

    @Test
    fun j13_setAndDeleteHomeAddress() {
        TestHost.login("13700000013")
        val main = TestHost.launch()
        TestHost.click(main.findViewById(R.id.changyongdizhi_text))
        val act = TestHost.startNext()!!
        // Uses the user id the app stored when this login happened, so the API checks look at the
        // same account as the UI.
        val uid = RuntimeEnvironment.getApplication().let { hzy.app.networklibrary.util.getUserId(it) }
        // Lists the areas of this user's entries from `addressList` with last argument 0, the list
        // the home entry is saved to.
        fun homes() = api.addressList(uid, 1, 0).toBlocking().first().data!!.list.map { it.area }
        fun setHome(query: String) {
            TestHost.click(act.findViewById(R.id.jiating_layout))
            val search = TestHost.startNext() as SearchAddressActivity
            search.findViewById<EditText>(R.id.search_edit).setText(query)
            // Because `?:` binds tighter than `>`, a missing adapter counts as zero rows and the
            // wait keeps polling.
            TestHost.waitUntil(what = "places") { list(search.window.decorView).adapter?.itemCount ?: 0 > 0 }
            TestHost.click(row(search.window.decorView, 0))
        }
        // Typing `西湖文化` and picking the first place stores the full name `西湖文化广场`.
        setHome("西湖文化")
        TestHost.waitUntil(what = "home saved") { homes() == listOf("西湖文化广场") }
        fun homeIds() = api.addressList(uid, 1, 0).toBlocking().first().data!!.list.map { it.id }
        val homeIds = homeIds()
        assertEquals("西湖文化广场", text(act, R.id.jiating_name_text))
        // the map panel's one-tap shortcut now takes the user home
        TestHost.waitUntil(what = "shortcut") { text(main, R.id.shezhi_jia_address) == "西湖文化广场 一键回家" }
        TestHost.click(main.findViewById(R.id.shezhi_jia_address))
        assertEquals("西湖文化广场", text(main, R.id.mudidi_text))
        setHome("湖滨银泰")                 // a changed home replaces the old one
        TestHost.waitUntil(what = "home changed") { homes() == listOf("湖滨银泰") }
        // The ids are the same before and after the change, so a second home is never added.
        assertEquals(homeIds, homeIds())    // updated in place, not added again

        act.finish()
        // A new main screen replaces `main`. The rest of the test uses `main2`, which has loaded
        // the home from the server.
        val main2 = TestHost.launch()    // the app's start again: it finishes the earlier MainActivity
        val again = main2.let { TestHost.click(it.findViewById(R.id.changyongdizhi_text)); TestHost.startNext()!! }
        TestHost.waitUntil(what = "home loaded") { text(again, R.id.jiating_name_text) == "湖滨银泰" }
        again.findViewById<View>(R.id.jiating_layout).performLongClick()
        TestHost.settle()
        val dialog = (again as ChangyongdizhiActivity).supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        TestHost.click(dialog.view!!.findViewById(R.id.confirm_text))
        // After the delete, the info block becomes `INVISIBLE`, not `GONE`, and the server's home
        // list is empty.
        TestHost.waitUntil(what = "home deleted") { again.findViewById<View>(R.id.jiating_info_layout).visibility == View.INVISIBLE }
        assertTrue(homes().isEmpty())
        TestHost.waitUntil(what = "shortcut reset") { text(main2, R.id.shezhi_jia_address) == "设置家庭地址 一键回家" }
    }

    @Test
    fun j14_searchAndPickMaintenanceShop() {
        val act = fromDrawer(R.id.changyongdizhi_text, "13700000014")
        TestHost.click(act.findViewById(R.id.shop_layout))
        val shops = TestHost.startNext() as ShopListActivity
        // Waits for more than one shop, so the filtered count of 1 that follows is a real change.
        TestHost.waitUntil(what = "shops") { list(shops.window.decorView).adapter?.itemCount ?: 0 > 1 }
        shops.findViewById<EditText>(R.id.search_edit).setText("西湖")
        TestHost.click(shops.findViewById(R.id.search_imgbtn))
        // Searching `西湖` must leave exactly one shop.
        TestHost.waitUntil(what = "filtered") { list(shops.window.decorView).adapter!!.itemCount == 1 }
        val shopRow = row(shops.window.decorView, 0)
        assertTrue(text(shopRow, R.id.name_text).contains("西湖"))
        TestHost.click(shopRow)
        // Picking a shop closes the list at once, before the save reaches the server.
        assertTrue(shops.isFinishing)
        val uid = hzy.app.networklibrary.util.getUserId(act)
        // The pick is saved on the server as an entry carrying `shopId` 202, in the list
        // `addressList` returns with last argument 3.
        TestHost.waitUntil(what = "shop saved") { api.addressList(uid, 1, 3).toBlocking().first().data!!.list.any { it.shopId == 202 } }
        assertTrue(text(act, R.id.shop_name_text).contains("西湖"))
    }

    @Test
    fun j15_notificationListAndDelete() {
        TestHost.login("13700000015")
        val main = TestHost.launch()
        TestHost.click(main.findViewById(R.id.notify_layout))
        val act = TestHost.startNext() as NotifyListActivity
        val root = act.window.decorView
        TestHost.waitUntil(what = "notices") { list(root).adapter?.itemCount ?: 0 > 0 }
        // The notice `欢迎加入` is expected to be seeded as this new user's first notice.
        assertEquals("欢迎加入", text(row(root, 0), R.id.title_text))
        row(root, 0).performLongClick()
        TestHost.settle()
        val dialog = act.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        TestHost.click(dialog.view!!.findViewById(R.id.confirm_text))
        TestHost.waitUntil(what = "deleted") { list(root).adapter!!.itemCount == 0 }
        // The delete has to reach the server as well: its notice list comes back empty.
        assertTrue(api.notifyList(1, null).toBlocking().first().data!!.list.isEmpty())
    }

    @Test
    fun j16_togglePushSetting() {
        val act = fromDrawer(R.id.tuisong_shezhi_text) as MessageNotifyActivity
        val toggle = act.findViewById<View>(R.id.jieshou_tuisong_msg)
        // Push is on by default. One tap switches off both the button and the stored setting that
        // `getMessageNotify` reads.
        assertTrue(toggle.isSelected)
        TestHost.click(toggle)
        assertFalse(toggle.isSelected)
        assertFalse(act.getMessageNotify())
    }

    @Test
    fun j20_viewDrivingVoucher() {
        val act = fromDrawer(R.id.daijinquan_text) as DjqListActivity
        val root = act.window.decorView
        // The last argument 0 selects the list the voucher screen shows. The UI row count must
        // match it.
        val served = api.couponList(1, 1, 1, 10, null, 0).toBlocking().first().data!!.list
        TestHost.waitUntil(what = "vouchers") { list(root).adapter?.itemCount == served.size }
        TestHost.click(row(root, 0))
        val detail = TestHost.startNext() as DjqDetailActivity
        assertEquals(served[0].name, text(detail, R.id.title_text))
        assertNotNull(detail.findViewById<ImageView>(R.id.img).drawable)
        // When opened from this list, the voucher detail hides its confirm button.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.confirm_text).visibility)
    }

    @Test
    fun j21_cardPackTabsAndCouponCode() {
        val act = fromDrawer(R.id.kabao_text) as KabaoListActivity
        // Last argument 1 gives the list the card pack's first tab shows.
        val unused = api.couponList(1, 1, 1, 10, null, 1).toBlocking().first().data!!.list
        TestHost.waitUntil(what = "unused") { list(page(act, 0)).adapter?.itemCount == unused.size }
        // Selecting tab 2 makes its page load its list, and the wait that follows depends on that.
        // Tab 2 is expected to hold expired cards, which carry a visible status badge.
        act.findViewById<NoSlideViewPager>(R.id.viewpager).currentItem = 2
        TestHost.waitUntil(what = "expired") { list(page(act, 2)).adapter?.itemCount ?: 0 > 0 }
        assertEquals(View.VISIBLE, row(page(act, 2), 0).findViewById<View>(R.id.status_tip_img).visibility)

        TestHost.click(row(page(act, 0), 0))
        val detail = TestHost.startNext() as KabaoDetailActivity
        assertEquals(unused[0].name, text(detail, R.id.title_text))
        // The unused card's confirm button opens its coupon QR screen, which carries the same card
        // name.
        TestHost.click(detail.findViewById(R.id.confirm_text))
        val code = TestHost.startNext() as QRCodeYhqActivity
        assertEquals(unused[0].name, text(code, R.id.title_text))
        assertNotNull(code.findViewById<ImageView>(R.id.erweima_img).drawable)
    }

    @Test
    fun j22_pointsQrWithAmountAndRecords() {
        TestHost.login()
        // Exchanges one unit of goods 305 for points before the balance is read. This gives the
        // records page a first row to show.
        api.duihuanYhq("[{\"goodsId\":305,\"num\":1}]").toBlocking().first()
        val balance = api.userInfo(1).toBlocking().first().data!!.balance
        val qr = openQr()
        TestHost.waitUntil(what = "balance") { qr.findViewById<LayoutTextWithContent>(R.id.jifen_jilu_text).contentStr == "积分：" + hzy.app.networklibrary.util.AppUtil.formatPrice(balance) }
        // Before any amount is set, the code ends with `&number=0`.
        assertTrue(qrText(qr).endsWith("&number=0"))

        TestHost.click(qr.findViewById(R.id.shezhi_jifen_text))
        val set = TestHost.startNext() as SetJifenNumActivity
        set.findViewById<EditText>(R.id.jifen_edit).setText("50")
        TestHost.click(set.findViewById(R.id.confirm_text))
        // The amount screen hands 50 back by starting an intent. Giving that intent to the QR
        // screen's controller delivers it as a new intent to the screen already open.
        controller!!.newIntent(shadowOf(set).nextStartedActivity)
        TestHost.waitUntil(what = "amount") { qrText(qr).endsWith("&number=50") }
        assertEquals("50", text(qr, R.id.jifen_num_text))

        // The screen needs storage permission to save. It then writes into a folder named after
        // the package under the shared pictures directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        TestHost.click(qr.findViewById(R.id.baocun))
        TestHost.waitUntil(what = "saved") { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertTrue(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), qr.packageName).list()!!.isNotEmpty())

        TestHost.click(qr.findViewById(R.id.jifen_jilu_text))
        val records = TestHost.startNext() as JifenmxListActivity
        TestHost.waitUntil(what = "records") { list(records.window.decorView).adapter?.itemCount ?: 0 > 0 }
        assertEquals("兑换代金券", text(row(records.window.decorView, 0), R.id.title_text))
    }

    @Test
    fun j23_scanCameraAndGallery() {
        TestHost.login()
        val qr = openQr()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // camera: another user's points code in front of the lens
        save(File(app.filesDir, CaptureActivity.FRAME_FILE), "http://www.baidu.com?dudu=dudu://dudu/info?name=x&objectId=2&number=0")
        TestHost.click(qr.findViewById(R.id.saoyisao))
        // The scanner is started for a result. The test builds it itself and then passes its
        // result code and intent back to the QR screen.
        val scan = shadowOf(qr).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(MyCodeCaptureActivity::class.java, scan.intent).setup().get()
        TestHost.settle()
        // A decoded frame makes the capture screen finish on its own, without any tap.
        assertTrue(camera.isFinishing)
        shadowOf(qr).receiveResult(scan.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals("这是其他人的积分二维码,待处理", ShadowToast.getTextOfLatestToast())

        // gallery: the user's own code picked from the pictures
        File(app.filesDir, CaptureActivity.FRAME_FILE).delete()
        // This image holds the text decoded from the user's own QR screen, so it must be
        // recognised as the user's own code.
        save(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "mine.png"), qrText(qr))
        val gallery = Robolectric.buildActivity(MyCodeCaptureActivity::class.java, scan.intent).setup().get()
        TestHost.click(gallery.findViewById(R.id.xiangce_text))
        val pick = shadowOf(gallery).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, pick.intent).setup().get()
        // The picker's list sits deep in its view tree, so `findList` searches for it.
        val listView = (picker.window.decorView as android.view.ViewGroup).let { findList(it) }
        listView.setItemChecked(0, true)
        // Clicks the view at index 1 among the list's siblings, which sends the checked picture
        // back as the picker's result.
        TestHost.click((listView.parent as android.view.ViewGroup).getChildAt(1))
        shadowOf(gallery).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(gallery.isFinishing)
        // The result travels back in two steps: picker to capture screen, then capture screen to
        // QR screen.
        shadowOf(qr).receiveResult(scan.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
        assertEquals("这是自己的积分二维码,待处理", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Holds the QR screen's controller from `openQr` so that `j22` can deliver the amount intent
     * to that same screen.
     */
    private var controller: org.robolectric.android.controller.ActivityController<QRCodeActivity>? = null

    /** the points QR screen from the drawer, once its code is drawn */
    private fun openQr(): QRCodeActivity {
        // Takes the started intent from the shadow and builds the screen with a controller,
        // without using `TestHost.startNext`. This is what gives `j22` a controller to deliver
        // intents through.
        val main = TestHost.launch()
        TestHost.click(main.findViewById(R.id.jifen_erweima_text))
        val next = shadowOf(main).nextStartedActivity
        controller = Robolectric.buildActivity(QRCodeActivity::class.java, next).setup()
        val qr = controller!!.get()
        TestHost.waitUntil(what = "qr code") { qr.findViewById<ImageView>(R.id.erweima_img).drawable != null }
        return qr
    }

    /** the text the screen's QR code holds */
    private fun qrText(qr: Activity): String {
        // The drawable is cast to `BitmapDrawable`, so the code image must be a plain bitmap.
        val bitmap = (qr.findViewById<ImageView>(R.id.erweima_img).drawable as BitmapDrawable).bitmap
        val file = File(qr.cacheDir, "shown.png")
        // Writes the bitmap as a PNG at quality 100 so that `CaptureActivity.decode` can read it
        // from a path. The `!!` fails when it finds no code.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return CaptureActivity.decode(file.path, "QR_CODE")!!.text
    }

    private fun save(file: File, content: String) {
        // Creates missing parent directories first, since the app's external pictures directory
        // may not exist yet.
        file.parentFile!!.mkdirs()
        // Draws `content` as a 300-pixel QR bitmap and stores it as a PNG.
        file.outputStream().use { QRCodeUtil.createQRCodeBitmap(content, 300).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Depth-first search for the first `ListView` below `g`.
     */
    private fun findList(g: android.view.ViewGroup): ListView {
        for (i in 0 until g.childCount) {
            val c = g.getChildAt(i)
            if (c is ListView) return c
            // `runCatching` absorbs the `NoSuchElementException` a subtree with no list throws, so
            // the search moves on to the next sibling. The inline `return` leaves `findList` with
            // the list as soon as one is found.
            if (c is android.view.ViewGroup) runCatching { return findList(c) }
        }
        // Reached only when no child or subtree holds a list.
        throw NoSuchElementException("ListView")
    }
}
