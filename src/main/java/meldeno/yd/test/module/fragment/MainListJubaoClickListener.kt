/*
 * Opens YijianFankuiActivity for one row's bean, passing the fragment's context, true, the bean's
 * id and TYPE_ZIXUN.
 */
package meldeno.yd.test.module.fragment

import android.view.View
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import meldeno.yd.test.module.activity.YijianFankuiActivity

class MainListJubaoClickListener(private val adapter: MainListAdapter, private val info: ZhaopinListInfoBean): View.OnClickListener {

    override fun onClick(it: View) {
        // The launch is skipped whenever isFastClick returns true.
        if (!adapter.fragment.mContext.isFastClick()){
            YijianFankuiActivity.newInstance(adapter.fragment.mContext,true,info.id,YijianFankuiActivity.TYPE_ZIXUN)
        }
    }

}
