/*
 * Turns an HTTP response carrying kind beans into three index-aligned lists on the owning
 * activity: the beans, their names, and for each bean the names of its categories. The activity's
 * content view is shown first, even when the response has no data. After the lists are rebuilt,
 * the activity may be asked to apply the kinds to a given text view with the stored type.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

class KindListSubscriber(private val owner: CreateBaikeActivity3, private val textView: TextView?, private val type: Int, baseActivity: BaseActivity, baseView: BaseView) : HttpObserver<List<KindInfoBean>>(baseActivity, baseView) {

    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        owner.showContentView()
        // When the data is null nothing below runs and the activity keeps whatever lists it had
        // before.
        val list = t.data as List<KindInfoBean>?
        if (null != list) {
            // All three lists are cleared together so a repeated response replaces the entries,
            // and index i stays the same kind in each list.
            owner.mListKindCtlx.clear()
            owner.mListKindStrCtlx.clear()
            owner.mListKindStrCtlxItem.clear()
            owner.mListKindCtlx.addAll(list)
            // Example: beans A with categories x and y, and B with none, give names [A, B] and
            // items [[x, y], []].
            for (bean in owner.mListKindCtlx) {
                owner.mListKindStrCtlx.add(bean.name)
                val newList = ArrayList<String>()
                for (item in bean.categoryList) {
                    newList.add(item.name)
                }
                owner.mListKindStrCtlxItem.add(newList)
            }
            // The activity is only asked to update a text view when the caller supplied one.
            if (textView!=null) {
                owner.changeKindHylx(textView, type)
            }
        }
    }

    override fun error(errorInfo: String?) {
        super.error(errorInfo)
    }
}
