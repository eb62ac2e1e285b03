/*
 * Handles the category list response for CreateBaikeActivity3 by rebuilding three parallel lists
 * on that activity: the kind beans, their names, and each kind's category names. Index i of each
 * list refers to the same kind. When a TextView was supplied, the activity's changeKindHylx is
 * then called with it and the type.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView
import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

/**
 * 获取类目类型关系观察
 */
class CreateBaikeRequestKindListObserver(private val createBaikeActivity: CreateBaikeActivity3, private val textView: TextView?, private val type:Int, baseActivity : BaseActivity, baseView : BaseView) : HttpObserver<List<KindInfoBean>>(baseActivity,baseView) {

    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        // Runs before the null check, so the content view is shown even when data is null.
        createBaikeActivity.showContentView()
        t.data?.let {
            // Clears all three lists first, so a repeated response replaces them rather than
            // appending; null data leaves them untouched.
            createBaikeActivity.mListKindCtlx.clear()
            createBaikeActivity.mListKindStrCtlx.clear()
            createBaikeActivity.mListKindStrCtlxItem.clear()
            createBaikeActivity.mListKindCtlx.addAll(it as List<KindInfoBean>)
            for (item in createBaikeActivity.mListKindCtlx) {
                createBaikeActivity.mListKindStrCtlx.add(item.name)
                val itemTemp = java.util.ArrayList<String>()
                for (item2 in item.categoryList) {
                    itemTemp.add(item2.name)
                }
                createBaikeActivity.mListKindStrCtlxItem.add(itemTemp)

            }
            // With a null textView, only the lists are refreshed.
            textView?.let {
                //行业类型
                createBaikeActivity.changeKindHylx(it, type)
            }
        }
    }

    override fun error(errorInfo: String?) {
        super.error(errorInfo)
    }
}
