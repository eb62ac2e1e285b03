package cn.beldarix.baseframe.base

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/** The request steps screens share: subscribe on the main thread, then clear the loading view. */
object BaseRequestUtil {

    @JvmStatic
    fun getHttpApi(): API = HttpClient.create()

    @JvmStatic
    fun <T> requestApiEntity(observable: Observable<BaseResponse<T>>, activity: BaseActivity, view: BaseView, observer: HttpObserver<T>) {
        activity.addSub().add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer))
    }

    /** After an answer: [type] 1 hides the loading dialog, 0 shows the content. */
    @JvmStatic
    fun nextInfoCommon(activity: BaseActivity, view: BaseView, data: Any?, type: Int) {
        if (activity.isFinishing) return
        if (type == 1) view.setLoading(false) else view.showContentView()
    }

    /** After a failure: [type] 1 hides the loading dialog, 0 shows the fail view with [errorInfo]. */
    @JvmStatic
    fun errorInfoCommon(activity: BaseActivity, view: BaseView, errorInfo: String?, data: Any?, type: Int) {
        if (activity.isFinishing) return
        if (type == 1) view.setLoading(false) else view.setFailView(errorInfo)
    }
}
