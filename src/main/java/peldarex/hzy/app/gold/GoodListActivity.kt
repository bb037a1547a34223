/*
 * Hosts GoodListFragment in normal mode for one category id, with the given title in the header.
 */
package peldarex.hzy.app.gold

import android.content.Intent
import android.os.Bundle
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.base.BaseActivity

import kotlinx.android.synthetic.main.gold_activity_good_list.*

/**
 * 分类下的商品列表
 */
class GoodListActivity : AppBaseActivity() {
    companion object {
        /**
         * A null title is stored as "", so the header never receives null.
         */
        fun newInstance(mContext: BaseActivity, categoryId: Int, title: String?) {
            mContext.startActivity(Intent(mContext, GoodListActivity::class.java)
                    .putExtra("categoryId", categoryId)
                    .putExtra("title", title ?: ""))
        }
    }

    private var categoryId = 0
    private var title = ""

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int = R.layout.gold_activity_good_list

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing categoryId stays 0 and is passed on as is.
        categoryId = intent.getIntExtra("categoryId", categoryId)
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle(title)
        // replace swaps out any fragment already in the container. commitNowAllowingStateLoss runs
        // the transaction at once, even if state has already been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, GoodListFragment.newInstance(GoodListFragment.ENTRY_TYPE_NORMAL, categoryId))
                .commitNowAllowingStateLoss()
    }
}
