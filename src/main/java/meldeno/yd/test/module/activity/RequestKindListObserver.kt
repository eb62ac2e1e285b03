/*
 * Fills CreateBaikeActivity2's kind lists from a kind-list response: it shows the content view,
 * rebuilds three parallel lists from the returned kinds, and, when a TextView was supplied, passes
 * it and type to changeKindHylx.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

class RequestKindListObserver(
    val activity: CreateBaikeActivity2,
    val textView: TextView?,
    val type: Int,
    baseActivity: BaseActivity,
    baseView: BaseView
) : HttpObserver<List<KindInfoBean>>(baseActivity, baseView) {
    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        activity.showContentView()
        // Null data keeps the old lists and skips the TextView update.
        val d = t.data as List<KindInfoBean>?
        if (d != null) {
            // Clearing before refilling keeps the lists index-aligned: kinds [A(x,y), B()] give
            // names [A, B] and sub-lists [[x, y], []].
            activity.mListKindCtlx.clear()
            activity.mListKindStrCtlx.clear()
            activity.mListKindStrCtlxItem.clear()
            activity.mListKindCtlx.addAll(d)
            activity.mListKindCtlx.forEach {
                activity.mListKindStrCtlx.add(it.name)
                val itemStr = arrayListOf<String>()
                it.categoryList.forEach { item ->
                    itemStr.add(item.name)
                }
                activity.mListKindStrCtlxItem.add(itemStr)
            }
            if (textView != null) {
                activity.changeKindHylx(textView, type)
            }
        }

    }

    override fun error(errorInfo: String?) {
        super.error(errorInfo)

    }
}
