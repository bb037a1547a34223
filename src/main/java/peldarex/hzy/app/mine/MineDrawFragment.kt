package peldarex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import peldarex.hzy.app.MainActivity
import peldarex.hzy.app.R
import peldarex.hzy.app.base.TempFragment
import peldarex.hzy.app.qrcode.QRCodeActivity
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp

/**
 * 侧滑菜单：我的订单、常用地址、代金券、卡包、积分、推送设置、退出登录
 */
class MineDrawFragment : BaseFragment() {

    companion object {
        fun newInstance(): MineDrawFragment {
            return MineDrawFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_draw
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Each entry closes the drawer, then opens its screen; the screens ask for a login themselves.
        entry(R.id.name_text) { mContext.isNoLoginToLogin() }
        entry(R.id.wodedingdan_text) { OrderListActivity.newInstance(mContext) }
        entry(R.id.changyongdizhi_text) { ChangyongdizhiActivity.newInstance(mContext) }
        entry(R.id.daijinquan_text) { DjqListActivity.newInstance(mContext, false) }
        entry(R.id.kabao_text) { KabaoListActivity.newInstance(mContext) }
        entry(R.id.jifen_erweima_text) { QRCodeActivity.newInstance(mContext, getUserId(mContext), mContext.getPhone(), "", "0") }
        entry(R.id.tuisong_shezhi_text) { MessageNotifyActivity.newInstance(mContext, "推送设置") }
        childFragmentManager.beginTransaction()
                .replace(R.id.tuichu_layout, TempFragment.newInstance("退出登录", TempFragment.ENTRY_TYPE_NORMAL))
                .commitNowAllowingStateLoss()
    }

    private fun entry(id: Int, open: () -> Unit) {
        mView.findViewById<View>(id).setOnClickListener {
            EventBusUtil.post(MainActivity.CloseDrawerEvent())
            open()
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
            mView.findViewById<TextViewApp>(R.id.name_text).text = if (mContext.isLoginOnly()) mContext.getPhone() else "登录/注册"
        }
    }
}
