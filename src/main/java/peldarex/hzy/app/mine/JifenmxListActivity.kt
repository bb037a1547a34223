/*
 * Opens a titled screen that hosts one JifenmxListFragment inside a view pager that cannot be
 * swiped. newInstance passes the title as an intent extra. onCreate reads it into a field before
 * the base setup runs, and initView later puts it in the header. initViewpager clears and refills
 * the fragment list each time it runs, then attaches it to the pager through a FragmentAdapter.
 */
package peldarex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

class JifenmxListActivity:AppBaseActivity() {


    private var title = ""
    private lateinit var mFragment:JifenmxListFragment
    private val mList = ArrayList<JifenmxListFragment>()

    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title is read before super.onCreate, so it is already set during the base class's
        // creation steps.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }


    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        initData()


        initViewpager()
    }


    private fun initViewpager() {

        // The list is cleared first, so running this again does not add a second fragment.
        mList.clear()

        mFragment=JifenmxListFragment.newInstance()
        mList.add(mFragment)

        // The off-screen limit equals the number of pages, so every page in the list stays alive.
        findViewById<NoSlideViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)
        mAdapter =FragmentAdapter(supportFragmentManager, mList)

        findViewById<NoSlideViewPager>(R.id.viewpager).adapter= mAdapter
    }

    private fun initData() {




    }


    companion object {

        /**
         * The default title means the extra is always present when the screen is opened through
         * this method.
         */
        fun newInstance(mContext: Context, title:String="积分记录") {
            mContext.startActivity(Intent(mContext, JifenmxListActivity::class.java).putExtra("title", title))
        }
    }


}
