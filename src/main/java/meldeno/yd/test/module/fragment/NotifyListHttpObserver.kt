/*
 * Handles the notification list request. On success, the page's list goes to initGonggaoData. On
 * failure, an executor thread looks up the JSON cached under TYPE_NOTIFY_MAIN by
 * NotifyListHttpMessage and parses it. Any result is then shown through runOnUiThread. When no
 * cached row exists, the base error handling runs instead, also posted to the UI thread.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.NotifyListInfoBean
import cn.beldarix.baseframe.db.CircleInfoLitePal
import cn.beldarix.baseframe.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.litepal.LitePal
import java.util.concurrent.ExecutorService

/**
 * 通知列表请求回调，失败时读取数据库缓存
 */
public class NotifyListHttpObserver(
    var fragment: MainFragment,
    context: BaseActivity,
    view: BaseView
) :
    HttpObserver<BasePageInfoBean<NotifyListInfoBean>>(context, view) {

    override fun next(t: BaseResponse<BasePageInfoBean<NotifyListInfoBean>>) {

        val data = t.data
        // A successful response with null data leaves the fragment unchanged.
        if (data != null) {
            fragment.initGonggaoData(data.list)
        }
    }

    override fun error(errorInfo: String?) {
        var mExecutorService: ExecutorService = ExecutorObj.newExecutorService()
        mExecutorService.execute {
            // This database query runs on the executor thread, not the thread that called error.
            var circleLiteInfo =
                LitePal.where("type=?", CircleInfoLitePal.TYPE_NOTIFY_MAIN).findFirst(CircleInfoLitePal::class.java)
            if (circleLiteInfo != null) {
                var message = circleLiteInfo.circleJson
                // A row that exists but holds null or empty JSON ends here silently: neither
                // cached data nor the error is shown.
                if (message != null && message.isNotEmpty()) {

                    var baseResponse: BaseResponse<BasePageInfoBean<NotifyListInfoBean>> = Gson().fromJson(
                        message,
                        object : TypeToken<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>() {}.type
                    )
                    val data = baseResponse.data
                    if (data != null) {
                        fragment.mContext.runOnUiThread {
                            LogUtil.show("解析数据库数据--通知-\n$message", "litepal")
                            fragment.initGonggaoData(data.list)
                        }
                    }
                }
            } else {
                // The base error handling runs only when no cache row is found. It is posted to
                // the UI thread because this block runs on the executor.
                fragment.mContext.runOnUiThread { super.error(errorInfo) }

            }
        }
    }
}
