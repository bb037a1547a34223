/*
 * Settings screen with one switch for receiving push messages, opened only for logged-in users.
 * The switch starts from the stored getMessageNotify value, and each tap flips it and writes the
 * new state back with setMessageNotify, so the stored flag and the view stay in step.
 */
package peldarex.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.getMessageNotify
import hzy.app.networklibrary.util.setMessageNotify

import kotlinx.android.synthetic.main.mine_activity_message_notify.*

class MessageNotifyActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: BaseActivity, title: String = "消息通知") {
            // Nothing opens when isNoLoginToLogin returns false.
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, MessageNotifyActivity::class.java)
                .putExtra("title", title)
            )
        }
    }

    private var title = ""

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title is read before super.onCreate so it is already set for anything the base class
        // runs during creation.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle(title)
        jieshou_tuisong_msg.isSelected = mContext.getMessageNotify()
        jieshou_tuisong_msg.setOnClickListener {
            jieshou_tuisong_msg.isSelected = !jieshou_tuisong_msg.isSelected
            mContext.setMessageNotify(jieshou_tuisong_msg.isSelected)
        }
        initData()
    }


    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_message_notify
    }

}
