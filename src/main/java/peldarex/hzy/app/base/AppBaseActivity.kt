/*
 * Base activity supplying the shared library's token-invalid and restart hooks: the first clears
 * login data and opens password login, the second relaunches the splash.
 */
package peldarex.hzy.app.base

import peldarex.hzy.app.common.SplashActivity
import peldarex.hzy.app.login.LoginLayoutActivity
import peldarex.hzy.app.login.LoginUtil

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppManager

abstract class AppBaseActivity : BaseActivity(){

    override fun tokenInvalid() {
        LoginUtil.clearLoginInfo(mContext)
        LoginLayoutActivity.newInstance(mContext, Constant.ENTRY_TYPE_LOGIN_BY_PWD, Constant.DEAL_TYPE_TO_FINISH, false, true)
    }

    override fun restartAllAct(): Boolean {

        AppManager.finishAllActivityExcludeCurrent()

        SplashActivity.newInstance(this, true)

        // Finishes itself last, leaving only the new splash.
        finish()

        return true
    }

}
