/*
 * Keeps the signed-in user's token, user id and phone through the Context setters. clearLoginInfo
 * writes the same three back as empty strings and 0, and LoginLayoutActivity calls saveLoginInfo
 * after a successful login.
 */
package peldarex.hzy.app.login

import android.content.Context

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId

/**
 * 登录信息的保存与清除
 */
object LoginUtil {

    fun saveLoginInfo(mContext: Context, info: LoginInfoBean) {
        mContext.setToken(info.token)
        mContext.setUserId(info.userId)
        mContext.setPhone(info.phone)
    }

    fun clearLoginInfo(mContext: Context) {
        mContext.setToken("")
        mContext.setUserId(0)
        mContext.setPhone("")
    }
}
