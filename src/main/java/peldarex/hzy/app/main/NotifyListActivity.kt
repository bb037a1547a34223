/*
 * Hosts the notification list as the single page of a non-swiping view pager. newInstance starts
 * the screen only when isNoLoginToLogin on the calling activity returns true. The title extra read
 * in onCreate becomes the header title. initView then builds one NotifyListFragment, stores it in
 * mList and hands that list to a FragmentAdapter set on the pager.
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
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

/**
 * 消息通知
 */
class NotifyListActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, title: String = "消息通知") {
            // If this check returns false, no activity is started.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, NotifyListActivity::class.java).putExtra("title", title))
            }
        }
    }

    private var title = ""

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is read before super.onCreate so title is filled in before initView can use it.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()
    }

    private lateinit var mAdapter: FragmentAdapter
    /**
     * This is the page list handed to the adapter, and it holds exactly one fragment once
     * initViewpager has run.
     */
    private val mList = ArrayList<NotifyListFragment>()
    private lateinit var mFragment: NotifyListFragment

    private fun initViewpager() {
        // The list is cleared first so a repeated call does not stack extra pages into the
        // adapter.
        mList.clear()
        mFragment = NotifyListFragment.newInstance()
        mList.add(mFragment)
        findViewById<NoSlideViewPager>(R.id.viewpager).apply {
            // The limit equals the page count, 1 here, so the only page stays alive.
            offscreenPageLimit = mList.size
        }
        // The adapter uses the activity's supportFragmentManager because the pages belong to the
        // activity.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).apply {
            adapter = mAdapter
        }
    }

    private fun initData() {

    }

}
