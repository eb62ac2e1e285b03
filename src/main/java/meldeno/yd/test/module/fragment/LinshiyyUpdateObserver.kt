/*
 * Handles the server reply to a publish request from FabuLinshiyyFragment. On success it posts a
 * MainListFragment.RefreshData event, then branches on the fragment's host activity. In
 * MainActivity it resets the form and switches to the main page. In FabuZhaopinActivity it opens
 * MainActivity instead. Every success path then clears the loading state and shows a toast. On
 * error, the base handling runs first and then only the loading state is cleared.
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

class LinshiyyUpdateObserver(activity: BaseActivity, view: BaseView, private val fragment: FabuLinshiyyFragment) :
    HttpObserver<String>(activity, view) {
    override fun next(t: BaseResponse<String>) {
        EventBusUtil.post(MainListFragment.RefreshData())
        // Any other host type skips navigation but still gets the loading reset and toast below.
        when (val act = fragment.mContext) {
            is MainActivity -> {
                // Reloads the form from an empty ZhaopinListInfoBean before leaving for the main
                // page.
                fragment.initViewData(ZhaopinListInfoBean())
                act.goToMain()
            }

            is FabuZhaopinActivity ->{
                MainActivity.newInstance(fragment.mContext)
            }
        }
        // Both the fragment and its host activity clear their loading state, so neither indicator
        // is left on.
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
