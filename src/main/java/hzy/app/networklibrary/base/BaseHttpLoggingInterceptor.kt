/*
 * Logs each HTTP exchange passing through the OkHttp chain, line by line, through the given
 * Logger, with detail set by the level. At NONE the request goes through untouched; BASIC writes
 * the request line and the response line with its elapsed milliseconds; HEADERS adds every header;
 * BODY adds both bodies. setLevel returns the interceptor so it can be chained while building the
 * client.
 */
package hzy.app.networklibrary.base

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.concurrent.TimeUnit

/**
 * 请求日志：按 Level 把请求行、头和内容，回应行、头和内容逐行交给 Logger
 */
class BaseHttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    fun interface Logger {
        fun log(message: String)
    }

    enum class Level { NONE, BASIC, HEADERS, BODY }

    private var level = Level.NONE

    fun setLevel(level: Level): BaseHttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        logger.log("--> ${request.method()} ${request.url()}")
        logHeaders(request.headers())
        if (level == Level.BODY) request.body()?.let {
            val buffer = Buffer()
            it.writeTo(buffer)
            logger.log(buffer.readUtf8())
        }
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            // The failure is logged and rethrown, so callers still get the exception.
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        logger.log("<-- ${response.code()} ${response.message()} ${response.request().url()} (${ms}ms)")
        logHeaders(response.headers())
        // peekBody copies the body without consuming it, so whoever reads the response afterwards
        // still gets the whole body.
        if (level == Level.BODY) logger.log(response.peekBody(Long.MAX_VALUE).string())
        return response
    }

    private fun logHeaders(headers: Headers) {
        if (level < Level.HEADERS) return
        for (i in 0 until headers.size()) logger.log("${headers.name(i)}: ${headers.value(i)}")
    }
}
