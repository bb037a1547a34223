/*
 * Opens the point shop by placing JifenShangcFragment, in main-entry mode, into a generic fragment
 * container layout.
 */
package peldarex.hzy.app.gold

import android.content.Intent
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.base.BaseActivity

/**
 * 积分商城
 */
class JifenShangcActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, JifenShangcActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_fragment
    }

    override fun initView() {
        // replace leaves this fragment as the container's only one, and the commit runs at once.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, JifenShangcFragment.newInstance(JifenShangcFragment.ENTRY_TYPE_MAIN))
                .commitNowAllowingStateLoss()
    }
}
