/*
 * Handles a cancel-order click for a HujiaodjFragment. Rapid repeat clicks are dropped, then a
 * confirm dialog is shown whose wording depends on fragment.isDuoDaijia(). Only confirming it
 * calls requestCancelOrder.
 */
package peldarex.hzy.app.main

import android.view.View
import peldarex.hzy.app.common.AppTipDialogFragment
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

/**
 * 取消订单 点击监听
 */
internal class QuxiaoClickListener(private val fragment: HujiaodjFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The dialog is shown on the fragment's childFragmentManager, tagged with the dialog class
        // name.
        AppTipDialogFragment
                .newInstance(if (fragment.isDuoDaijia()) "确定取消该代驾吗？" else "取消后，需要重新呼叫代驾，确定取消吗？")
                .apply {
                    // Only onConfirmClick is overridden, so cancellation is requested solely from
                    // the confirm button.
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            fragment.requestCancelOrder()
                        }
                    }
                }
                .show(fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
