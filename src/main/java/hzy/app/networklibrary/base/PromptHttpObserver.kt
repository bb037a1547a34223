/*
 * Follows the same status and error routing as the plain observer, except that status 500 is
 * treated as success and handed to next along with 0 and 200. Subclasses therefore receive failed
 * responses in next and must check status and data there; error sees only 401, other statuses and
 * thrown exceptions. Callbacks are skipped once the owning activity is finishing or destroyed.
 */
package hzy.app.networklibrary.base

import android.util.Log
import com.google.gson.JsonParseException
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NetworkUtil
import retrofit2.HttpException
import rx.Subscriber
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException

abstract class PromptHttpObserver<T>(val mContext: BaseActivity) :
    Subscriber<BaseResponse<T>>() {

    override fun onNext(response: BaseResponse<T>) {
        LogUtil.show("====onNext.status:${response.status}=======", "BaseResponse")
        val errorInfo: String?

        when (response.status) {
            // A 500 response reaches next here, so it is not reported through error and its msg is
            // not shown by this class.
            0, 200, 500 -> {
                // success
                if (mContext.isFinishing || mContext.isDestroyed) return
                next(response)
                // Data is logged after next returns, so if next throws, this line is skipped.
                LogUtil.show("====onNext.status:${response.data}=======", "BaseResponse")
                return
            }

            401 -> {
                // token失效
                if (mContext.isFinishing || mContext.isDestroyed) return

                // tokenInvalid is called only for a foreground activity; the error callback
                // follows regardless.
                if (AppManager.isForeground(mContext, mContext.javaClass.name)) {
                    mContext.tokenInvalid()
                }
                errorInfo = mContext.getString(R.string.token_invalid_text)
                error(errorInfo)
            }
            else -> {
                // failed
                if (mContext.isFinishing || mContext.isDestroyed) return

                // Only a null msg triggers the resource fallback; an empty string is forwarded
                // unchanged.
                errorInfo = if (response.msg != null) {
                    response.msg!!
                } else {
                    mContext.getString(R.string.fuwuqi_neibu_yichang_text)
                }

                error(errorInfo)
            }
        }
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        try {
            if (!(mContext.isFinishing || mContext.isDestroyed)) {
                val errorInfo = when {
                    // Checks run top to bottom: no network wins over any exception type, and the
                    // socket branches must precede IOException, which both socket exceptions
                    // extend. An HttpException with code 404 gets its own message, and any other
                    // HTTP code gets the generic server message.
                    !NetworkUtil.isNetworkAvailable(mContext) -> {
                        mContext.getString(R.string.no_internet_text)//"网络不可用"
                    }
                    e is HttpException -> {
                        if (e.code() == 404) {
                            mContext.getString(R.string.shengji_weihu_text)//未找到资源 升级维护
                        } else {
                            mContext.getString(R.string.fuwuqi_yichang_text)//服务器异常
                        }
                    }
                    e is JsonParseException -> {//数据解析异常
                        mContext.getString(R.string.json_geshi_cuowu_text)
                    }
                    e is SocketException -> {
                        mContext.getString(R.string.socket_exception_text)
                    }
                    e is SocketTimeoutException -> {//网络不好
                        mContext.getString(R.string.wangluo_buhao_text)
                    }
                    e is IOException -> {
                        mContext.getString(R.string.io_exception_text)
                    }
                    else -> {//"未知错误"
                        mContext.getString(R.string.weizhi_cuowu_text)
                    }
                }

                error(errorInfo)
            }
            // Runs even for a finished activity; the catch below keeps any failure in error or
            // getString from escaping onError.
            Log.wtf("HttpObserver", e)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun next(t: BaseResponse<T>)
    abstract fun error(errorInfo: String?)
}
