/*
 * Handles the reply to a publish request sent from FabuMuhouRenyFragment. On success it posts a
 * MainListFragment refresh event and then acts on the host: inside MainActivity it clears the form
 * with an empty ZhaopinListInfoBean and shows the main page, and inside FabuZhaopinActivity it
 * opens MainActivity. Both outcomes turn off the loading state of the fragment and its host.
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

class MuhouFabuObserver(
    activity: BaseActivity,
    view: BaseView,
    private val fragment: FabuMuhouRenyFragment
) : HttpObserver<String>(activity, view) {
    override fun next(t: BaseResponse<String>) {
        EventBusUtil.post(MainListFragment.RefreshData())
        val act = fragment.mContext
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
        fragment.mContext.setLoading(false)
        fragment.setLoading(false)
    }
}
