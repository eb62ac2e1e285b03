/*
 * Caches a kind list from the server in FabuMuhouRenyFragment. It replaces mListKindYslx with the
 * received beans and rebuilds mListKindStrYslx from their names. When a TextView was given, it
 * then calls changeKind with the stored type.
 */
package meldeno.yd.test.module.fragment

import android.widget.TextView
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

class MuhouYslxKindObserver(
    private val fragment: FabuMuhouRenyFragment,
    private val textView: TextView?,
    private val type: Int,
    activity: BaseActivity,
    view: BaseView
) : HttpObserver<List<KindInfoBean>>(activity, view) {
    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        val data = t.data
        // A null payload leaves both lists as they were, so earlier entries stay usable.
        if (data != null) {
            // Both lists are cleared and refilled together, so index i of the name list matches
            // index i of the bean list.
            fragment.mListKindYslx.clear()
            fragment.mListKindStrYslx.clear()
            fragment.mListKindYslx.addAll(data)
            for (kindInfo in fragment.mListKindYslx) {
                fragment.mListKindStrYslx.add(kindInfo.name)
            }
            // With a null textView only the cache is refreshed and changeKind is skipped.
            textView?.let {
                fragment.changeKind(textView, type)
            }
        }
    }

    override fun error(errorInfo: String?) {
        super.error(errorInfo)
    }
}
