/*
 * Shows the user's point-shop orders as four tabs, each a GoodOrderListFragment for one status,
 * with a header button that acts on the visible tab. The header text is owned by the fragments: a
 * tap calls changeTextStatus on the current one, and a page switch asks the new page for its text
 * through returnSubTitle. entryType picks the starting tab.
 */
package peldarex.hzy.app.gold

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.common_activity_tab_viewpager.*

/**
 * 我的兑换：全部 / 待支付 / 待发货 / 待收货，右上角 管理 / 完成
 */
class GoodOrderListActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, objectId: Int, title: String) {
            // Nothing starts when isNoLoginToLogin returns false.
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, GoodOrderListActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("objectId", objectId)
                    .putExtra("title", title))
        }
    }

    private var entryType = 0
    private var objectId = 0
    private var title = ""
    private val mList = ArrayList<GoodOrderListFragment>()

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int = R.layout.common_activity_tab_viewpager

    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle(title)
        layout_header.fabiaoText.visibility = View.VISIBLE
        layout_header.fabiaoText.text = "管理"
        layout_header.fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Acts only on the page currently shown; the other pages keep their own state.
            mList[viewpager.currentItem].changeTextStatus(layout_header.fabiaoText)
        }
        mList.clear()
        // Tab titles and status types are parallel: index i of tabList labels the fragment made
        // from the i-th status.
        val tabList = arrayListOf("全部", "待支付", "待发货", "待收货")
        arrayOf(GoodOrderListFragment.ENTRY_TYPE_ALL, GoodOrderListFragment.ENTRY_TYPE_DAIZHIFU,
                GoodOrderListFragment.ENTRY_TYPE_DAIFAHUO, GoodOrderListFragment.ENTRY_TYPE_DAISHOUHUO).forEach {
            mList.add(GoodOrderListFragment.newInstance(it, objectId, false))
        }
        // A limit equal to the page count keeps all four fragments alive, so their state survives
        // swiping away and back.
        viewpager.offscreenPageLimit = mList.size
        viewpager.adapter = FragmentAdapter(supportFragmentManager, mList, tabList)
        // 固定模式
        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.setupWithViewPager(viewpager)
        // Registered before currentItem is set, so the move to the starting page also updates the
        // header text.
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                layout_header.fabiaoText.text = mList[position].returnSubTitle()
            }
        })
        // entryType is a page index: 0 opens 全部 and 3 opens 待收货.
        viewpager.currentItem = entryType
    }
}
