/*
 * Handles the reply to a like request for one DataInfoBean shown in a TextView. Success and error
 * both clear fragment.isRequesting and re-enable the view. Only a success with data updates the
 * label and the bean.
 */
package meldeno.yd.test.module.chat

import android.widget.TextView
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.basebean.ResultBean

class RequestLikeDoubleObserver(
    private val fragment: VideoPlayFragment,
    private val textView: TextView,
    private val info: DataInfoBean,
    activity: BaseActivity,
    view: BaseView
) :
    HttpObserver<ResultBean>(activity, view) {
    override fun next(t: BaseResponse<ResultBean>) {
        fragment.isRequesting = false
        textView.isEnabled = true
        val result = t.data
        if (null != result) {
            // The server's result.no is used for both the label and info.praiseNum, so the count
            // is never computed locally.
            textView.text = result.no
            info.isPraise = 1 //赞
            info.praiseNum = result.no
        }
    }

    /**
     * On error the text and the bean are left unchanged, and only the request flag and the enabled
     * state are restored.
     */
    override fun error(errorInfo: String?) {
        super.error(errorInfo)
        fragment.isRequesting = false
        textView.isEnabled = true
    }
}
