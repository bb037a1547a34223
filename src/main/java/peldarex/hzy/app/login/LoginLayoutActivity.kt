/*
 * Signs a user in by phone plus SMS code or phone plus password, then leaves the screen. initView
 * wires the mode switch and the buttons. initLoginType shows the code or password field for the
 * current entryType, and requestLogin reads the same entryType to pick the field and the endpoint.
 * A successful login stores the returned data through LoginUtil and then, like the guest button,
 * ends in toNext, which decides between opening the main screen and simply finishing.
 */
package peldarex.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import peldarex.hzy.app.MainActivity
import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.login_activity_login.*

/**
 * 登录：手机号+验证码，或手机号+密码
 */
class LoginLayoutActivity : AppBaseActivity() {

    companion object {
        /**
         * When isFinishAll is true, every activity tracked by AppManager is finished before the
         * login screen starts. The three flags travel as extras and are read back in onCreate.
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isFinishAll: Boolean, isShowYouke: Boolean) {
            if (isFinishAll) {
                AppManager.finishAllActivity()
            }
            mContext.startActivity(Intent(mContext, LoginLayoutActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
                    .putExtra("isShowYouke", isShowYouke))
        }
    }

    private var entryType = Constant.ENTRY_TYPE_LOGIN_BY_CODE
    private var dealType = Constant.DEAL_TYPE_TO_FINISH
    private var isShowYouke = false

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, with the field defaults as fallback, so
        // initView finds the caller's mode and guest flag already set.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        isShowYouke = intent.getBooleanExtra("isShowYouke", isShowYouke)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle("登录")
        youke_text.visibility = if (isShowYouke) View.VISIBLE else View.GONE
        initLoginType()
        qiehuan_text.setOnClickListener {
            // Flips between the two modes and redraws. Any value that is not the code constant
            // switches to code.
            entryType = if (entryType == Constant.ENTRY_TYPE_LOGIN_BY_CODE) Constant.ENTRY_TYPE_LOGIN_BY_PWD else Constant.ENTRY_TYPE_LOGIN_BY_CODE
            initLoginType()
        }
        send_code_text.setOnClickListener { requestSendCode() }
        login_text.setOnClickListener { requestLogin() }
        youke_text.setOnClickListener { toNext() }
    }

    /**验证码登录时显示验证码，密码登录时显示密码*/
    private fun initLoginType() {
        // Every value other than the password constant counts as code mode, so the default
        // ENTRY_TYPE_LOGIN_BY_CODE and any unknown value both show the code field.
        val isCode = entryType != Constant.ENTRY_TYPE_LOGIN_BY_PWD
        code_layout.visibility = if (isCode) View.VISIBLE else View.GONE
        password_edit.visibility = if (isCode) View.GONE else View.VISIBLE
        qiehuan_text.text = if (isCode) "密码登录" else "验证码登录"
    }

    private fun getPhoneInput(): String? {
        val phone = phone_edit.text.toString().trim()
        // Only the length is checked: after trimming, exactly 11 characters pass. Ten digits fail
        // with a toast and a null return, which stops the caller through its elvis return.
        if (phone.length != 11) {
            showToast("请输入正确的手机号")
            return null
        }
        return phone
    }

    private fun requestSendCode() {
        val phone = getPhoneInput() ?: return
        mContext.showDialogLoading(true)
        // Both outcomes go to the shared BaseRequestUtil handlers with a null refresh layout and
        // 1, the pairing used after each showDialogLoading call in these files. The toast follows
        // only on success.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.sendCode(phone, Constant.CODE_LOGIN), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@LoginLayoutActivity, null, 1)
                        showToast("验证码已发送")
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@LoginLayoutActivity, errorInfo, null, 1)
                    }
                })
    }

    private fun requestLogin() {
        val phone = getPhoneInput() ?: return
        val isCode = entryType != Constant.ENTRY_TYPE_LOGIN_BY_PWD
        // The code is trimmed but the password is taken as typed, so spaces around a password are
        // sent with it.
        val input = if (isCode) code_edit.text.toString().trim() else password_edit.text.toString()
        if (input.isEmpty()) {
            showToast(if (isCode) "请输入验证码" else "请输入密码")
            return
        }
        // The mode decides the endpoint: loginByCode in code mode, loginByPwdPhone in password
        // mode, both with the checked phone.
        val request = if (isCode) BaseRequestUtil.httpApi.loginByCode(phone, input) else BaseRequestUtil.httpApi.loginByPwdPhone(phone, input)
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(request, mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginLayoutActivity, null, 1)
                val data = t.data
                // A success response without data is reported as a failed login, and nothing is
                // stored.
                if (data == null) {
                    showToast("登录失败")
                    return
                }
                LoginUtil.saveLoginInfo(mContext, data)
                showToast("登录成功")
                toNext()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginLayoutActivity, errorInfo, null, 1)
            }
        })
    }

    /**登录后（或游客）：要求回首页或下面已没有页面（如退出登录后）时打开首页，否则关闭本页回到原来的页面*/
    private fun toNext() {
        // The main screen opens when the caller asked for it or when nothing lies below this
        // activity in its task. In every case this screen then finishes, so without the isTaskRoot
        // check a login or guest entry from an emptied stack would close the last screen.
        if (dealType == Constant.DEAL_TYPE_TO_MAIN || isTaskRoot) {
            MainActivity.newInstance(mContext)
        }
        finish()
    }
}
