/*
 * Shows the signed-in user's coupons in three tabs: 未使用, 已使用 and 已过期. Each tab is a
 * KabaoListFragment created with the matching status constant, and all of them are held by a
 * FragmentAdapter on the ViewPager. The screen closes itself when a UserCouponEvent with a
 * non-null info arrives.
 */
package peldarex.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity

import kotlinx.android.synthetic.main.common_activity_tab_viewpager.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KabaoListActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: BaseActivity, title: String = "我的卡包") {
            // The activity is started only when isNoLoginToLogin returns true; otherwise nothing
            // is launched here.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, KabaoListActivity::class.java)
                        .putExtra("title", title))
            }
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**界面标题*/
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        title=intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_tab_viewpager
    }

    override fun onResume() {
        super.onResume()


    }

    override fun initView() {
        layout_header.setTitle(title)

        initData()
        initViewpager()
    }
    @Suppress("DEPRECATION")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DjqDetailActivity.UserCouponEvent) {
        // Events whose info is null are ignored, and the list stays open.
        if(event.info!=null){
            finish()
        }
    }

    /**
     * viewpager适配器
     */
    private lateinit var mAdapter: FragmentAdapter

    private val mList: ArrayList<KabaoListFragment> = ArrayList()
    private fun initViewpager() {
        // Cleared first so that a repeated call does not add a second set of fragments.
        mList.clear()
        val tabList = ArrayList<String>()
        tabList.add("未使用")
        tabList.add("已使用")
        tabList.add("已过期")
        //状态（1=可使用，2=已使用，3=已过期）
        val statusArray=arrayOf(KabaoListFragment.ENTRY_TYPE_WEISHIYONG,KabaoListFragment.ENTRY_TYPE_YISHIYONG,KabaoListFragment.ENTRY_TYPE_YIDAOQI)
        // Tabs and statuses are paired by index, so tabList and statusArray must keep the same
        // length and order.
        tabList.forEachIndexed { index, s ->
            val fragment = KabaoListFragment.newInstance(statusArray[index])
            mList.add(fragment)
        }
        // A limit of 3 keeps all three fragments alive, so moving between tabs does not rebuild
        // them.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, tabList)

        viewpager.adapter = mAdapter
        // 固定模式
        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.setupWithViewPager(viewpager)
    }

    private fun initData(){

    }




}
