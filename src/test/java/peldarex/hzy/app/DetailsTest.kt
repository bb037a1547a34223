/*
 * Drives the order journeys through the real screens: the order list with its cancel and delete
 * long-presses and paging, then the fee, pricing-rules, payment, rating and detail screens of one
 * order. Each test logs a passenger in with `start`, which sets `userId` and `main`, and every
 * other helper needs those two fields. `endedOrder` creates an order through the API and has a
 * driver carry it to its end. The test then works the UI and checks the result against what
 * `orderInfo` or the list endpoints report.
 */
package peldarex.hzy.app

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.common.XieyiActivity
import peldarex.hzy.app.main.DaijiaDetailActivity
import peldarex.hzy.app.main.DaijiaPingjiaActivity
import peldarex.hzy.app.main.FeiyongShowActivity
import peldarex.hzy.app.main.ZhifuDaijiaActivity
import peldarex.hzy.app.mine.DjqDetailActivity
import peldarex.hzy.app.mine.OrderListActivity
import peldarex.hzy.app.mine.OrderListFragment
import peldarex.hzy.app.star.Star
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

/** J6 my orders; J7–J11: fee, pricing rules, pay, rate and detail of a driver order a driver has ended (status 4). */
@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    /**
     * The id `TestHost.login` returns for the passenger `start` logged in. `j6` passes it to
     * `orderList`, and `j9` passes it to `couponList`.
     */
    private var userId = 0
    /**
     * This is the main screen of the current run. `detail` and `j6` tap from it, and the
     * `newInstance` calls use it as the launching context.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        TestHost.setUp()
    }

    /**
     * `nanoTime() % 9000` plus 1000 gives a four-digit suffix from 1000 to 9999, so each call
     * builds an 11-digit phone. Most tests therefore get a new passenger with no orders, which is
     * what lets `j6` expect exactly two rows. `j9` passes the seeded phone instead.
     */
    private fun start(phone: String = "1372000" + (1000 + (System.nanoTime() % 9000))) {
        userId = TestHost.login(phone)
        main = TestHost.launch() as MainActivity
    }

    private fun api() = BaseRequestUtil.httpApi
    /**
     * Blocks on the first emission and unwraps `data` with `!!`. An error or empty body throws
     * here and fails the test at that point.
     */
    private fun info(id: String): OrderInfoBean = api().orderInfo(id).toBlocking().first().data!!

    /** an order from the seeded city's centre, taken by a driver and driven to its end */
    private fun endedOrder(): String {
        // The start is the seeded centre, and the order also has a destination. The eighth
        // argument `1` and `isContinue = 1` are passed as they stand.
        val id = api().createOrder("${TestHost.LAT}", "${TestHost.LON}", "起点广场", "杭州市", "30.2700", "120.1500", "终点公园", "杭州市",
                0, TestHost.PHONE, null, 1, userCouponId = null, isContinue = 1).toBlocking().first().data!!.id
        val driver = TestDriver.take(id)
        // Steps the order through statuses 2, 3 and 4 in that order. The class comment treats
        // status 4 as ended, so the order is left unpaid.
        for (s in 2..4) driver.run(id, s)
        return id
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Opens the detail screen for `id` from `main` and hands back the instance `startNext` yields.
     */
    private fun detail(id: String): DaijiaDetailActivity {
        DaijiaDetailActivity.newInstance(main, id)
        val detail = TestHost.startNext() as DaijiaDetailActivity
        // Waits for the status label, which stays empty until the screen has loaded the order from
        // the server. Without this wait, reads that follow could see a blank layout.
        TestHost.waitUntil(what = "detail") { text(detail, R.id.order_status_text).isNotEmpty() }
        return detail
    }

    @Test
    fun j6MyOrdersCancelAndDeleteByLongPress() {
        start()
        val done = endedOrder()
        // Payment type 3 settles the finished order outright. `j10` shows that this type appears
        // as cash payment.
        api().payOrder(done, 3).toBlocking().first()
        // This order has no destination and is never taken, so it stays in the waiting state, and
        // only it can be cancelled.
        val waiting = api().createOrder("${TestHost.LAT}", "${TestHost.LON}", "起点广场", "杭州市", null, null, null, null,
                0, TestHost.PHONE, null, 1, userCouponId = null).toBlocking().first().data!!.id
        TestHost.click(main.findViewById(R.id.wodedingdan_text))
        val list = TestHost.startNext() as OrderListActivity
        // The list screen hosts several `OrderListFragment`s. The page whose `entryType` argument
        // is 0 is the one that lists both orders here.
        val page = list.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().first { it.arguments!!.getInt("entryType") == 0 }
        val rows = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        fun row(i: Int) = rows.getChildAt(i)
        fun status(i: Int) = row(i).findViewById<TextView>(R.id.status_tip_text).text.toString()
        // The list loads asynchronously, and `getChildAt` only sees rows already laid out. The
        // wait therefore comes before any `status(i)` call.
        TestHost.waitUntil(what = "rows") { rows.childCount == 2 }
        // The waiting order is expected above the finished one.
        assertEquals(listOf("等待接单", "已完成"), listOf(status(0), status(1)))
        row(0).performLongClick()
        confirmDialog(list)                                   // 确定取消订单吗?
        TestHost.waitUntil(what = "cancelled") { status(0) == "已取消" }
        // Status 11 is what the server records once the list's cancel goes through.
        assertEquals(11, info(waiting).status)
        row(1).performLongClick()
        confirmDialog(list)                                   // 确定删除订单吗?
        // Cancelling keeps a row, but deleting removes it, so the count falls from 2 to 1.
        TestHost.waitUntil(what = "deleted") { rows.childCount == 1 }
        // After the delete, the cancelled order is the only one the server still lists for this
        // passenger.
        assertEquals(listOf(waiting), api().orderList(userId, 1, 0, null, null, 10).toBlocking().first().data!!.list.map { it.id })
        TestHost.click(row(0))
        assertTrue(TestHost.startNext() is DaijiaDetailActivity)
    }

    @Test
    fun j6LoadMoreAfterFullReloadGoesOnAfterTheReloadedRows() {
        start()
        // 35 orders make three full pages of 10 plus a last page of 5.
        repeat(35) {   // far from every driver: no pushes
            api().createOrder("29.8683", "121.5440", "宁波站", "宁波市", null, null, null, null, 0, TestHost.PHONE, null, 1,
                    userCouponId = null, isContinue = 1).toBlocking().first()
        }
        TestHost.click(main.findViewById(R.id.wodedingdan_text))
        val list = TestHost.startNext() as OrderListActivity
        val page = list.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().first { it.arguments!!.getInt("entryType") == 0 }
        val srl = page.view!!.findViewById<SmartRefreshLayout>(R.id.srl)
        // Uses `>=` with `!isLoading`, so the wait ends only once at least n rows are in and no
        // load is running. The exact counts are checked at the end.
        fun loaded(n: Int) = TestHost.waitUntil(what = "$n rows") { page.mList.size >= n && !srl.isLoading }
        loaded(10)
        srl.autoLoadmore()
        loaded(20)
        // A full reload in the middle of paging. The list must then continue past the rows it
        // reloaded.
        EventBusUtil.post(OrderListFragment.RefreshOrderEvent())   // what a return to the screen posts
        TestHost.settle()
        loaded(30)
        srl.autoLoadmore()
        loaded(35)
        // The exact size and the count of distinct ids together catch any page appended twice or
        // any row repeated after the reload.
        assertEquals(35, page.mList.size)
        assertEquals(35, page.mList.map { it.id }.distinct().size)
    }

    private fun confirmDialog(a: FragmentActivity) {
        // Settling first lets the dialog fragment's transaction finish. Until then, looking it up
        // by its class-name tag could come back empty.
        TestHost.settle()
        TestHost.click((a.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment).view!!.findViewById(R.id.confirm_text))
    }

    @Test
    fun j7FeeFromDetail() {
        start()
        val id = endedOrder()
        val detail = detail(id)
        TestHost.click(detail.findViewById(R.id.zhifu_layout))
        val fee = TestHost.startNext() as FeiyongShowActivity
        TestHost.waitUntil(what = "fee") { text(fee, R.id.feiyong_zongji_text).isNotEmpty() }
        // The total shown must equal the server's `orderSum`, run through the same `formatPrice`,
        // with the label in front and the currency after.
        assertEquals("代驾费用总计：" + AppUtil.formatPrice(info(id).orderSum) + "元", text(fee, R.id.feiyong_zongji_text))
        assertTrue(text(fee, R.id.zongxingcheng_text).startsWith("行驶总里程"))
    }

    @Test
    fun j8PricingRulesFromFee() {
        start()
        // This opens the fee screen directly with entry type 0, without passing through the detail
        // screen as `j7` does.
        FeiyongShowActivity.newInstance(main, 0, endedOrder())
        val fee = TestHost.startNext() as FeiyongShowActivity
        TestHost.waitUntil(what = "fee") { text(fee, R.id.feiyong_zongji_text).isNotEmpty() }
        assertEquals("代驾费用", text(fee, R.id.header_title_text))
        TestHost.click(fee.findViewById(R.id.jijiaguige_text))
        val rules = TestHost.startNext() as XieyiActivity
        TestHost.waitUntil(what = "rules") { text(rules, R.id.content_text).isNotEmpty() }
        assertEquals("代驾计价规则说明", text(rules, R.id.header_title_text))
        // The rules screen shows agreement 2's text exactly as the API returns it.
        assertEquals(api().getXieyi(2).toBlocking().first().data!!.content, text(rules, R.id.content_text))
    }

    @Test
    fun j9PayByBalanceWithVoucher() {
        start(TestHost.PHONE)   // the seeded passenger: wallet and vouchers
        val id = endedOrder()
        val detail = detail(id)
        // The header button only appears once the unpaid order has loaded, so the test waits for
        // it before clicking.
        TestHost.waitUntil(what = "去支付") { detail.findViewById<View>(R.id.header_fabiao_text).visibility == View.VISIBLE }
        TestHost.click(detail.findViewById(R.id.header_fabiao_text))
        val pay = TestHost.startNext() as ZhifuDaijiaActivity
        TestHost.waitUntil(what = "pay page") { text(pay, R.id.real_price_text).isNotEmpty() }
        val sum = info(id).orderSum
        // Takes the first of this passenger's coupons named `代驾立减券`. The test expects a coupon
        // with that name to be seeded.
        val coupon = api().couponList(userId, 1, 1, 50, null).toBlocking().first().data!!.list.first { it.name == "代驾立减券" }
        // Posts the event the voucher picker would post, without opening the picker.
        EventBusUtil.post(DjqDetailActivity.UserCouponEvent().apply { info = coupon })   // what the voucher picker posts
        // The old-price label becomes visible once a voucher has been applied, and this wait marks
        // that point.
        TestHost.waitUntil(what = "voucher price") { pay.findViewById<View>(R.id.old_price_text).visibility == View.VISIBLE }
        // Applying the voucher takes 5 off: an `orderSum` of 58.0 is expected to show as
        // `formatPrice(53.0)`.
        assertEquals(AppUtil.formatPrice(sum - 5), text(pay, R.id.real_price_text))
        TestHost.click(pay.findViewById(R.id.yue_zhifu))
        TestHost.click(pay.findViewById(R.id.confirm_text))
        // Paying closes the payment screen and opens the rating screen, which the next line takes.
        TestHost.waitUntil(what = "paid") { pay.isFinishing }
        assertTrue(TestHost.startNext() is DaijiaPingjiaActivity)
        val paid = info(id)
        assertEquals(1, paid.paymentStatus)
        // Balance was the method chosen, so the server should record payment type 2 with the
        // discounted amount as actually paid.
        assertEquals(2, paid.paymentType)
        assertEquals(sum - 5, paid.actualPaymentSum, 0.001)
    }

    @Test
    fun j10RateAfterPaying() {
        start()
        val id = endedOrder()
        api().payOrder(id, 3).toBlocking().first()
        DaijiaPingjiaActivity.newInstance(main, id, null, null)
        val rate = TestHost.startNext() as DaijiaPingjiaActivity
        TestHost.waitUntil(what = "order") { text(rate, R.id.dingdanbianhao_text).isNotEmpty() }
        assertEquals("支付方式：现金支付", text(rate, R.id.zhifufangshi_text))
        // Sets the mark straight on the `Star` view instead of touching it.
        rate.findViewById<Star>(R.id.star).mark = 4f
        // The first chip in the tag layout is expected to carry the text asserted below.
        TestHost.click(rate.findViewById<ViewGroup>(R.id.auto_layout).getChildAt(0))   // 代驾技术好
        TestHost.click(rate.findViewById(R.id.confirm_text))
        TestHost.waitUntil(what = "rated") { rate.isFinishing }
        val rated = info(id)
        assertEquals(1, rated.isComment)
        assertEquals("代驾技术好", rated.commentInfo.content)
        // The four-star mark comes back from the server as a score of 4.0.
        assertEquals(4.0, rated.commentInfo.score, 0.001)
    }

    @Test
    fun j11DetailOfEndedThenFinishedOrderAndRatePanel() {
        start()
        val id = endedOrder()
        var detail = detail(id)
        assertEquals("等待支付", text(detail, R.id.order_status_text))
        assertEquals("订单编号：$id", text(detail, R.id.dingdanbianhao_text))
        assertEquals(info(id).orderDriverList[0].driverInfo.nickname, text(detail, R.id.daijia_text))
        // While the order is unpaid, the rating panel stays hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.pingjia_bot_root_layout).visibility)
        // Finishes the first detail screen so that the next `detail` call takes the freshly
        // started one.
        detail.finish()

        api().payOrder(id, 3).toBlocking().first()
        detail = detail(id)
        assertEquals("订单已完成", text(detail, R.id.order_status_text))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.header_fabiao_text).visibility)
        // Once the order is paid, the pay button disappears and the rating panel appears.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.pingjia_bot_root_layout).visibility)
        detail.findViewById<EditText>(R.id.content_edit).setText("准时，开得稳")
        TestHost.click(detail.findViewById(R.id.confirm_text))
        // Sending a comment swaps the rating panel for a content panel, which shows the saved
        // text.
        TestHost.waitUntil(what = "comment panel") { detail.findViewById<View>(R.id.pingjia_content_root_layout).visibility == View.VISIBLE }
        assertEquals("准时，开得稳", text(detail, R.id.pinglun_content_text))
        assertEquals("准时，开得稳", info(id).commentInfo.content)
    }
}
