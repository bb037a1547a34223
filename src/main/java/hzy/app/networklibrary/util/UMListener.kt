/*
 * Receives the result of a Umeng third-party authorization and turns it into a login call on the
 * activity that started it. On completion, QQ and WeChat results pass uid, name and avatar URL to
 * the activity's matching login request, and other platforms are ignored. Error and cancel hide
 * the loading dialog and show a toast. Because the activity is held weakly, each callback does
 * nothing once the activity has been collected.
 */
package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.base.BaseActivity

import java.lang.ref.WeakReference

internal class UMListener(activity: BaseActivity) : UMAuthListener {

    private val weakReference: WeakReference<BaseActivity> = WeakReference(activity)

    override fun onStart(share_media: SHARE_MEDIA?) {
        LogUtil.show("第三方登录--start")
    }

    override fun onComplete(share_media: SHARE_MEDIA, action: Int, map: Map<String, String>) {
        LogUtil.show("=======================wx====zhixing")
        val baseActivity = weakReference.get()
        if (baseActivity != null) {
            when (share_media) {
                // The uid, name and iconurl keys must all be present in the map, or the !! throws.
                SHARE_MEDIA.QQ -> baseActivity.requestQQLogin(
                    map["uid"]!!,
                    map["name"]!!,
                    map["iconurl"]!!
                )
                SHARE_MEDIA.WEIXIN -> {
                    // The WeChat avatar URL is first passed through AppUtil.getWxHeaderUrl, while
                    // QQ passes iconurl unchanged.
                    val headPhoto = AppUtil.getWxHeaderUrl(map["iconurl"]!!)
                    baseActivity.requestWxLogin(map["uid"]!!, map["name"]!!, headPhoto)
                }
                else -> {
                }
            }
        }
    }

    override fun onError(share_media: SHARE_MEDIA?, action: Int, throwable: Throwable) {
        val baseActivity = weakReference.get()
        if (baseActivity != null) {
            throwable.printStackTrace()
            baseActivity.showDialogLoading(false)
            baseActivity.showToast("授权失败")
        }
    }

    override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
        val baseActivity = weakReference.get()
        if (baseActivity != null) {
            baseActivity.showDialogLoading(false)
            baseActivity.showToast("取消授权")
        }
    }
}
