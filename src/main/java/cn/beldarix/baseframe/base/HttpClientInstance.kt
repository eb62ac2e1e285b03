/*
 * Builds an API service configured like HttpClient.create(), with the same base URL, token header,
 * timeouts and Gson null handling. It also forwards every decoded log line to an IHttpMessage
 * listener, so a caller can observe raw request and response text. Call create() with the
 * listener; it stores the listener and then builds the client.
 */
package cn.beldarix.baseframe.base

import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class HttpClientInstance {

    /**
     * Read by the logging lambda at log time, not captured at build time, so a later create() on
     * the same instance also redirects logs from APIs built earlier.
     */
    private var httpMessage: IHttpMessage? = null

    /**
     * 创建API请求服务
     */
    private fun get(): API {
        //设置返回的json数据中的key null值 替换为""
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
            .create()
        //设置请求超时时间，设置请求头 ,添加打印请求参数，返回参数日志
        //构建Retrofit
        val retrofit = Retrofit.Builder().baseUrl(HttpClient.baseUrl)
            .client(OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        var request = chain.request()
                        request = request.newBuilder()
                            .addHeader(HttpClient.tokenKey, HttpClient.tokenValue)
                            .build()
                        return chain.proceed(request)
                    }
                })
                .addInterceptor(BaseHttpLoggingInterceptor(BaseHttpLoggingInterceptor.Logger { message ->
                    val msg = StringUtil.decode(message)
                    LogUtil.show(msg, "请求日志")
                    // Invoked on the thread that executes the request, which is the io scheduler
                    // configured below, not the main thread.
                    httpMessage?.httpMessage(msg)
                }).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)//10秒
                .readTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS).build())
            //设置Gson转换器
            .addConverterFactory(GsonConverterFactory.create(gson))
            //设置RxJava适配器
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
        return retrofit.create(API::class.java)
    }

    /**
     * Stores the listener before building, so logs from the first request already reach it.
     */
    fun create(httpMessage: IHttpMessage): API {
        this.httpMessage = httpMessage
        return get()
    }

    interface IHttpMessage {
        fun httpMessage(message: String?)
    }
}
