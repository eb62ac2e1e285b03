package cn.beldarix.baseframe.base

import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.getId
import cn.beldarix.baseframe.util.getToken
import cn.beldarix.baseframe.util.sharedPreferences
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object HttpClient {
    val baseUrl: String
        get() {
            return baseURL
        }
    val baseURL: String = System.getProperty("ywy.baseUrl", "http://203.0.113.10:9093/ywy/")
    val tokenValue: String
        get() {
            // 内网地址使用用户id作为token
            return if (baseURL.contains("192.168")) {
                if (App.instance().sharedPreferences().getId() != 0) App.instance().sharedPreferences().getId().toString() else ""
            } else {
                App.instance().sharedPreferences().getToken()
            }
        }
    const val TOKEY_KEY = "token_ywy"
    val tokenKey: String
        get() = TOKEY_KEY
    const val CONNECT_TIME_OUT = 10L
    const val READ_TIME_OUT = 10L
    const val LANGUAGE_KEY = "Accept-Language"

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
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .client(OkHttpClient.Builder()
                        .addInterceptor(object : Interceptor {
                            override fun intercept(chain: Interceptor.Chain): Response {
                                var request = chain.request()
                                request = request.newBuilder()
                                    .addHeader(tokenKey, tokenValue)
                                    .build()
                                return chain.proceed(request)
                            }
                        })
                        .addInterceptor(BaseHttpLoggingInterceptor(BaseHttpLoggingInterceptor.Logger { message -> LogUtil.show(StringUtil.decode(message),"请求日志") }).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                        .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)//10秒
                        .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS).build())
                //设置Gson转换器
                .addConverterFactory(GsonConverterFactory.create(gson))
                //设置RxJava适配器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
        return retrofit.create(API::class.java)
    }

    fun create(): API {
        return get()
    }

    fun getDataJson(message: String?): String {
        return if (message != null && message.isNotEmpty() && message.contains("{") && message.endsWith("}") && message.contains("\"code\":200")) {
            message.substring(message.indexOf("{"))
        } else ""
    }
}
