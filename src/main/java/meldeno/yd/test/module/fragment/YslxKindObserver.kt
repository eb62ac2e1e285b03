/*
 * Loads the Yslx kind list into FabuLinshiyyFragment's mListKindYslx and fills mListKindStrYslx
 * with the matching names. It then hands textView and type to changeKind. A response with null
 * data leaves both lists untouched.
 */
package meldeno.yd.test.module.fragment

import android.widget.TextView
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

class YslxKindObserver(
    private val outer: FabuLinshiyyFragment,
    private val textView: TextView?,
    private val type: Int,
    activity: BaseActivity,
    view: BaseView
) :
    HttpObserver<Any>(activity, view) {
    override fun next(t: BaseResponse<Any>) {
        val data = t.data
        if (data != null) {
            // Both lists are emptied first, so a second fetch replaces the entries and each name
            // stays at the same index as its bean.
            outer.mListKindYslx.clear()
            outer.mListKindStrYslx.clear()
            outer.mListKindYslx.addAll(data as List<KindInfoBean>)
            outer.mListKindYslx.forEach {
                outer.mListKindStrYslx.add(it.name)
            }

            // A null textView means the lists are only refreshed and changeKind is skipped.
            if (textView != null) {
                outer.changeKind(textView, type)
            }
        }
    }

    override fun error(errorInfo: String?) {
        super.error(errorInfo)
    }
}
