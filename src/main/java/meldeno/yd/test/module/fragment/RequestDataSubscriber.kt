/*
 * Reuses PageListObserver with the fragment's own mList and mAdapter. After the base class has
 * merged the page, it calls bianjiVisibility, but only when the list holds at least one row.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseActivity
import cn.beldarix.baseframe.base.BaseResponse
import cn.beldarix.baseframe.base.BaseView
import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.bean.ZuxunListInfoBean

/** One page of today's crew calls; afterwards the host's 管理 button is updated. */
class RequestDataSubscriber(private val fragment: TodayZuxunListFragment, isFirst: Boolean, activity: BaseActivity, view: BaseView) :
        PageListObserver<ZuxunListInfoBean>(fragment, isFirst, fragment.mList, fragment.mAdapter) {

    override fun next(t: BaseResponse<BasePageInfoBean<ZuxunListInfoBean>>) {
        super.next(t)
        if (fragment.mList.isNotEmpty()) fragment.bianjiVisibility()
    }
}
