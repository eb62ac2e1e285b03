/*
 * Subscribes to BaseResponse streams and routes each result by its status code. Status 0 or 200
 * goes to next(), or to nextFinish() if the activity is finishing; 401 reports an error and opens
 * the login screen; any other status reports the server message. Transport failures in onError are
 * mapped to user-facing messages. error() then either swaps a visible loading view for a failure
 * view or hides the loading view and shows a toast. The activity and view are held weakly, so once
 * either has been collected its callbacks are silently dropped.
 */
package cn.beldarix.baseframe.base

import android.text.TextUtils
import android.util.Log
import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.showToast
import com.baidu.mapapi.NetworkUtil
import com.google.gson.JsonParseException
import retrofit2.HttpException
import rx.Subscriber
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketException
import java.net.SocketTimeoutException

abstract class HttpObserver<T>(mContext: BaseActivity, view: BaseView) : Subscriber<BaseResponse<T>>() {
    /**
     * Weak references keep a pending request from holding the screen in memory.
     */
    private val weakReference: WeakReference<BaseView>
    private val weakReferenceContext: WeakReference<BaseActivity>

    init {
        weakReference = WeakReference(view)
        weakReferenceContext = WeakReference(mContext)
    }

    override fun onCompleted() {

    }

    override fun onNext(response: BaseResponse<T>) {
        LogUtil.show("====onNext.status:" + response.status + "=======", "BaseResponse")
        when (response.status) {
            0, 200 -> {
                // If the activity has already been collected, nothing is delivered at all.
                weakReferenceContext.get()?.let {
                    if (!it.isFinishing) {
                        next(response)
                    } else {
                        nextFinish(response)
                    }
                }
            }
            401 -> {
                weakReferenceContext.get()?.let {
                    // Falls back to a default "login expired" text when the server sends no
                    // message.
                    val error = if (response.getMsg().isNullOrEmpty()) "登录失效，请重新登录" else response.getMsg()
                    error(error)
                    it.startLoginFragment(true, true, error)
                }
            }
            else -> {
                weakReferenceContext.get()?.let {
                    if (!it.isFinishing) {
                        error(if (response.getMsg().isNullOrEmpty()) "服务器异常" else response.getMsg())
                    }
                }
            }
        }
    }

    /**
     * Empty by default; subclasses override it to handle a success that arrives while the activity
     * is finishing.
     */
    open fun nextFinish(t: BaseResponse<T>) {

    }

    /**
     * Order matters: no network wins over every exception type. SocketException must come before
     * its parent IOException. SocketTimeoutException is not a SocketException, so it reaches its
     * own branch.
     */
    override fun onError(e: Throwable) {
        try {
            weakReferenceContext.get()?.let {
                when {
                    !NetworkUtil.isNetworkAvailable(it) -> {
                        error("当前网络较差，请稍后再试")
                    }
                    e is HttpException -> {
                        if (e.code() == 404) error("系统升级维护中，请稍后再试") else error("服务器出了点小问题")
                    }
                    e is JsonParseException -> {
                        error("json转换格式错误")
                    }
                    e is SocketException -> {
                        error("系统升级中，请稍后再试")
                    }
                    e is SocketTimeoutException -> {
                        error("当前网络较差，请稍后再试")
                    }
                    e is IOException -> {
                        error("系统升级中，请稍后再试")
                    }
                    else -> {
                        error("服务器异常")
                    }
                }
            }
            // Logged even when the activity is gone and no message was shown.
            Log.wtf("TAG", e)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Open so subclasses can replace the default display; it does nothing once the activity is
     * finishing.
     */
    open fun error(errorInfo: String?) {
        weakReferenceContext.get()?.let {
            if (!it.isFinishing) {
                showPlaceView(errorInfo)
            }
        }
    }

    private fun showPlaceView(error: String?) {
        weakReference.get()?.let {
            // A visible loading view is turned into a failure view; otherwise loading is hidden
            // and a toast is shown, but only for a non-empty message.
            if (it.loadingIsVisible()) {
                it.setFailView(error)
            } else {
                it.setLoading(false)
                if (!TextUtils.isEmpty(error)) {
                    weakReferenceContext.get()?.let {
                        showToast(it, error)
                    }
                }
            }
        }

    }

    abstract fun next(t: BaseResponse<T>)
}
