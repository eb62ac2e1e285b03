package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.ExecutorObj
import cn.beldarix.baseframe.base.HttpObserver

class BannerHttpObserver(var fragment: MainFragment, context: BaseActivity, view: BaseView) :
    HttpObserver<List<Any>>(context, view) {

    override fun next(t: BaseResponse<List<Any>>) {
        var data: List<Any>? = t.data
        if (data != null) {
            // Clearing before adding keeps only the latest banner items. When data is null, the
            // previous list and header view stay as they were.
            fragment.mListPhoto.clear()
            fragment.mListPhoto.addAll(data)
            fragment.initViewTop(fragment.mListPhoto)
        }
    }

    override fun error(errorInfo: String?) {
        ExecutorObj.newExecutorService().execute(BannerErrorRunnable(this, errorInfo))
    }
}
