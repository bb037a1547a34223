/*
 * Runs calls that answer in the BaseResponse envelope: each requestApi overload subscribes the
 * observable on the IO scheduler and hands results to the observer on the main thread. httpApi
 * builds the API once and rebuilds it when HttpClient.baseUrlSetting changes. nextInfoCommon and
 * errorInfoCommon are the shared endings of a call: they finish refresh and load-more, then close
 * the loading dialog or the owner's overlay, and on error show the failure on the overlay or as a
 * toast.
 */
package hzy.app.networklibrary.base

import android.os.Handler
import android.os.Looper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.util.showToast
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * 请求：后台线程发出，结果回到主线程交给 HttpObserver；nextInfoCommon / errorInfoCommon 收起刷新、加载框和加载页
 */
object BaseRequestUtil {

    /**
     * A main-thread scheduler made from an Executor that posts each task to a Handler on the main
     * Looper.
     */
    private val mainThread = Schedulers.from(Executor { Handler(Looper.getMainLooper()).post(it) })
    private var api: API? = null
    private var apiUrl = ""

    @get:JvmName("httpApi")
    val httpApi: API
        get() {
            val url = HttpClient.baseUrlSetting
            // The cache is keyed on the base URL: if baseUrlSetting changes from one host to
            // another, the next access creates a new API and stores the new URL; while the URL
            // stays the same, the cached API is returned.
            if (api == null || url != apiUrl) {
                api = HttpClient.create()
                apiUrl = url
            }
            return api!!
        }

    fun getHttpApi(): API = httpApi

    private fun <T> request(obs: Observable<BaseResponse<T>>, observer: Subscriber<BaseResponse<T>>) {
        obs.subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(observer)
    }

    @Suppress("UNCHECKED_CAST")
    fun requestApiString(obs: Observable<BaseResponse<String>>, ctx: BaseActivity?, owner: Any?, observer: HttpObserver<out String?>) =
            request(obs, observer as Subscriber<BaseResponse<String>>)

    fun <T> requestApiEntity(obs: Observable<BaseResponse<T>>, ctx: BaseActivity?, owner: Any?, observer: HttpObserver<T>) =
            request(obs, observer)

    fun <T> requestApiEntity(obs: Observable<BaseResponse<T>>, ctx: BaseActivity?, owner: Any?, observer: PromptHttpObserver<T>) =
            request(obs, observer)

    fun <T> requestApiList(obs: Observable<BaseResponse<List<T>>>, ctx: BaseActivity?, owner: Any?, observer: HttpObserver<List<T>>) =
            request(obs, observer)

    fun <T> requestApiPageList(obs: Observable<BaseResponse<BasePageInfoBean<T>>>, ctx: BaseActivity?, owner: Any?,
                               observer: HttpObserver<BasePageInfoBean<T>>) = request(obs, observer)

    /**
     * mode 1：请求前显示了加载框（showDialogLoading）；否则显示了加载页（showEmptyLoading）
     */
    fun nextInfoCommon(ctx: BaseActivity?, owner: Any?, srl: SmartRefreshLayout?, mode: Int = 0) {
        srl?.finishRefresh()
        srl?.finishLoadmore()
        // Mode 1 closes only the dialog and leaves the owner's overlay as it is.
        if (mode == 1) {
            ctx?.showDialogLoading(false)
            return
        }
        when (owner) {
            is BaseActivity -> owner.showEmptyContentView()
            is BaseFragment -> owner.showEmptyContentView()
        }
    }

    fun errorInfoCommon(ctx: BaseActivity?, owner: Any?, errorInfo: String?, srl: SmartRefreshLayout?,
                        mode: Int = 0, showToast: Boolean = true) {
        srl?.finishRefresh()
        srl?.finishLoadmore()
        val info = errorInfo ?: ""
        if (mode == 1) {
            ctx?.showDialogLoading(false)
        } else {
            // 加载页还在时错误显示在加载页上（可重试），否则提示
            val failShown = when {
                // The failure goes on the overlay, and the toast is skipped, only while the
                // overlay is still loading; for example, in mode 0 with the content already shown,
                // the owner's overlay is left alone and a toast appears when showToast is true.
                owner is BaseActivity && owner.emptyLoadingIsVisible() -> true.also { owner.showEmptyFailView(info) }
                owner is BaseFragment && owner.emptyLoadingIsVisible() -> true.also { owner.showEmptyFailView(info) }
                else -> false
            }
            if (failShown) return
        }
        if (showToast) ctx?.showToast(info)
    }
}
