/*
 * Builds the Retrofit API proxy for network calls: Gson routed through
 * NullStringToEmptyAdapterFactory, an OkHttp client with 10-second timeouts plus a token
 * interceptor and a logging interceptor, and an RxJava adapter that subscribes on the io
 * scheduler. Both the token header name and the request path segment are picked from the running
 * package name, so the three listed package names map to distinct values.
 */
package hzy.app.networklibrary.base

import android.content.pm.ApplicationInfo
import android.util.Log
import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.getToken
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object HttpClient {
    /**
     * Retrofit rejects a base URL whose path does not end in '/', so the trailing slash must stay.
     */
    const val baseURL = "https://203.0.113.10:9100/dudu/"
    const val CONNECT_TIME_OUT = 10L
    const val READ_TIME_OUT = 10L
    const val LANGUAGE_KEY = "Accept-Language"

    //PACKAGE_NAME_DJ 对应 request有单独的路径
    const val PACKAGE_NAME="peldarex.hzy.app"
    const val PACKAGE_NAME_DJ="dudusjapp.hzy.app"
    const val PACKAGE_NAME_SHOP="dudushopapp.hzy.app"

    const val REQUEST_PATH="consumer"
    const val REQUEST_PATH_DJ="driver"
    const val REQUEST_PATH_SHOP="merchant"

    //PACKAGE_NAME 对应token在头部的key
    const val TOKEN_KEY="token_dudu"
    const val TOKEN_KEY_DJ="token_dudu_driver"
    const val TOKEN_KEY_SHOP="token_dudu_merchant"

    /**
     * A getter, re-evaluated on every read; any package other than the two listed falls back to
     * REQUEST_PATH.
     */
    val requestPath: String get() {
        return when(App.instance().packageName){
            PACKAGE_NAME_DJ ->REQUEST_PATH_DJ
            PACKAGE_NAME_SHOP ->REQUEST_PATH_SHOP

            else ->REQUEST_PATH
        }
    }


    //系统属性 hzy.baseURL 设置时请求发往该地址（本机测试服务），否则 baseURL
    val baseUrlSetting: String get() = System.getProperty("hzy.baseURL") ?: baseURL

    /**
     * Each call rebuilds Gson, OkHttpClient and Retrofit, so every API returned has its own
     * connection pool; holding one instance avoids that cost.
     */
    fun create(): API {
        return HttpClient.get()
    }

    private fun get(): API {
        val gson= GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .create()

        // baseUrlSetting is read here, so a changed hzy.baseURL property only affects instances
        // made by later create() calls.
        return Retrofit.Builder()
                .baseUrl(baseUrlSetting)
                .client(OkHttpClient.Builder()

                        //发起请求 添加接口 如 token 额外 请求头
                        .addInterceptor(object : Interceptor {
                            // Added first, so it runs before the logging interceptor, which
                            // therefore receives the request with the token header already added.
                            override fun intercept(chain: Interceptor.Chain): Response {
                                val request = chain.request()
                                val tokenKey=when(App.instance().packageName){
                                    PACKAGE_NAME_DJ -> TOKEN_KEY_DJ
                                    PACKAGE_NAME_SHOP -> TOKEN_KEY_SHOP

                                    else -> TOKEN_KEY
                                }

                                // addHeader appends rather than replaces, so a request that
                                // already sets this header name is sent with two values.
                                var token = getToken(App.instance())
                                //接口需要区分 用户还是商家
                                return chain.proceed(request.newBuilder().addHeader(tokenKey, token).build())
                            }
                        })

                        //请求日志带 token 与内容，只在可调试的构建里写出
                        .addInterceptor(BaseHttpLoggingInterceptor(BaseHttpLoggingInterceptor.Logger { message ->
                                    Log.d("HttpClient", message)
                                })
                                .setLevel(if (App.instance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
                                    BaseHttpLoggingInterceptor.Level.BODY else BaseHttpLoggingInterceptor.Level.NONE))
                        .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                        .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(CustomGsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(API::class.java)

    }

}
