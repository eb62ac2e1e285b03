/*
 * Copies the industry list from the response into the activity's two parallel lists, beans and
 * names, so index i in each is the same industry, then hands the TextView and type to changeKind
 * if a TextView was passed.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

/** The industries (category/list 1) of the company certification; opens the picker on textView. */
class KindListObserver(private val activity: RenzhengQiyeActivity2, private val textView: TextView?, private val type: Int,
                       baseActivity: BaseActivity, view: BaseView) : HttpObserver<List<KindInfoBean>>(baseActivity, view) {
    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        activity.showContentView()
        // Null data leaves the old lists in place.
        val data = t.data ?: return
        activity.mListKindHyxz.clear()
        activity.mListKindStrHyxz.clear()
        activity.mListKindHyxz.addAll(data)
        // A null name becomes an empty string, so both lists keep the same length.
        data.forEach { activity.mListKindStrHyxz.add(it.name ?: "") }
        textView?.let { activity.changeKind(it, type) }
    }
}
