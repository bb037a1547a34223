/*
 * Exercises the points mall and its orders against the test server as the user logged in by setUp.
 * Orders are prepared straight through the app's API (newOrder, the cancel call) or the server's
 * ship, and screens are either opened from the drawer or built directly with Robolectric and a
 * title extra. Each test then drives rows, buttons and confirm dialogs and checks three things:
 * the row texts, the latest toast, and the order status and points balance read back through the
 * same API. Because the server lives as long as the JVM, orders pile up across tests, so the
 * helpers work on the first listed order.
 */
package peldarex.hzy.app.gold

import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import peldarex.hzy.app.R
import peldarex.hzy.app.TestHost
import peldarex.hzy.app.common.AppTipDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.view.LayoutHeader

@RunWith(RobolectricTestRunner::class)
class MallTest {
    /**
     * Id of the user logged in by setUp; points() reads this user's balance.
     */
    private var uid = 0
    /**
     * Read on each use rather than captured once, so calls go through whatever httpApi is current.
     */
    private val api get() = BaseRequestUtil.httpApi

    @Before
    fun setUp() {
        TestHost.setUp()
        uid = TestHost.login()
    }

    /**
     * A RecyclerView's children are only the laid-out rows, so counts here are rows on screen, not
     * adapter items.
     */
    private fun rows(rv: View): List<View> = (rv as RecyclerView).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }
    /**
     * Collects, depth first, the text of every TextView under v; row lookups by goods or person
     * name rely on it.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Does not wait for the dialog; it must already have been added under AppTipDialogFragment's
     * class-name tag.
     */
    private fun confirm(fm: FragmentManager) =
            TestHost.click((fm.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment).view!!.findViewById(R.id.confirm_text))
    /**
     * The balance comes back as a double, so comparisons use a 0.001 tolerance.
     */
    private fun points() = api.userInfo(uid).toBlocking().first().data!!.balance

    /** a points order of one 车载手机支架 (500) to the seeded address; paymentType 0 leaves it unpaid, 2 pays with points */
    private fun newOrder(payType: Int): String {
        // One item of goods 301 at quantity 1, whose price makes each order cost 500 points.
        api.createOrderGold("[{\"goodsId\":\"301\",\"num\":\"1\"}]", 501, "", payType).toBlocking().first()
        // Returns the id of the first order in the first page read back, taken as the one just
        // placed.
        return api.orderListGold(null, 1, null, 1).toBlocking().first().data!!.list[0].id
    }
    /**
     * null once the order is gone, which j31 checks after a delete.
     */
    private fun status(id: String) = api.orderInfoGold(id).toBlocking().first().data?.status

    /** 我的兑换, from the drawer or straight */
    private fun openList(fromDrawer: Boolean = false): Pair<GoodOrderListActivity, GoodOrderListFragment> {
        // From the drawer this goes through the launched main screen; otherwise the list activity
        // is built straight with the "title" extra.
        val a = if (fromDrawer) drawer(R.id.wodeduihuan_text) as GoodOrderListActivity
                else Robolectric.buildActivity(GoodOrderListActivity::class.java, Intent().putExtra("title", "我的兑换")).setup().get()
        // Page 0 of the view pager is the unfiltered order list.
        val f = (a.findViewById<ViewPager>(R.id.viewpager).adapter!! as hzy.app.networklibrary.adapter.FragmentAdapter).getItem(0) as GoodOrderListFragment
        // Waits for both the loaded data and the rendered rows, since the tests click rows right
        // after.
        TestHost.waitUntil(what = "orders") { f.mList.isNotEmpty() && rows(f.mView.findViewById(R.id.recycler_view)).isNotEmpty() }
        return a to f
    }
    private fun drawer(entry: Int): android.app.Activity {
        val main = TestHost.launch()
        // entry is the id of a drawer item in the launched main screen; the activity it starts is
        // built and returned, and !! fails if nothing was started.
        TestHost.click(main.findViewById(entry))
        return TestHost.startNext()!!
    }
    private fun topRow(f: GoodOrderListFragment) = rows(f.mView.findViewById(R.id.recycler_view))[0]

    /** J24: categories and recommended goods; a category opens its goods */
    @Test
    fun j24MallHome() {
        val home = drawer(R.id.jifen_shangcheng_text) as JifenShangcActivity
        val kinds = home.findViewById<View>(R.id.recycler_view_kind)
        // The server's seeded mall has four categories and five recommended goods.
        TestHost.waitUntil(what = "categories") { rows(kinds).size == 4 }
        val goods = home.findViewById<View>(R.id.recycler_view)
        TestHost.waitUntil(what = "recommended") { rows(goods).size == 5 }
        assertTrue(texts(goods).contains("车载手机支架"))
        // The third category opens a goods list holding exactly two goods.
        TestHost.click(rows(kinds)[2])
        val list = TestHost.startNext() as GoodListActivity
        val rv = list.findViewById<View>(R.id.recycler_view)
        TestHost.waitUntil(what = "category goods") { rows(rv).size == 2 }
        assertTrue(texts(rv).containsAll(listOf("车载手机支架", "汽车香薰")))
    }

    /** J25: a goods card opens its detail; 立即兑换 opens the order confirmation */
    @Test
    fun j25GoodDetail() {
        // Built directly for categoryId 3, the same list that j24 reached from a category.
        val list = Robolectric.buildActivity(GoodListActivity::class.java, Intent().putExtra("categoryId", 3).putExtra("title", "汽车用品")).setup().get()
        val rv = list.findViewById<View>(R.id.recycler_view)
        TestHost.waitUntil(what = "goods") { rows(rv).size == 2 }
        TestHost.click(rows(rv).first { texts(it).contains("汽车香薰") })
        val detail = TestHost.startNext() as GoodDetailActivity
        // The detail reads description and price from the server; 800 points for this item.
        assertEquals("淡雅木质香，持续约60天", text(detail.window.decorView, R.id.xiangqingjieshao_text))
        assertEquals("800积分", text(detail.window.decorView, R.id.jinbi_num_text_bot))
        TestHost.click(detail.findViewById(R.id.xiadanduihuan_text))
        val sure = TestHost.startNext() as OrderSureActivity
        // Confirming from the detail orders one piece at the detail's price.
        assertEquals("共1件商品", text(sure.window.decorView, R.id.good_sum_text))
        assertEquals("800积分", text(sure.window.decorView, R.id.total_price_text))
    }

    /** J26: add a receiving address, pick it, then 确认兑换 places the order with it */
    @Test
    fun j26ConfirmOrder() {
        // objectId 301 is the same goods newOrder buys, priced 500.
        val detail = Robolectric.buildActivity(GoodDetailActivity::class.java, Intent().putExtra("objectId", 301).putExtra("title", "商品")).setup().get()
        TestHost.waitUntil(what = "good") { text(detail.window.decorView, R.id.name_text) == "车载手机支架" }
        TestHost.click(detail.findViewById(R.id.xiadanduihuan_text))
        val sure = TestHost.startNext() as OrderSureActivity
        // The seeded user's default address shows first.
        TestHost.waitUntil(what = "default address") { text(sure.window.decorView, R.id.address_name_text) == "张三" }
        TestHost.click(sure.findViewById(R.id.address_layout))
        val addresses = TestHost.startNext() as AddressListActivity
        val rv = addresses.findViewById<View>(R.id.recycler_view)
        TestHost.waitUntil(what = "addresses") { rows(rv).isNotEmpty() }
        val count = rows(rv).size
        // The header's right-hand text opens the new-address form on the same screen.
        TestHost.click(addresses.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        mapOf(R.id.linkman_edit to "李四", R.id.mobile_edit to "13800000009", R.id.province_edit to "浙江省", R.id.city_edit to "杭州市",
                R.id.county_edit to "西湖区", R.id.address_edit to "文三路8号").forEach { (id, s) -> addresses.findViewById<EditText>(id).setText(s) }
        TestHost.click(addresses.findViewById(R.id.save_text))
        // Saving adds exactly one row to the list.
        TestHost.waitUntil(what = "saved") { rows(rv).size == count + 1 }
        TestHost.settle(500) // the confirmation screen re-reads its default address on RefreshAddressList
        // Picking a row hands the address back and finishes the address list.
        TestHost.click(rows(rv).first { texts(it).contains("李四") })
        assertTrue(addresses.isFinishing)
        assertEquals("李四", text(sure.window.decorView, R.id.address_name_text))
        val before = points()
        TestHost.click(sure.findViewById(R.id.confirm_text))
        TestHost.waitUntil(what = "ordered") { sure.isFinishing }
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast())
        assertTrue(TestHost.startNext() is GoodOrderListActivity)
        val order = api.orderListGold(null, 1, null, 1).toBlocking().first().data!!.list[0]
        assertEquals("李四", order.orderReceiverAddressInfo.linkman)
        // Placing from this screen pays with points, so the order starts at status 1 and the
        // balance drops by the price.
        assertEquals(1, order.status)
        assertEquals(before - 500, points(), 0.001)
    }

    /** J27: redeem a voucher for points */
    @Test
    fun j27RedeemVoucher() {
        // Category 4 holds three vouchers.
        val list = Robolectric.buildActivity(GoodListActivity::class.java, Intent().putExtra("categoryId", 4).putExtra("title", "代金券")).setup().get()
        val rv = list.findViewById<View>(R.id.recycler_view)
        TestHost.waitUntil(what = "vouchers") { rows(rv).size == 3 }
        TestHost.click(rows(rv)[0])
        val yhq = TestHost.startNext() as GoodYhqDetailActivity
        assertEquals("300积分", text(yhq.window.decorView, R.id.jinbi_num_text_bot))
        val before = points()
        TestHost.click(yhq.findViewById(R.id.xiadanduihuan_text))
        // Redeeming asks for confirmation through a dialog on the activity's own fragment manager.
        confirm(yhq.supportFragmentManager)
        TestHost.waitUntil(what = "redeemed") { yhq.isFinishing }
        assertEquals("代金券已发放至卡包", ShadowToast.getTextOfLatestToast())
        // Example: a balance of 2000 before leaves 1700 after the 300-point voucher.
        assertEquals(before - 300, points(), 0.001)
    }

    /** J28: my points orders: the 待支付 filter, then manage mode, select all and delete */
    @Test
    fun j28MyOrders() {
        // One unpaid order (status 0) and one paid with points (status 1), so both tabs have rows.
        newOrder(0)
        newOrder(2)
        val (a, all) = openList(fromDrawer = true)
        assertTrue(all.mList.map { it.status }.containsAll(listOf(0, 1)))
        // Page 1 is the filtered tab whose rows must all be status 0.
        a.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val unpaid = (a.findViewById<ViewPager>(R.id.viewpager).adapter!! as hzy.app.networklibrary.adapter.FragmentAdapter).getItem(1) as GoodOrderListFragment
        TestHost.waitUntil(what = "unpaid orders") { unpaid.mList.isNotEmpty() }
        assertTrue(unpaid.mList.all { it.status == 0 })
        val header = a.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText
        // The header toggles manage mode; its text shows "完成" while active and "管理" after.
        TestHost.click(header)
        assertEquals("完成", header.text.toString())
        TestHost.click(unpaid.mView.findViewById(R.id.delete_text))
        // Deleting with nothing selected only shows a toast.
        assertEquals("请至少选择一个", ShadowToast.getTextOfLatestToast())
        TestHost.click(unpaid.mView.findViewById(R.id.quanxuan_text))
        // Select-all puts every listed order's id into mListId.
        assertEquals(unpaid.mList.size, unpaid.mListId.size)
        TestHost.click(unpaid.mView.findViewById(R.id.delete_text))
        confirm(unpaid.childFragmentManager)
        // After confirming, the tab is empty and manage mode has ended.
        assertTrue(unpaid.mList.isEmpty())
        assertEquals("管理", header.text.toString())
    }

    /** J29: a row opens the order detail */
    @Test
    fun j29OrderDetail() {
        // Unpaid, so the detail shows "待支付" and the default address.
        val id = newOrder(0)
        val (_, f) = openList()
        TestHost.click(topRow(f))
        val d = TestHost.startNext() as GoodOrderDetailActivity
        val v = d.window.decorView
        assertEquals("订单编号：$id", text(v, R.id.order_no_detail))
        assertEquals("待支付", text(v, R.id.order_status_text_bot))
        assertEquals("张三", text(v, R.id.address_name_text))
        assertTrue(texts(v).contains("车载手机支架"))
    }

    /** J30: cancel a paid order from its detail; the points come back and the list row follows */
    @Test
    fun j30CancelOrder() {
        val id = newOrder(2)
        val before = points()
        val (_, f) = openList()
        TestHost.click(topRow(f))
        val d = TestHost.startNext() as GoodOrderDetailActivity
        // The detail's action buttons sit in a row of recycler_view_order; for a paid order the
        // second action is cancel.
        val row = rows(d.findViewById(R.id.recycler_view_order))[0]
        assertEquals("取消订单", text(row, R.id.action_text2_order))
        TestHost.click(row.findViewById(R.id.action_text2_order))
        confirm(d.supportFragmentManager)
        TestHost.waitUntil(what = "cancelled") { d.isFinishing }
        assertEquals("已取消", ShadowToast.getTextOfLatestToast())
        // Cancelling sets status 11 and refunds the 500 points.
        assertEquals(11, status(id))
        assertEquals(before + 500, points(), 0.001)
        // The list fragment opened earlier is still live and shows the cancelled status in its top
        // row.
        assertEquals("已取消", text(topRow(f), R.id.order_status_text_order))
    }

    /** J31: delete a cancelled order from the list */
    @Test
    fun j31DeleteOrder() {
        // Cancelled through the API before the list loads, so its row offers delete instead of
        // cancel.
        val id = newOrder(0)
        api.goldCancelOrderQs(id).toBlocking().first()
        val (_, f) = openList()
        assertEquals("删除订单", text(topRow(f), R.id.action_text2_order))
        TestHost.click(topRow(f).findViewById(R.id.action_text2_order))
        confirm(f.childFragmentManager)
        // The row goes once mList no longer holds the id.
        TestHost.waitUntil(what = "deleted") { f.mList.none { it.id == id } }
        assertEquals("已删除", ShadowToast.getTextOfLatestToast())
        assertEquals(null, status(id))
    }

    /** J32: confirm receipt of a shipped order from the list */
    @Test
    fun j32ConfirmReceipt() {
        val id = newOrder(2)
        // ship moves a paid order to shipped (status 2) and returns true when it did.
        assertTrue(TestHost.server.ship(id))
        val (_, f) = openList()
        assertEquals("确认收货", text(topRow(f), R.id.action_text3_order))
        TestHost.click(topRow(f).findViewById(R.id.action_text3_order))
        confirm(f.childFragmentManager)
        // Receipt sets status 10, shown on the row as "已完成".
        TestHost.waitUntil(what = "received") { status(id) == 10 && text(topRow(f), R.id.order_status_text_order) == "已完成" }
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast())
    }

    /** J33: pay an unpaid order from the list with points */
    @Test
    fun j33PayOrder() {
        val id = newOrder(0)
        val before = points()
        val (_, f) = openList()
        // For an unpaid order the third action pays with points directly, with no confirm dialog.
        assertEquals("支付订单", text(topRow(f), R.id.action_text3_order))
        TestHost.click(topRow(f).findViewById(R.id.action_text3_order))
        // Once paid, the row switches to "待发货", status 1.
        TestHost.waitUntil(what = "paid") { text(topRow(f), R.id.order_status_text_order) == "待发货" }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, status(id))
        assertEquals(before - 500, points(), 0.001)
    }

    /** OrderUtilGold: which status allows which action, and its texts */
    @Test
    fun orderStatusRules() {
        // Every status the mall uses: 0 unpaid, 1 paid, 2 shipped, 10 completed, 11 cancelled.
        val all = listOf(0, 1, 2, 10, 11)
        // Only unpaid and paid orders can be cancelled; only completed and cancelled ones can be
        // deleted.
        assertEquals(listOf(0, 1), all.filter { OrderUtilGold.isCanCancel(it) })
        assertEquals(listOf(10, 11), all.filter { OrderUtilGold.isCanDelete(it) })
        assertEquals(listOf(2), all.filter { OrderUtilGold.isWaitShouhuo(it) })
        assertEquals(listOf(0), all.filter { OrderUtilGold.isWaitPayOrder(it) })
        assertEquals(listOf("待支付", "待发货", "待收货", "已完成", "已取消"), all.map { OrderUtilGold.getStatusTipText(it, 0) })
        // Each pair is passed as its two arguments; for example (2, 1) gives "积分" and (0, 1) gives
        // "支付宝".
        assertEquals(listOf("未支付", "积分", "支付宝"), listOf(0 to 0, 2 to 1, 0 to 1).map { OrderUtilGold.getPaymentType(it.first, it.second) })
        val ctx = RuntimeEnvironment.getApplication()
        // Unpaid and completed orders get different tip colours.
        assertNotEquals(OrderUtilGold.getStatusColorTip(ctx, 0), OrderUtilGold.getStatusColorTip(ctx, 10))
        assertFalse(OrderUtilGold.isCanCancel(2))
    }
}
