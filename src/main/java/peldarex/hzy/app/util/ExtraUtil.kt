/*
 * A login gate for any Context: it returns true only when both a token and a phone are stored.
 * Otherwise it opens the password-login screen with the given dealType and isShowYouke flag and
 * returns false, so the caller can stop its action.
 */
package peldarex.hzy.app.util

import android.content.Context
import android.text.TextUtils

import peldarex.hzy.app.login.LoginLayoutActivity

import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken

fun Context.isNoLoginToLogin(dealType:Int=Constant.DEAL_TYPE_TO_FINISH,isShowYouke:Boolean=false):Boolean{

    if (TextUtils.isEmpty(this.getToken()) || TextUtils.isEmpty(this.getPhone())){
        LoginLayoutActivity.newInstance(this,Constant.ENTRY_TYPE_LOGIN_BY_PWD,dealType,false,isShowYouke)
        return false
    }
    return true

}
