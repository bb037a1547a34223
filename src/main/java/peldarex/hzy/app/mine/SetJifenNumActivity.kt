/*
 * Takes a points amount and hands it back to the QR code screen as the extra jifenNum, then
 * closes.
 */
package peldarex.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.qrcode.QRCodeActivity

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.mine_activity_set_jifen_num.*

/**
 * 设置积分数量：确定后把 jifenNum 交回二维码页（onNewIntent）
 */
class SetJifenNumActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, SetJifenNumActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_set_jifen_num
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun initView() {
        layout_header.setTitle("设置积分")
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Empty or non-numeric input becomes 0, and 0 or less is rejected. For example, " 30 "
            // gives 30, while "abc" gives 0 and a toast.
            val num = jifen_edit.text.toString().trim().toIntOrNull() ?: 0
            if (num <= 0) {
                showToast("请输入积分数量")
                return@setOnClickListener
            }
            AppUtil.hideInput(this)
            // CLEAR_TOP together with SINGLE_TOP reuses a QRCodeActivity already in the task. It
            // clears what lies above it and delivers this intent to its onNewIntent instead of
            // creating a new instance. The amount travels as a string.
            startActivity(Intent(mContext, QRCodeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("jifenNum", num.toString()))
            finish()
        }
    }
}
