/*
 * On click, hands the content TextView found under zuopinmingcheng_item_zp in the row, plus the
 * bean, to openInputZpDialog with true; the stored position is unused.
 */
package meldeno.yd.test.module.activity

import android.view.View

import meldeno.yd.test.R
import meldeno.yd.test.module.bean.CreateBaikeBean
import meldeno.yd.test.widget.LayoutTextWithEdit

class NameClickListener(val view:View, val adapter:MainZpItemRecyclerAdapter, val info: CreateBaikeBean, val position:Int) :View.OnClickListener{
    override fun onClick(it: View?) {
        adapter.activity.openInputZpDialog(view.findViewById<LayoutTextWithEdit>(R.id.zuopinmingcheng_item_zp).contentText,info,true)
    }
}
