/*
 * An OkHttp interceptor that reports each call through logger at the chosen level. NONE passes
 * straight through. BASIC logs the method, the URL and the response code, and BODY also logs both
 * bodies as UTF-8 text.
 */
package cn.beldarix.baseframe.base

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset

/**
 * Hands each request and its response body to [logger]. The body line is the raw JSON, so
 * listeners can cache it (HttpClientInstance.IHttpMessage).
 */
class BaseHttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    enum class Level { NONE, BASIC, BODY }

    fun interface Logger {
        fun log(message: String)
    }

    /**
     * Starts at NONE, so nothing is logged until setLevel is called.
     */
    private var level = Level.NONE

    /**
     * Returns this so the call can be chained while building the client.
     */
    fun setLevel(level: Level): BaseHttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        logger.log("--> ${request.method()} ${request.url()}")
        val requestBody = request.body()
        if (level == Level.BODY && requestBody != null) {
            val buffer = Buffer()
            // The request body is copied into a local buffer; the request still carries its body
            // into proceed.
            requestBody.writeTo(buffer)
            logger.log(buffer.readString(Charset.forName("UTF-8")))
        }
        val response = chain.proceed(request)
        logger.log("<-- ${response.code()} ${request.url()}")
        val body = response.body()
        if (level == Level.BODY && body != null) {
            val source = body.source()
            // Buffers the whole body and then reads a clone, so the response body handed on stays
            // unread for the caller.
            source.request(Long.MAX_VALUE)
            logger.log(source.buffer().clone().readString(Charset.forName("UTF-8")))
        }
        return response
    }
}
