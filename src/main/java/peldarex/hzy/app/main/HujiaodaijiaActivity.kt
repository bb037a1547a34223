/*
 * Opens a screen whose only page is a MainFragment in a NoSlideViewPager. The fragment is built
 * with ENTRY_TYPE_HUJIAODAIJIA and the order id, driver id, isFromHujiaodj flag and coupon id from
 * the launch Intent. newInstance first checks login; then, when a start address is given, it posts
 * the address, shop, phone and entry-type data as a sticky HujiaoDaijiaEvent before starting the
 * activity. The screen finishes on a PaySuccessDaijiaEvent, and setHeaderTitle and
 * setHeaderBotTitle let other code change the header after creation.
 */
package peldarex.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HujiaodaijiaActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    private var isFromHujiaodj = false
    private var title = ""
    private var orderId = ""
    private var couponId = ""
    private var driverId: Int=0

    //==============================================================================================

    //定义变量
    private val mList: ArrayList<MainFragment> = arrayListOf()
    /**
     * Both are assigned in initViewpager, which initView calls; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: MainFragment

    companion object {

        fun newInstance(mContext: BaseActivity,
                        startAddressEvent: SearchAddressEvent?,
                        endAddressEvent: SearchAddressEvent?,
                        shopInfo: PersonInfoBean? = null,
                        phone: String? = null,
                        entryType: Int = 0,
                        orderId: String = "",
                        title: String = "呼叫代驾",
                        driverId: Int = 0,
                        isFromHujiaodj: Boolean = false,
                        couponId: String? = ""
        ) {
            // When isNoLoginToLogin returns false, nothing is posted or started.
            if(!mContext.isNoLoginToLogin()) return

            // endAddressEvent, shopInfo, phone and entryType reach the new screen only through
            // this event, never the Intent. They are dropped entirely when startAddressEvent is
            // null.
            startAddressEvent?.let {
                val daijiaEvent = HujiaodjFragment.HujiaoDaijiaEvent().apply {
                    this.startAddressEvent = startAddressEvent
                    this.endAddressEvent = endAddressEvent
                    this.shopInfo = shopInfo
                    this.phone = phone
                    this.entryType = entryType
                }
                EventBusUtil.postSticky(daijiaEvent)
            }

            mContext.startActivity(
                Intent(mContext, HujiaodaijiaActivity::class.java).run {
                    putExtra("title", title)
                    putExtra("driverId", driverId)
                    putExtra("isFromHujiaodj", isFromHujiaodj)
                    putExtra("orderId", orderId)
                    putExtra("couponId", couponId)

                }
            )
        }
    }

    /**
     * Any PaySuccessDaijiaEvent delivered to this subscriber closes the screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhifuDaijiaActivity.PaySuccessDaijiaEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        driverId = intent.getIntExtra("driverId", driverId)
        isFromHujiaodj = intent.getBooleanExtra("isFromHujiaodj", isFromHujiaodj)
        title = intent.getStringExtra("title")
        orderId = intent.getStringExtra("orderId")
        // Unlike title and orderId, a missing or null couponId becomes an empty string.
        couponId = intent.getStringExtra("couponId") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    /**
     * Also updates the stored title field, not just the header view.
     */
    fun setHeaderTitle(title: String) {
        this.title = title
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
    }

    /**
     * Pass View.GONE or View.INVISIBLE to hide the lower title line; the text is set either way.
     */
    fun setHeaderBotTitle(title: String,visibility: Int=View.VISIBLE) {
        findViewById<LayoutHeader>(R.id.layout_header).titleBot.visibility = visibility
        findViewById<LayoutHeader>(R.id.layout_header).titleBot.text = title
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        initData()

        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps the list at one fragment if this runs again.
        mList.clear()
        mFragment = MainFragment.newInstance(MainFragment.ENTRY_TYPE_HUJIAODAIJIA,orderId,driverId,isFromHujiaodj,couponId)
        mList.add(mFragment)

        // The limit equals the page count, which is one here.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).setAdapter(mAdapter)
    }


    //==============================================================================================

    private fun initData() {

    }


}
