/*
 * Handles the server reply to a publish request from FabuMuhouRenyFragment. On success it posts a
 * MainListFragment.RefreshData event. It then resets the form and calls goToMain when hosted in
 * MainActivity, or opens MainActivity when hosted in FabuZhaopinActivity. It ends by clearing the
 * loading state of fragment and host and showing a success toast. Errors get the base HttpObserver
 * handling, and then the same loading reset without a toast.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.util.EventBusUtil
import cn.beldarix.baseframe.util.showToastCenterText
import meldeno.yd.test.MainActivity
import meldeno.yd.test.module.activity.FabuZhaopinActivity

class MuhouUpdateObserver(
    activity: BaseActivity,
    view: BaseView,
    private val fragment: FabuMuhouRenyFragment
) : HttpObserver<String>(activity, view) {
    override fun next(t: BaseResponse<String>) {
        EventBusUtil.post(MainListFragment.RefreshData())
        val act = fragment.mContext
        // A host of any other type gets no navigation, only the loading reset and toast.
        if (act is MainActivity) {
            fragment.initViewData(ZhaopinListInfoBean())
            act.goToMain()
        } else if (act is FabuZhaopinActivity) {
            MainActivity.newInstance(fragment.mContext)
        }
        fragment.setLoading(false)
        fragment.mContext.setLoading(false)
        showToastCenterText(fragment.mContext, "发布成功")
    }

    override fun error(errorInfo: String?) {
        super.error(errorInfo)
        // Loading is cleared after super.error, so the base error handling runs while the
        // indicator is still on.
        fragment.mContext.setLoading(false)
        fragment.setLoading(false)
    }
}
