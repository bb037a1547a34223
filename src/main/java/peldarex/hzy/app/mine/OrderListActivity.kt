/*
 * Shows the user's orders in two tabs, driving orders and maintenance orders, each an
 * OrderListFragment with its own entry type.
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

/**
 * 我的订单：代驾 / 代保养
 */
class OrderListActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: BaseActivity, title: String = "我的订单") {
            // The screen starts only when isNoLoginToLogin() returns true; otherwise nothing opens
            // from here.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, OrderListActivity::class.java).putExtra("title", title))
            }
        }
    }

    private var title = ""

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // newInstance supplies the title, defaulting to 我的订单.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_tab_viewpager
    }

    private val mList = ArrayList<OrderListFragment>()

    override fun initView() {
        layout_header.setTitle(title)
        val tabList = arrayListOf("代驾", "代保养")
        // Fragments and tab titles pair by index: position 0 is 代驾 and position 1 is 代保养.
        mList.add(OrderListFragment.newInstance(OrderListFragment.ENTRY_TYPE_DAIJIA))
        mList.add(OrderListFragment.newInstance(OrderListFragment.ENTRY_TYPE_DAIBAOYANG))
        // A limit equal to the two pages keeps both fragments alive when switching tabs.
        viewpager.offscreenPageLimit = mList.size
        viewpager.adapter = FragmentAdapter(supportFragmentManager, mList, tabList)
        // Fixed mode shows both tabs at once across the bar instead of scrolling.
        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.setupWithViewPager(viewpager)
    }
}
