/*
 * Handles the kind-list response by rebuilding the activity's three parallel kind lists, and for a
 * new entry it preselects the first subcategory.
 */
package meldeno.yd.test.module.activity

import android.widget.TextView

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.base.HttpObserver
import cn.beldarix.baseframe.basebean.KindInfoBean

import meldeno.yd.test.R
import meldeno.yd.test.widget.LayoutTextWithEdit

class RenzhengPersonActivity2RequestKindListObserver(
    private val activity: RenzhengPersonActivity2,
    private val tvContent: TextView?,
    private val type: Int,
    baseActivity: BaseActivity,
    baseView: BaseView
) : HttpObserver<Any>(baseActivity, baseView) {
    override fun next(t: BaseResponse<Any>) {
        activity.showContentView()
        // When data is null, the content view is still shown, but the lists and fields stay
        // untouched.
        val listKindInfoBean = t.data as List<KindInfoBean>?
        if (listKindInfoBean != null) {
            // The three lists are cleared and refilled together so their indexes stay aligned:
            // position i in each refers to the same top-level kind.
            activity.mListKindHyxz.clear()
            activity.mListKindStrHyxz.clear()
            activity.mListKindStrHyxzItem.clear()
            // A default is chosen only when objectId is 0: the first kind's first categoryList
            // entry fills hangye_xuanze and sets categoryIdHyxzItem. An empty list or empty first
            // categoryList leaves both unchanged.
            if (activity.objectId == 0) {
                if (listKindInfoBean.isNotEmpty()) {
                    val bean = listKindInfoBean[0].categoryList
                    if (bean.isNotEmpty()) {
                        activity.findViewById<LayoutTextWithEdit>(R.id.hangye_xuanze).contentText.text =
                            listKindInfoBean[0].categoryList[0].name
                        activity.categoryIdHyxzItem = listKindInfoBean[0].categoryList[0].id
                    }
                }
            }
            activity.mListKindHyxz.addAll(listKindInfoBean)
            for (kind in activity.mListKindHyxz) {
                activity.mListKindStrHyxz.add(kind.name)
                val itemList = ArrayList<String>()
                for (item in kind.categoryList) {
                    itemList.add(item.name)
                }
                // Each entry is the list of subcategory names for the kind at the same index in
                // mListKindStrHyxz.
                activity.mListKindStrHyxzItem.add(itemList)
            }
            // When a TextView was supplied, changeKindHylx runs on the freshly filled lists with
            // the caller's type.
            if (tvContent != null) {
                activity.changeKindHylx(tvContent, type)
            }
        }
    }

    override fun error(errorInfo: String?) {
        super.error(errorInfo)
    }
}
