/*
 * Loads the Xzfl kind beans from a response into the activity's bean list and a parallel name
 * list, then refreshes the given TextView.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

class XzflKindObserver(private val outer:JubenRuzhuActivity,val textView: TextView?,val type:Int,baseActivity: BaseActivity, baseView: BaseView) : HttpObserver<Any>(baseActivity, baseView) {

    override fun next(t: BaseResponse<Any>) {
        @Suppress("UNCHECKED_CAST")
        val list = t.data as List<KindInfoBean>?
        if(list != null){
            // Both lists are cleared and refilled together, so name i belongs to bean i; three
            // beans give three names. Null data keeps the old lists.
            outer.mListKindXzfl.clear()
            outer.mListKindStrXzfl.clear()
            outer.mListKindXzfl.addAll(list)
            for (kind in outer.mListKindXzfl){
                outer.mListKindStrXzfl.add(kind.name)
            }
            if(textView != null) outer.changeKind(textView,type)
        }
    }

    /**
     * Empty body, so this observer adds no reaction to a failed request.
     */
    override fun error(errorInfo: String?) {

    }

}
