/*
 * Receives the kind list from the server, refills the activity's bean list and its parallel name
 * list, then asks the activity to update the given TextView for the given type.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

class DaoyanRuzhuKindListObserver(private val outer:DaoyanRuzhuActivity,private val textView: TextView?,private val type:Int,activity: BaseActivity,view: BaseView) : HttpObserver<Any>(activity,view) {
    override fun next(t: BaseResponse<Any>) {
        val data = t.data as List<KindInfoBean>?
        if (data != null) {
            // Clearing both lists first keeps the name at each index matching the bean at that
            // index, even after repeated loads.
            outer.mListKindXzfl.clear()
            outer.mListKindStrXzfl.clear()
            outer.mListKindXzfl.addAll(data)
            for (kindInfo in outer.mListKindXzfl) {
                outer.mListKindStrXzfl.add(kindInfo.name)
            }
            if (textView != null) {
                outer.changeKind(textView,type)
            }
        }
    }


    override fun error(errorInfo: String?) {

    }
}
