/*
 * Builds a Retrofit-backed API object on demand: create stores a log listener and then calls get,
 * which assembles a fresh Gson, OkHttpClient and Retrofit each time. Each request passes first
 * through an interceptor that adds a token header, then through a logging interceptor that sends
 * decoded log lines to the stored listener. Responses are parsed with a Gson that turns null
 * strings into empty ones, and calls become Rx observables subscribed on the io scheduler.
 */
package hzy.app.networklibrary.base

import android.content.pm.ApplicationInfo
import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getToken
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class HttpClientInstance {

    /**
     * Nothing is cached, so each call returns a new client with its own connection settings; a
     * caller that wants one shared client must keep the returned API itself.
     */
    private fun get(): API {

        val gson = GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())// 解析时，null 字符串转为空字符串
                .create()

        val retrofit = Retrofit.Builder()
            .baseUrl(HttpClient.baseURL)
            .client(
                //OkhttpClient
                OkHttpClient.Builder()
                    .addInterceptor(object : Interceptor {// 拦截器，添加token header
                        // Runs per request, so the header name and token value are read fresh each
                        // time, and a token saved after the client was built is still sent. The
                        // name depends on the running package name, and any package not matched
                        // falls back to the default key.
                        override fun intercept(chain: Interceptor.Chain): Response {
                            val request = chain.request()
                            val token_name =
                                when (App.instance().getPackageName()) {
                                    HttpClient.PACKAGE_NAME_SHOP -> {
                                        // 商家
                                        HttpClient.TOKEN_KEY_SHOP
                                    }
                                    HttpClient.PACKAGE_NAME_DJ -> {
                                        // 司机
                                        HttpClient.TOKEN_KEY_DJ
                                    }
                                    else -> {
                                        // 用户
                                        HttpClient.TOKEN_KEY
                                    }
                                }

                            return chain.proceed(
                                request.newBuilder()
                                    .addHeader(
                                        token_name,
                                        App.instance().getToken()
                                    )// 这里设置header
                                    .build()
                            )
                        }
                    })
                    //intercept
                    .addInterceptor(
                        BaseHttpLoggingInterceptor(object :
                            BaseHttpLoggingInterceptor.Logger {
                            // The httpMessage field is read when each line is logged, not when the
                            // client is built, so a later create call redirects logs of every
                            // client this instance built. Body logging is on only for debuggable
                            // builds. Because this interceptor comes after the token one, the
                            // logged request already carries the token header.
                            override fun log(message: String) {
                                val decode = AppUtil.decode(message)
                                LogUtil.show(decode,"请求日志")
                                httpMessage?.httpMessage(decode)
                            }

                        }).setLevel(if (App.instance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
                            BaseHttpLoggingInterceptor.Level.BODY else BaseHttpLoggingInterceptor.Level.NONE)
                    )
                    // connectTimeout & readTimeout
                    .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS)
                    .build()
            )
            // converter
            .addConverterFactory(CustomGsonConverterFactory.create(gson))
            //call adapter
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()

        return retrofit.create(API::class.java)
    }

    private var httpMessage: IHttpMessage? = null
    /**
     * Stores the listener before building, replacing any earlier one for this instance.
     */
    fun create(httpMessage: IHttpMessage): API {
        this.httpMessage = httpMessage
        return get()
    }

    interface IHttpMessage {
        fun httpMessage(message: String?)
    }

    private fun getDataJson(message: String?) {
        if (message != null && message.isNotEmpty()
            && message.contains("{") && message.endsWith("}")
            && message.contains("\"code\":200")
        ) {
            val dataStr = message.substring(message.indexOf("{"))
            LogUtil.show("json数据jsonStr:$dataStr\n完整日志message:$message", "litepal")
        }
    }
}
