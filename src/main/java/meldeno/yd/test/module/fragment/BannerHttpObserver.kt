/*
 * Replaces the fragment's banner photo list with a successful response's data and passes it to
 * initViewTop. On failure, the error text is handed to a BannerErrorRunnable that runs on an
 * executor.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

class BannerHttpObserver(var fragment: MainFragment, context: BaseActivity, view: BaseView) :
    HttpObserver<List<KindInfoBean>>(context, view) {

    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        var data: List<KindInfoBean>? = t.data
        if (data != null) {
            // Clearing first means each response replaces the old photos instead of being appended
            // to them.
            fragment.mListPhoto.clear()
            fragment.mListPhoto.addAll(data)
            fragment.initViewTop(fragment.mListPhoto)
        }
    }

    override fun error(errorInfo: String?) {
        ExecutorObj.newExecutorService().execute(BannerErrorRunnable(this, errorInfo))
    }

    /**
     * Because error is overridden, this gives code outside the class a way to reach the base
     * HttpObserver error handling.
     */
    fun showError(errorInfo: String?) = super.error(errorInfo)
}
