/*
 * Acts as a pass-through launcher: in initView it opens MainActivity with the isRecreate flag it
 * was started with, then finishes itself.
 */
package peldarex.hzy.app.common

import android.content.Intent
import android.view.View

import peldarex.hzy.app.MainActivity
import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.base.BaseActivity

/**
 * 启动页：直接进入首页
 */
class SplashActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(Intent(mContext, SplashActivity::class.java).putExtra("isRecreate", isRecreate))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_splash
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun initView() {
        // isRecreate defaults to false when the extra is missing.
        MainActivity.newInstance(mContext, intent.getBooleanExtra("isRecreate", false))
        // Finishing right away keeps this screen out of the back stack.
        finish()
    }
}
